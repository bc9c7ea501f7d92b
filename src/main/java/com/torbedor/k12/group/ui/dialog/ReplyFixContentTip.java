/*
 * FrameLayout overlay that holds the fixed-reply tip card, added full screen to the window by
 * ReplyInputView. Each constructor inflates the same layout, widens the card to 400 dp in
 * landscape, and wires clicks: taps on the card are absorbed, while taps on the close icon or the
 * surrounding overlay remove it. Being attached to a parent is its only showing state, so
 * isShowing and dismiss both work from getParent.
 */
package com.torbedor.k12.group.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 固定回复tip
 */

public final class ReplyFixContentTip extends FrameLayout {
    private View contentLayout;
    private View closeButton;

    public ReplyFixContentTip(Context context) {
        super(context);
        initView(context);
    }

    public ReplyFixContentTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReplyFixContentTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReplyFixContentTip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundDrawable(new BitmapDrawable());

        View view = inflate(context, R.layout.reply_fix_content_tip_layout, this);
        contentLayout = view.findViewById(R.id.tip_fix_content_layout);
        // 需要修改宽度
        if (GroupUtil.isLandscape(context)) {
            // Only the width changes; setting the same params object again makes the view lay out
            // anew.
            contentLayout.getLayoutParams().width = GroupUtil.dipToPixel2(context, 400);
            contentLayout.setLayoutParams(contentLayout.getLayoutParams());
        }
        // Without this listener a tap on the card would fall through to the overlay's own listener
        // and close the tip.
        contentLayout.setOnClickListener(new TipLayoutClickListener(this));
        closeButton = view.findViewById(R.id.tip_fix_content_close_iv);
        TipCloseListener tipCloseListener = new TipCloseListener(this);
        closeButton.setOnClickListener(tipCloseListener);
        setOnClickListener(tipCloseListener);
    }

    public final void setBottomSpace(final int space) {
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        // The margin lifts the card above the input panel, and the caller sets it before adding
        // the overlay to the window.
        params.bottomMargin = space;
        contentLayout.setLayoutParams(params);
    }

    public final boolean isShowing() {
        return getParent() != null;
    }

    public final void dismiss() {
        // Does nothing when already detached, so calling it twice is harmless.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
