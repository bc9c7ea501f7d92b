/*
 * A list footer frame that shows one of four states (error text, loading bar, a "no more" row of
 * line, text and line, or a tip) or hides itself. Each child view is built the first time its show
 * method runs, added to this frame and reused after that. Each show method makes the frame
 * visible, shows its own child and sets every other child that exists to GONE, so at most one
 * child is visible at a time. Children are never removed, only hidden. bindFooterViewState maps
 * integer load codes onto these methods. Clicks on the error text reach errorViewClickListener
 * through ErrorViewClickForwarder.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtils;

public final class EmptyViewGroup2 extends FrameLayout {
    private LinearLayout footerLayout;
    private TextView noMoreText;
    private TextView errorText;
    private BallProgressBar loadingBar;
    private TextView tipText;
    private String tipStr;
    private String errorStr;
    private String noMoreStr;
    /**
     * Package-visible so ErrorViewClickForwarder can read it on each click; null means clicks on
     * the error text do nothing.
     */
    ErrorViewClickListener errorViewClickListener;
    /**
     * Only read when the "no more" row is first built, so a color set after that does not recolor
     * the existing row.
     */
    private int endViewBackgroundColor;

    public EmptyViewGroup2(@NonNull Context context) {
        super(context);
        initFooter();
    }

    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFooter();
    }

    /**
     * Shared by all four constructors: full width, 65dp tall (converted to pixels), no background,
     * and hidden until one of the show methods runs.
     */
    private void initFooter() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtils.dipToPixel2(getContext(), 65)));
        setBackgroundDrawable(null);
        setVisibility(GONE);
        endViewBackgroundColor = getResources().getColor(R.color.transparent);
    }

    /**
     * 设置FooterView背景色
     */
    public final void setEndViewBackgroundColor(int color) {
        endViewBackgroundColor = color;
    }

    public final void bindFooterViewState(int loadState) {
        switch (loadState) {
            case 0:
                // 加载成功，隐藏footer布局
                showLoadSuccessView();
                break;
            case 1:
                // 加载失败，显示重试信息
                showErrorView();
                break;
            case 2:
                // 已全部加载完毕
                showNoMoreView();
                break;
            case 3:
                // 加载中
                showLoadingView();
                break;
            // Codes outside 0 to 3, such as -1 or 4, fall back to hiding the footer, the same as
            // code 0.
            default:
                showLoadSuccessView();
                break;
        }
    }

    /**
     * 设置出错时footview的提示语
     */
    public final void setErrorStr(String error) {
        // A null argument is ignored and the previous text is kept; if the error view doesn't
        // exist yet, the text is stored and used when showErrorView builds it.
        if (error != null) {
            this.errorStr = error;
            if (errorText != null) errorText.setText(errorStr);
        }
    }

    public final void setNoMoreStr(String noMoreStr) {
        if (noMoreStr != null) {
            this.noMoreStr = noMoreStr;
            // Before showNoMoreView has built the row, the string is only stored and is applied
            // when the row is created.
            if (footerLayout != null && noMoreText != null) noMoreText.setText(this.noMoreStr);
        }
    }

    public final void showTipStr(String tip) {
        // Only stores the text; it reaches the screen only if showTipView has not yet created
        // tipText, because later calls don't update an existing tip view.
        tipStr = tip;
    }

    /**
     * 显示错误视图，包括显示自身和错误提示View，并隐藏其他子View
     */
    public final void showErrorView() {
        setVisibility(VISIBLE);
        if (errorText == null && errorText == null) {
            errorText = new TextView(PluginRely.getAppContext());
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11); //文本大小
            errorText.setTextColor(0xff222222);
            errorText.setGravity(Gravity.CENTER);
            // If no error string was set, the default load-fail resource string is used. The
            // forwarder reads the listener at click time, so setOnErrorViewClickListener works
            // before or after this point.
            errorText.setText(errorStr == null ? getContext().getString(R.string.tip_comm_footer_load_fail) : errorStr);
            errorText.setOnClickListener(new ErrorViewClickForwarder(this));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(errorText, layoutParams);
        }

        errorText.setVisibility(VISIBLE);
        if (footerLayout != null) footerLayout.setVisibility(GONE);
        if (loadingBar != null) loadingBar.setVisibility(GONE);
        if (tipText != null) tipText.setVisibility(GONE);
    }

    /**
     * 显示正在加载视图，包括显示自身和loadingBar，并隐藏其他子View
     */
    public final void showLoadingView() {
        setVisibility(VISIBLE);
        if (loadingBar == null && loadingBar == null) {
            loadingBar = new BallProgressBar(PluginRely.getAppContext());
            // The loading bar fills the width and is 15dp tall, centered in the 65dp frame.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GroupUtils.dipToPixel2(getContext(), 15), Gravity.CENTER);
            addView(loadingBar, layoutParams);
        }
        loadingBar.setVisibility(VISIBLE);
        if (footerLayout != null) footerLayout.setVisibility(GONE);
        if (errorText != null) errorText.setVisibility(GONE);
        if (tipText != null) tipText.setVisibility(GONE);
    }

    public final boolean isShowingNoMoreView() {
        // False before the first showNoMoreView, because footerLayout is still null; true only
        // while both this frame and the row are visible.
        return getVisibility() == VISIBLE && footerLayout != null && footerLayout.getVisibility() == VISIBLE;
    }

    /**
     * 显示无更多了视图，包括显示自身和目录End的View，并隐藏其他子View
     */
    public final void showNoMoreView() {
        setVisibility(VISIBLE);
        if (footerLayout == null && footerLayout == null) {
            // Side padding scales with GroupUtils.DisplayWidth at 15 per 360: a value of 1080
            // gives 15*1080/360 = 45 on each side. The multiply comes before the integer divide,
            // so little is lost to truncation.
            int padding = 15 * GroupUtils.DisplayWidth(getContext()) / 360;
            footerLayout = new LinearLayout(getContext());
            // The background color is captured here once, from endViewBackgroundColor as it stands
            // at first build.
            footerLayout.setBackgroundColor(endViewBackgroundColor);
            footerLayout.setGravity(Gravity.CENTER);
            noMoreText = new TextView(getContext());
            noMoreText.setId(R.id.id_recyleview_end_text);
            noMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            noMoreText.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            noMoreText.setGravity(Gravity.CENTER);
            noMoreText.setText(noMoreStr == null ? getContext().getString(R.string.tip_no_more) : noMoreStr);

            // The row holds a 60dp by 1px line, the text (60dp tall with 10dp side margins), then
            // another 60dp line. A LinearLayout lays these out horizontally by default, centered
            // by the gravity set above.
            View leftLine = new View(getContext());
            leftLine.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams leftLineParams = new LinearLayout.LayoutParams(GroupUtils.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            footerLayout.addView(leftLine, leftLineParams);

            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, GroupUtils.dipToPixel2(PluginRely.getAppContext(), 60));
            textLayoutParams.leftMargin = textLayoutParams.rightMargin = GroupUtils.dipToPixel(PluginRely.getAppContext(), 10);
            footerLayout.addView(noMoreText, textLayoutParams);

            View rightLine = new View(getContext());
            rightLine.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams rightLineParams = new LinearLayout.LayoutParams(GroupUtils.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            footerLayout.addView(rightLine, rightLineParams);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            footerLayout.setPadding(padding, 0, padding, 0);
            addView(footerLayout, layoutParams);
        }
        footerLayout.setVisibility(VISIBLE);
        if (loadingBar != null) loadingBar.setVisibility(GONE);
        if (errorText != null) errorText.setVisibility(GONE);
        if (tipText != null) tipText.setVisibility(GONE);
    }

    /**
     * 显示提示视图，并隐藏其他子View
     */
    public final void showTipView() {
        setVisibility(VISIBLE);
        if (tipText == null && tipText == null) {
            tipText = new TextView(PluginRely.getAppContext());
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tipText.setTextColor(getContext().getResources().getColor(R.color.item_h2_text_color));
            tipText.setGravity(Gravity.CENTER);
            // If no tip was stored, the default task-not-complete resource string is used.
            tipText.setText(tipStr == null ? getContext().getString(R.string.tip_task_detail_no_complete) : tipStr);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(tipText, layoutParams);
        }
        tipText.setVisibility(VISIBLE);
        if (footerLayout != null) footerLayout.setVisibility(GONE);
        if (loadingBar != null) loadingBar.setVisibility(GONE);
        if (errorText != null) errorText.setVisibility(GONE);

    }

    /**
     * 隐藏此ViewGroup及所有子view
     */
    public final void showLoadSuccessView() {
        // Hides the frame and every existing child, so the next show call starts with nothing
        // visible except its own child.
        setVisibility(GONE);
        if (footerLayout != null) footerLayout.setVisibility(GONE);
        if (loadingBar != null) loadingBar.setVisibility(GONE);
        if (errorText != null) errorText.setVisibility(GONE);
        if (tipText != null) tipText.setVisibility(GONE);
    }
    /**
     * 设置错误提示view的点击事件监听
     */
    public final void setOnErrorViewClickListener(ErrorViewClickListener errorListener) {
        errorViewClickListener = errorListener;
    }
    public interface ErrorViewClickListener {
        /**
         * 点击错误提示view的回调
         */
        void onErrorViewClick();
    }
}
