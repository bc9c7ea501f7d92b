/*
 * Full-size frame holding a tip panel. It is shown by adding it to a parent and hidden by removing
 * it, so isShowing simply checks for a parent. setBottomSpace lifts the panel through its bottom
 * margin, for example to sit above the soft keyboard. Clicks on the close icon and on the frame
 * around the panel go to one shared DismissClickListener. The panel has its own listener, so taps
 * on it are taken there instead of reaching the frame.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

/**
 * 任务回复软键盘弹出时,上方不遮挡回复的弹窗
 */
public final class ReplyFixTipView extends FrameLayout {

    private View contentLayout;
    private View closeView;

    public ReplyFixTipView(Context context) {
        super(context);
        initView(context);
    }

    public ReplyFixTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReplyFixTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ReplyFixTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(final Context context) {
        setBackgroundDrawable(new BitmapDrawable());
        View view = inflate(context, R.layout.reply_fix_content_tip_layout, this);
        contentLayout = view.findViewById(R.id.tip_fix_content_layout);
        // In landscape the panel is fixed at 400dp wide; in portrait the layout's own width is
        // kept.
        if (CommonUtil.isLandscape(context)) {
            contentLayout.getLayoutParams().width = CommonUtil.dipToPixel2(context, 400);
            contentLayout.setLayoutParams(contentLayout.getLayoutParams());
        }
        contentLayout.setOnClickListener(new ContentClickListener(this));
        closeView = view.findViewById(R.id.tip_fix_content_close_iv);
        DismissClickListener dismissClickListener = new DismissClickListener(this);
        closeView.setOnClickListener(dismissClickListener);
        this.setOnClickListener(dismissClickListener);
    }

    public void setBottomSpace(int bottomSpace) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // The margin is in pixels and replaces any earlier value.
        params.bottomMargin = bottomSpace;
        contentLayout.setLayoutParams(params);
    }

    public boolean isShowing() {
        boolean isShowing = getParent() != null;
        return isShowing;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
