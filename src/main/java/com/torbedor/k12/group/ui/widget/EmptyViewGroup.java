/*
 * A full-size RelativeLayout that shows either a centred column with a tip image and text, or a
 * centred BallProgressBar, depending on the int passed to bindView. The constructor builds both
 * children and puts a retry click listener on the column. Callers can append up to three extras to
 * the column: a small two-line tip, a filled button and a text button. Each extra is created on
 * its first add, reused by later adds and dropped by its remove method. bindView records the
 * state, swaps the image and text, and sets the visibility of this view and its two children.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

public class EmptyViewGroup extends RelativeLayout {


    /**
     * The last code given to bindView: 0 hides the view, 1 shows the network error, 3 shows
     * loading, and any other value shows the no-data picture with the caller's text.
     */
    int                 state;
    /**
     * Package-private and may be null; it is stored by setReFetchListener.
     */
    OnReFetchListener   reFetchListener;
    /**
     * Public and built in the constructor; bindView hides it and stops its animation when the
     * column is shown, and starts it for state 3.
     */
    public BallProgressBar loadingView;
    private LinearLayout emptyContainer;
    private TextView tipText;
    private TextView emptyTipTv;
    private Button emptyBottomBtn;
    private TextView emptyBottomBtn2;
    private ImageView tipImage;

    public EmptyViewGroup(Context context) {
        this(context, null);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 15 dp gives the tip text's top and bottom margins, and 140 dp gives the square size of
        // the tip image.
        int padding = GroupUtil.dipToPixel(context, 15);
        int imageSize = GroupUtil.dipToPixel(context, 140);

        // The opaque colorPrimary background hides whatever lies under this view while it is
        // visible.
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new BallProgressBar(context);
        // The spinner fills the parent and is centred in it.
        loadingView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LayoutParams) loadingView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Line spacing uses a 1.4 multiplier with no extra pixels, which spaces out tips that wrap
        // onto several lines.
        tipText.setLineSpacing(0.0f, 1.4f);
        tipText.setTextSize(14);
        tipText.setTextColor(Color.parseColor("#999999"));
        tipText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) tipText.getLayoutParams()).topMargin = padding;
        ((LinearLayout.LayoutParams) tipText.getLayoutParams()).bottomMargin = padding;

        tipImage = new ImageView(context);
        tipImage.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        emptyContainer = new LinearLayout(getContext());
        emptyContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyContainer.setOrientation(LinearLayout.VERTICAL);
        emptyContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // The explicit indexes put the image above the text; the extras added later are appended
        // below both.
        emptyContainer.addView(tipImage, 0);
        emptyContainer.addView(tipText, 1);
        ((LayoutParams) emptyContainer.getLayoutParams()).addRule(CENTER_IN_PARENT, -1);

        addView(emptyContainer);
        // The loading view is added after the column, so it draws on top if both are visible.
        addView(loadingView);

        // A tap anywhere on the column goes to an EmptyViewGroupRetryListener that is given this
        // group.
        emptyContainer.setOnClickListener(new EmptyViewGroupRetryListener(this));
    }

    /**
     * The view is built only on the first call, so its 200 dp width, 32 dp margins and style stay
     * fixed afterwards. An empty str sets nothing, leaving the earlier text and listener, or none
     * on the first call.
     */
    public void addEmptyTipTv(String str, OnClickListener onClickListener) {
        if (emptyTipTv == null && emptyContainer != null) {
            emptyTipTv = new TextView(getContext());
            int width = GroupUtil.dipToPixel(getContext(), 200);
            int margin = GroupUtil.dipToPixel(getContext(), 32);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            emptyTipTv.setGravity(Gravity.CENTER);
            emptyTipTv.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            emptyTipTv.setTextSize(10f);
            // setLines(2) fixes the height at two lines, and longer text is cut with an ellipsis
            // at the end.
            emptyTipTv.setLines(2);
            emptyTipTv.setMaxLines(2);
            emptyTipTv.setEllipsize(TextUtils.TruncateAt.END);
            emptyTipTv.setLayoutParams(layoutParams);
            emptyContainer.addView(emptyTipTv);
        }

        if (!TextUtils.isEmpty(str)) {
            emptyTipTv.setText(str);
            emptyTipTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Clears the listener and nulls the field, so the next add builds a fresh view; does nothing
     * if no tip view is attached.
     */
    public void removeEmptyTipTv() {
        if (emptyContainer != null && emptyTipTv != null && emptyTipTv.getParent() != null) {
            emptyTipTv.setOnClickListener(null);
            emptyContainer.removeView(emptyTipTv);
            emptyTipTv = null;
        }
    }

    /**
     * A 300 by 57 dp button with 25 dp margins and white text on the login_submit_selector
     * background, built once and reused under the same empty-text rule as addEmptyTipTv.
     */
    public void addEmptyBottomBtn(String str, OnClickListener onClickListener) {
        if (emptyBottomBtn == null && emptyContainer != null) {
            emptyBottomBtn = new Button(getContext());
            int margin = GroupUtil.dipToPixel(getContext(), 25);
            int width = GroupUtil.dipToPixel(getContext(), 300);
            int height = GroupUtil.dipToPixel(getContext(), 57);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            emptyBottomBtn.setGravity(Gravity.CENTER);
            emptyBottomBtn.setTextColor(Color.WHITE);
            emptyBottomBtn.setBackgroundResource(R.drawable.login_submit_selector);
            emptyBottomBtn.setLayoutParams(layoutParams);
            emptyContainer.addView(emptyBottomBtn);
        }

        if (!TextUtils.isEmpty(str)) {
            emptyBottomBtn.setText(str);
            emptyBottomBtn.setOnClickListener(onClickListener);
        }
    }

    public void removeEmptyBottomBtn() {
        if (emptyContainer != null && emptyBottomBtn != null && emptyBottomBtn.getParent() != null) {
            emptyBottomBtn.setOnClickListener(null);
            emptyContainer.removeView(emptyBottomBtn);
            emptyBottomBtn = null;
        }
    }

    /**
     * Unlike addEmptyBottomBtn, this one is a plain TextView that matches the column width, has no
     * top margin and no background, and uses a coloured text.
     */
    public void addEmptyBottomBtn2(String str, OnClickListener onClickListener) {
        if (emptyBottomBtn2 == null && emptyContainer != null) {
            emptyBottomBtn2 = new TextView(getContext());
            int margin = GroupUtil.dipToPixel(getContext(), 25);
            int width = LayoutParams.MATCH_PARENT;
            int height = GroupUtil.dipToPixel(getContext(), 57);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            emptyBottomBtn2.setGravity(Gravity.CENTER);
            emptyBottomBtn2.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
            emptyBottomBtn2.setLayoutParams(layoutParams);
            emptyContainer.addView(emptyBottomBtn2);
        }

        if (!TextUtils.isEmpty(str)) {
            emptyBottomBtn2.setText(str);
            emptyBottomBtn2.setOnClickListener(onClickListener);
        }
    }

    /**
     * Uses the same pattern as the other remove methods: it detaches the view, clears its listener
     * and nulls the field for the next add.
     */
    public void removeEmptyBottomBtn2() {
        if (emptyContainer != null && emptyBottomBtn2 != null && emptyBottomBtn2.getParent() != null) {
            emptyBottomBtn2.setOnClickListener(null);
            emptyContainer.removeView(emptyBottomBtn2);
            emptyBottomBtn2 = null;
        }
    }

    /**
     * The image defaults to default_pic_no_data, loaded through the host app context. For example,
     * bindView(2, "x") reaches default and shows the column with that picture and "x", hiding and
     * stopping the spinner. bindView(1, "x") ignores "x". bindView(3, null) shows the spinner over
     * an invisible column.
     */
    public void bindView(int newState, String str) {

        Drawable draw = PluginRely.getAppContext().getResources().getDrawable(R.drawable.default_pic_no_data);
        state = newState;
        switch (state) {
            // 隐藏
            case 0: {
                // Only this view is hidden; the children keep their visibility until the next
                // non-zero state sets them again.
                setVisibility(GONE);
            }
            break;

            // 网络错误
            case 1:
                // The caller's text is replaced, and because there is no break the case falls
                // through into default, which shares the display code with the network-error
                // picture.
                str = "信号跑到外太空了啊！点击召回它";
                draw = PluginRely.getAppContext().getResources().getDrawable(R.drawable.default_pic_net_error);
            default:
                emptyContainer.setVisibility(VISIBLE);
                if (tipImage!=null){
                    tipImage.setImageDrawable(draw);
                }
                if (loadingView != null) {
                    // The spinner is hidden and its animation stopped every time the column is
                    // shown.
                    loadingView.setVisibility(View.INVISIBLE);
                    loadingView.stopBallAnimation();
                }
                setVisibility(VISIBLE);
                if (tipText != null) {
                    tipText.setText(str);
                }
                break;

            // 加载中
            case 3: {
                setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the column in the layout while only the spinner
                // is drawn.
                emptyContainer.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startBallAnimation();
            }
            break;
        }
    }


    public interface OnReFetchListener {
        void reFetchData();
    }

    public void setReFetchListener(OnReFetchListener reFetchListener) {
        this.reFetchListener = reFetchListener;
    }


}
