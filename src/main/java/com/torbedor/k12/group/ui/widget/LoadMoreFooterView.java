/*
 * Provides a 65dp list footer that shows one of four states, or hides itself when loading
 * succeeds: a loading animation, tappable error text, a "no more" line flanked by two rules, or a
 * tip text. Each child view is created the first time its state is shown and then kept, so later
 * calls only change visibility. Every show method makes the footer visible, shows its own child
 * and hides whichever other children exist. Custom strings set before a child exists are used when
 * it is built; after that, only the error and no-more setters update the text. Error taps reach
 * the listener through ErrorViewClickHandler.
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
import com.torbedor.k12.group.util.GroupUtil;

public final class LoadMoreFooterView extends FrameLayout {

    private BallProgressBar loadingProgressBar;
    private LinearLayout footerNoMoreLayout;
    private TextView tipTextView;
    private TextView errorTextView;
    private TextView noMoreTextView;

    private String errorStr;
    private String noMoreStr;
    private String tipStr;

    /**
     * Read only when the no-more row is first built, so setting it afterwards does not recolor an
     * existing row.
     */
    private int endViewBackgroundColor;

    /**
     * Package-private so ErrorViewClickHandler can read it when a click arrives.
     */
    ErrorViewClickListener errorClickListener;

    public LoadMoreFooterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Sets full width and 65dp height on itself, and starts hidden with no background.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                GroupUtil.dipToPixel2(getContext(), 65)));

        setBackgroundDrawable(null);
        setVisibility(GONE);

        endViewBackgroundColor = getResources().getColor(R.color.transparent);
    }

    public final void setEndViewBackgroundColor(int endViewBackgroundColor) {
        this.endViewBackgroundColor = endViewBackgroundColor;
    }

    /**
     * 根据状态切换footerview
     *
     * @param state 底部加载状态：0 加载成功，1 加载出错，2 没有更多，3 加载中
     */
    public final void bindFooterViewState(int state) {
        // Unknown codes fall back to the success state, which hides the footer; for example, state
        // 5 behaves like 0.
        switch (state) {
        case 0:
            showLoadSuccessView();
            break;
        case 1:
            showErrorView();
            break;
        case 2:
            showNoMoreView();
            break;
        case 3:
            showLoadingView();
            break;
        default:
            showLoadSuccessView();
            break;
        }
    }

    /**
     * 自定义加载error
     *
     * @param err String
     */
    public final void setErrorStr(String err) {
        // Null is ignored, keeping the previous or default text; if the error view already exists,
        // its text changes at once.
        if (err != null) {
            errorStr = err;
            if (errorTextView != null) {
                errorTextView.setText(err);
            }
        }
    }

    /**
     * 自定义end显示文字
     *
     * @param endStr String
     */
    public final void setNoMoreStr(String endStr) {
        if (endStr != null) {
            noMoreStr = endStr;
            // If the row already exists its text changes now; otherwise the value waits for
            // showNoMoreView to build it.
            if (footerNoMoreLayout != null && noMoreTextView != null) {
                noMoreTextView.setText(noMoreStr);
            }
        }
    }

    /**
     * 自定义提示语
     *
     * @param str String
     */
    public final void showTipStr(String str) {
        // Only stored; it is read when showTipView first creates the tip text, so calling this
        // later has no visible effect.
        tipStr = str;
    }

    public final void showErrorView() {
        setVisibility(VISIBLE);
        // The first call builds a full-size, centered 11sp text view with the custom or default
        // failure text and the click forwarder.
        if (errorTextView == null && errorTextView == null) {
            errorTextView = new TextView(PluginRely.getAppContext());
            errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            errorTextView.setTextColor(0xff222222);
            errorTextView.setGravity(Gravity.CENTER);
            errorTextView.setText(errorStr == null ? getContext().getString(R.string.tip_comm_footer_load_fail)
                    : errorStr);
            errorTextView.setOnClickListener(new ErrorViewClickHandler(this));
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The child is kept, so later calls skip construction.
            addView(errorTextView, layoutParams);
        }
        // Only one state child stays visible: this one is shown and the others, if built, are
        // hidden.
        errorTextView.setVisibility(VISIBLE);
        if (footerNoMoreLayout != null) {
            footerNoMoreLayout.setVisibility(GONE);
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(GONE);
        }
        if (tipTextView != null) {
            tipTextView.setVisibility(GONE);
        }
    }

    public final void showLoadingView() {
        setVisibility(VISIBLE);
        // The progress bar is 15dp tall and full width, centered vertically in the 65dp footer.
        if (loadingProgressBar == null && loadingProgressBar == null) {
            loadingProgressBar = new BallProgressBar(PluginRely.getAppContext());
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            GroupUtil.dipToPixel2(getContext(), 15), Gravity.CENTER);
            addView(loadingProgressBar, layoutParams);
        }
        loadingProgressBar.setVisibility(VISIBLE);
        if (footerNoMoreLayout != null) {
            footerNoMoreLayout.setVisibility(GONE);
        }
        if (errorTextView != null) {
            errorTextView.setVisibility(GONE);
        }
        if (tipTextView != null) {
            tipTextView.setVisibility(GONE);
        }
    }

    /**
     * True only if the footer itself is visible and the no-more row has been built and is visible;
     * a hidden footer returns false whatever the row's own visibility.
     */
    public final boolean isShowingNoMoreView() {
        if (getVisibility() != VISIBLE) return false;
        return null != footerNoMoreLayout && footerNoMoreLayout.getVisibility() == VISIBLE;
    }

    public final void showNoMoreView() {
        setVisibility(VISIBLE);
        if (footerNoMoreLayout == null && footerNoMoreLayout == null) {
            // Horizontal padding is 15/360 of the display width; for example, a 1080px-wide
            // display gives 45px on each side.
            int padding = PluginRely.getDisplayWidth() * 15 / 360;
            footerNoMoreLayout = new LinearLayout(getContext());
            footerNoMoreLayout.setBackgroundColor(endViewBackgroundColor);
            footerNoMoreLayout.setGravity(Gravity.CENTER);
            noMoreTextView = new TextView(getContext());
            noMoreTextView.setId(R.id.id_recyleview_end_text);
            noMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            noMoreTextView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            noMoreTextView.setGravity(Gravity.CENTER);
            noMoreTextView.setText(noMoreStr == null ? getContext().getString(R.string.tip_no_more) : noMoreStr);

            // The row is laid out in LinearLayout's default horizontal order: a 60dp-wide, 1px
            // line, the label with 10dp margins on both sides, then another 60dp line, all
            // centered.
            View bgLeft = new View(getContext());
            bgLeft.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(GroupUtil.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            footerNoMoreLayout.addView(bgLeft, layoutParams);

            // The label is 60dp tall, inside the 65dp footer.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    GroupUtil.dipToPixel2(PluginRely.getAppContext(), 60));
            layoutParams.leftMargin = layoutParams.rightMargin = GroupUtil.dipToPixel(PluginRely.getAppContext(), 10);
            footerNoMoreLayout.addView(noMoreTextView, layoutParams);

            View bgRight = new View(getContext());
            bgRight.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            layoutParams = new LinearLayout.LayoutParams(GroupUtil.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            footerNoMoreLayout.addView(bgRight, layoutParams);

            android.widget.FrameLayout.LayoutParams footerParams =
                    new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            footerNoMoreLayout.setPadding(padding, 0, padding, 0);
            addView(footerNoMoreLayout, footerParams);
        }
        footerNoMoreLayout.setVisibility(VISIBLE);
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(GONE);
        }
        if (errorTextView != null) {
            errorTextView.setVisibility(GONE);
        }
        if (tipTextView != null) {
            tipTextView.setVisibility(GONE);
        }
    }

    /**
     * The tip text is 12sp and uses tipStr, or the default string, as it stands at creation time.
     */
    public final void showTipView() {
        setVisibility(VISIBLE);
        if (tipTextView == null && tipTextView == null) {
            tipTextView = new TextView(PluginRely.getAppContext());
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tipTextView.setTextColor(getContext().getResources().getColor(R.color.item_h2_text_color));
            tipTextView.setGravity(Gravity.CENTER);
            tipTextView.setText(tipStr == null ? getContext().getString(R.string.tip_task_detail_no_complete)
                    : tipStr);
            FrameLayout.LayoutParams lParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(tipTextView, lParams);
        }
        tipTextView.setVisibility(VISIBLE);
        if (footerNoMoreLayout != null) {
            footerNoMoreLayout.setVisibility(GONE);
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(GONE);
        }
        if (errorTextView != null) {
            errorTextView.setVisibility(GONE);
        }
    }

    /**
     * Hides the whole footer and every built child, so the next show call starts with nothing
     * visible.
     */
    public final void showLoadSuccessView() {
        setVisibility(GONE);
        if (footerNoMoreLayout != null) {
            footerNoMoreLayout.setVisibility(GONE);
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(GONE);
        }
        if (errorTextView != null) {
            errorTextView.setVisibility(GONE);
        }
        if (tipTextView != null) {
            tipTextView.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the error tap.
     */
    public final void setOnErrorViewClickListener(ErrorViewClickListener listener) {
        this.errorClickListener = listener;
    }

    /**
     * Called when the error text is tapped.
     */
    public interface ErrorViewClickListener {
        void onErrorViewClick();
    }
}
