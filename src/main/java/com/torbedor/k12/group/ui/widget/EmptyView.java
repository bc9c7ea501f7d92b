/*
 * Overlays one of three full-size children on the content: a no-data panel (image, tip text and a
 * jump link that starts hidden), a network-error panel (image and tip text) and a BallProgressBar.
 * The constructor builds all three and adds them to this FrameLayout, then fills the default texts
 * through setTips. The public loading, loadSuccess and loadError calls each map to a state
 * constant and call showState. showState records the state, then asks GroupUtil to show this view
 * with one child and hide the other two, or to hide the whole view. The text setters find children
 * by the ids assigned in the constructor, so those ids and child types must stay matched.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

public class EmptyView extends FrameLayout {
    /*
     * 加载中，加载失败，无数据提示覆盖的界面。
     * 空状态提示为一个带文字的图片，默认提示文本为没有数据{@code #loadSuccess}
     *
     * 可通过{@code setTips(String, String)}设置自定义的提示文本
     * {@code setJumpTip(String, String)}设置跳转提示文本
     *
     * 也可显示网络加载失败的提示
     * {@code loadError}
     */
    private static final int LOADING = 0;
    /**
     * State codes stored in state and returned by getState. VISABLE hides the whole view instead
     * of showing a child. ERROR and ERROR_ENSURE lead to the same display and differ only in the
     * stored code.
     */
    private static final int TIP_NO_DATA = 1;
    private static final int ERROR = 2;
    private static final int ERROR_ENSURE = 3;
    private static final int VISABLE = 4;
    /**
     * Package-private, so any class in this package can read it directly; it stays null until
     * setOnViewClickListener is called.
     */
    OnViewClickListener viewClickListener;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    private BallProgressBar loadingView;
    /**
     * Last value passed to showState; it starts at 0, which equals LOADING, even before any state
     * has been shown.
     */
    private int state;
    /**
     * These hold the last texts handed to setTips, setNoDataTip and setJumpTip; they are stored
     * even when empty, although empty texts are never applied to the views.
     */
    private String errorTip;
    private String noDataTip;
    private String jumpTip;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Transparent background, so only the child that is visible in the current state covers
        // the content beneath.
        setBackgroundColor(getResources().getColor(R.color.transparent));
        if (noDataLayout == null) {
            noDataLayout = new LinearLayout(context);
            noDataLayout.setOrientation(LinearLayout.VERTICAL);
            noDataLayout.setGravity(Gravity.CENTER);
            //无数据的图片提示
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.iv_tip);
            // The tip image is a fixed 140 dp square, whatever drawable setTipImage later
            // supplies.
            int width = GroupUtil.dipToPixel2(context, 140);
            int height = GroupUtil.dipToPixel2(context, 140);
            LinearLayout.LayoutParams noDataParams = new LinearLayout.LayoutParams(width, height);
            noDataParams.gravity = Gravity.CENTER_HORIZONTAL;
            noDataLayout.addView(imageView, noDataParams);
            //无数据的文本提示
            TextView textView = new TextView(context);
            textView.setTextColor(0xFF999999);
            textView.setId(R.id.id_tv_tips);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // noDataTip is still null at this point, so the visible text comes from the setTips
            // call at the end of the constructor.
            textView.setText(noDataTip);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.topMargin = GroupUtil.dipToPixel(context, 3);
            noDataLayout.addView(textView, tvParams);
            //跳转提示
            TextView jmpText = new TextView(context);
            jmpText.setId(R.id.id_tv_jump);
            jmpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            jmpText.setTextColor(getResources().getColor(R.color.item_h1_text_color));
            jmpText.setGravity(Gravity.CENTER);
            Drawable arrowText = getResources().getDrawable(R.drawable.arrow_next);
            arrowText.setBounds(0, 0, arrowText.getIntrinsicWidth(), arrowText.getIntrinsicHeight());//必须设置图片大小，否则不显示
            jmpText.setCompoundDrawables(null, null, arrowText, null);
            jmpText.setCompoundDrawablePadding(GroupUtil.dipToPixel(context, 9));
            // Clicks on the jump link go through an EmptyViewClickForwarder that is given this
            // view.
            jmpText.setOnClickListener(new EmptyViewClickForwarder(this));
            // The link stays GONE until setJumpTip receives a non-empty text.
            jmpText.setVisibility(View.GONE);
            noDataLayout.addView(jmpText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) jmpText.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout.LayoutParams) jmpText.getLayoutParams()).topMargin = GroupUtil.dipToPixel(context, 80);
        }
        // The children are added in the order no-data, error, loading; if more than one is
        // visible, the later one draws on top.
        addView(noDataLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (errorLayout == null) {
            errorLayout = new LinearLayout(context);
            errorLayout.setOrientation(LinearLayout.VERTICAL);
            errorLayout.setGravity(Gravity.CENTER);

            ImageView tipImage = new ImageView(context);
            tipImage.setImageResource(R.drawable.default_pic_net_error);
            errorLayout.addView(tipImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tipTextView = new TextView(context);
            tipTextView.setId(R.id.detail_fail_tip);
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tipTextView.setTextColor(0xFF333333);
            tipTextView.setGravity(Gravity.CENTER);
            int padding = GroupUtil.dipToPixel(context, 15);
            // The bottom padding is twice the top padding, so a 15 px top padding gives 30 px
            // below the text.
            tipTextView.setPadding(0, padding, 0, padding << 1);
            errorLayout.addView(tipTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(errorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (loadingView == null) {
            loadingView = new BallProgressBar(context);
            // The spinner's balls pulse between 3 dp and 7 dp in radius and are spaced by 10 dp.
            loadingView.setMaxRadius(GroupUtil.dipToPixel(context, 7));
            loadingView.setMinRadius(GroupUtil.dipToPixel(context, 3));
            loadingView.setmDistance(GroupUtil.dipToPixel(context, 10));
        }
        addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (errorLayout != null) {
            // Only the error panel listens for clicks over its whole area; the no-data panel
            // reacts only through its jump link.
            errorLayout.setOnClickListener(new EmptyViewClickListener(this));
        }
        // Default texts: the error tip comes from the tip_no_Net string resource and the no-data
        // tip is a fixed string; any later setTips call overwrites both.
        setTips(getContext().getString(R.string.tip_no_Net), "没有数据哦~");
    }

    public void loading() {
        loading(true);
    }

    /**
     * The no-argument loading() passes true, so it shows the spinner; loading(false) hides the
     * whole view through VISABLE.
     */
    public void loading(boolean isEnsure) {
        if (isEnsure)
            showState(LOADING);
        else
            showState(VISABLE);
    }

    public void loadSuccess() {
        loadSuccess(false);
    }

    /**
     * loadSuccess() passes false, so by default a success hides the view; only loadSuccess(true)
     * shows the no-data panel.
     */
    public void loadSuccess(boolean isEnsure) {
        if (isEnsure)
            showState(TIP_NO_DATA);
        else
            showState(VISABLE);
    }

    public void loadError() {
        loadError(false);
    }

    /**
     * Both branches show the same error panel; the only difference is the stored state, 2 or 3,
     * which getState reports.
     */
    public void loadError(boolean isEnsure) {
        if (isEnsure)
            showState(ERROR_ENSURE);
        else
            showState(ERROR);
    }


    /**
     * The state is stored before the switch, so getState reports even an unknown code that falls
     * to the default branch and changes no views.
     */
    private void showState(int newState) {
        state = newState;
        switch (newState) {
            case LOADING:
                GroupUtil.showViews(this, loadingView);
                GroupUtil.hideView(errorLayout, noDataLayout);
                // The ball animation is restarted every time LOADING is shown.
                loadingView.startBallAnimation();
                break;
            case TIP_NO_DATA:
                //当显示为无数据时，隐藏加载中或是网络加载失败的提示
                //显示无数据提示
                GroupUtil.showViews(this, noDataLayout);
                GroupUtil.hideView(loadingView, errorLayout);
                break;
            case VISABLE:
                // Only the EmptyView itself is hidden and its children keep their last visibility;
                // every branch that shows a child sets all three children again.
                GroupUtil.hideView(this);
                break;
            case ERROR:
                GroupUtil.showViews(this, errorLayout);
                GroupUtil.hideView(loadingView, noDataLayout);
                break;
            case ERROR_ENSURE:
                GroupUtil.showViews(this, errorLayout);
                GroupUtil.hideView(loadingView, noDataLayout);
                break;
            default:
                break;
        }
    }

    public int getState() {
        return state;
    }


    /**
     * Returns the error panel itself, which already has the EmptyViewClickListener set in the
     * constructor.
     */
    public View getErrorView() {
        return errorLayout;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setTips(String errTip, String noDataTip) {
        this.errorTip = errTip;
        this.noDataTip = noDataTip;
        // Null or empty text leaves the displayed text unchanged, but the field is still
        // overwritten; for example, setTips(null, "x") changes only the no-data text.
        if (noDataLayout != null && noDataLayout.findViewById(R.id.id_tv_tips) != null && !TextUtils.isEmpty(noDataTip)) {
            ((TextView) noDataLayout.findViewById(R.id.id_tv_tips)).setText(this.noDataTip);
        }
        if (errorLayout != null && errorLayout.findViewById(R.id.detail_fail_tip) != null && !TextUtils.isEmpty(errTip)) {
            ((TextView) errorLayout.findViewById(R.id.detail_fail_tip)).setText(this.errorTip);
        }
    }

    /**
     * Skips an empty text in the same way as setTips, but always replaces the image with res, even
     * when the text is skipped.
     */
    public void setNoDataTip(String noDataTip, int res) {
        this.noDataTip = noDataTip;
        if (noDataLayout != null && noDataLayout.findViewById(R.id.id_tv_tips) != null && !TextUtils.isEmpty(noDataTip)) {
            ((TextView) noDataLayout.findViewById(R.id.id_tv_tips)).setText(this.noDataTip);
        }
        setTipImage(res);
    }

    /**
     * A non-empty text shows the link, stores columnId as its tag, and moves the no-data panel
     * from centred to top-aligned with 80 dp top padding. An empty text leaves the link and the
     * layout as they already are.
     */
    public void setJumpTip(String jumpTip, String columnId) {
        this.jumpTip = jumpTip;
        if (noDataLayout != null && noDataLayout.findViewById(R.id.id_tv_jump) != null) {
            if (!TextUtils.isEmpty(this.jumpTip)) {
                GroupUtil.showViews(noDataLayout.findViewById(R.id.id_tv_jump));
                ((TextView) noDataLayout.findViewById(R.id.id_tv_jump)).setText(this.jumpTip);
                ((TextView) noDataLayout.findViewById(R.id.id_tv_jump)).setTag(columnId);
                noDataLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                noDataLayout.setPadding(0, GroupUtil.dipToPixel(getContext(), 80), 0, 0);
            }
        }


    }

    /**
     * res goes straight to setImageResource on the view with id iv_tip; the call does nothing if
     * that view cannot be found.
     */
    public void setTipImage(int res) {
        if (noDataLayout != null && noDataLayout.findViewById(R.id.iv_tip) != null) {
            ((ImageView) noDataLayout.findViewById(R.id.iv_tip)).setImageResource(res);
        }
    }

    public interface OnViewClickListener {
        void onClick(View v);
    }


}
