/*
 * A tip panel whose text sits at the bottom, with a close icon on the text's top-right corner,
 * shown by sliding the text and icon up from below. show and dismiss each lazily build one 200 ms
 * ValueAnimator and reuse it. Update listeners move the children, and the show listener reveals
 * them when its value is 1.0. A click anywhere on the panel calls dismiss, and detaching ends and
 * drops both animators.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 提示框以及点击之后执行移动动画的View
 */
public final class BubbleTipView extends RelativeLayout {
    TextView tipText;
    ImageView closeIcon;
    private ValueAnimator showAnimator;
    private ValueAnimator dismissAnimator;


    public BubbleTipView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BubbleTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BubbleTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public BubbleTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {

        // The id lets the close icon align to this text's right and top edges.
        tipText = new TextView(context);
        tipText.setId(R.id.id_reply_bubble_tip_tv);
        tipText.setText("开通会员才能兑换\n不同类型会员，可兑换样式范围不同");
        tipText.setLineSpacing(0, 1.2f);
        tipText.setTextColor(getContext().getResources().getColor(R.color.item_h1_text_color));
        // The size is already converted from 12dp to pixels, so COMPLEX_UNIT_PX keeps it from
        // being scaled twice.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GroupUtil.dipToPixel2(getContext(), 12));
        int padding = GroupUtil.dipToPixel2(getContext(), 10);
        tipText.setPadding(padding, padding, padding, padding);
        // The same 4dp radius, in pixels, fills all eight corner values.
        float r = GroupUtil.dipToPixel2(getContext(), 4);
        GradientDrawable tipDrawable = GroupUtil.getShapeDrawable(0xFFF5F5F5,
                0, 0, new float[]{r, r, r, r, r, r, r, r});
        tipText.setBackgroundDrawable(tipDrawable);
        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(tipText, tipTextParams);

        //设置为不可见等待首次点击
        tipText.setVisibility(View.INVISIBLE);

        //尽可能贴边叠放效果
        closeIcon = new ImageView(getContext());
        closeIcon.setImageResource(R.drawable.reply_buble_keyborad_close_icon);
        int closeIconSize = GroupUtil.dipToPixel2(getContext(), 20);
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(closeIconSize, closeIconSize);
        // ALIGN_RIGHT and ALIGN_TOP put the icon's top-right corner on the text's top-right
        // corner, overlapping it.
        closeIconParams.addRule(RelativeLayout.ALIGN_RIGHT, tipText.getId());
        closeIconParams.addRule(RelativeLayout.ALIGN_TOP, tipText.getId());
        addView(closeIcon, closeIconParams);
        closeIcon.setVisibility(View.INVISIBLE);

        // A click on the whole panel dismisses it; the host sizes the panel to fill the area above
        // the tip button.
        setOnClickListener(new TipDismissListener(this));


    }


    public final void show() {
        // The container becomes visible at once; the children stay invisible until the animator
        // reveals them.
        setVisibility(View.VISIBLE);
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(1, 0);
            showAnimator.setDuration(200);
            showAnimator.setRepeatCount(0);
            showAnimator.addUpdateListener(new TipAnimatorUpdateListener(this));
        }
        // A running show is not restarted, so repeated calls within 200 ms are ignored.
        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    public final void dismiss() {
        // end() jumps the show to its final value 0, leaving the text at rest before the hide
        // starts.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();//立即结束掉动画
        }
        if (dismissAnimator == null) {
            dismissAnimator = ValueAnimator.ofFloat(0, 1);
            dismissAnimator.setDuration(200);
            dismissAnimator.setRepeatCount(0);
            dismissAnimator.addUpdateListener(new HideAnimatorUpdateListener(this));
        }
        // A second dismiss during the hide ends it immediately instead of restarting it.
        if (!dismissAnimator.isRunning()) {
            dismissAnimator.start();
        } else {
            dismissAnimator.end();
        }
    }

    /**
     * Skips both animators and only hides the container; the children keep their current state.
     */
    public final void dismissWithOutAnimator() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling them makes the next show or dismiss build fresh animators with new listeners.
        if (showAnimator != null) {
            showAnimator.end();
            showAnimator.removeAllUpdateListeners();
            showAnimator = null;
        }
        if (dismissAnimator != null) {
            dismissAnimator.end();
            dismissAnimator.removeAllUpdateListeners();
            dismissAnimator = null;
        }
    }
}
