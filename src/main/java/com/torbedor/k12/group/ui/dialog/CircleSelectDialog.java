/*
 * Shows a dialog where the user picks one circle, drawn as chips in a FlowLayout, and in publish
 * mode optionally a separate my-zone row. setData stores the list and works out which circle
 * starts selected. onCreate then builds one chip per circle and highlights the one whose object is
 * that selection. Chip taps go through CircleItemClickListener, which shares the selectedCircle,
 * selectedView and submitButton fields. My-zone and submit taps go through this class's onClick.
 * setData must run before the dialog is created, because onCreate reads circles, myCircle and
 * isPublish only once.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.ItemSelectListener;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.ui.widget.FlowLayout;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * Lets the user pick one circle from a flow of chips. In publish mode it can also offer "my zone".
 * The pick is reported through ItemSelectListener on submit.
 */
public final class CircleSelectDialog extends BaseDialog implements View.OnClickListener {
	private FlowLayout flowLayout;
	private TextView titleView;
	private View noGroupView;
	private ImageView closeIcon;
	private View dividerView;
	private TextView myZoneView;

	/**
	 * The current pick. It is package-private so CircleItemClickListener can set it. onCreate
	 * compares it by reference with list items, so it must be one of the list's own objects or
	 * myCircle.
	 */
	CircleBean selectedCircle;
	private CircleBean myCircle;
	private List<CircleBean> circles;
	private ItemSelectListener<CircleBean> onSelectListener;
	/**
	 * The highlighted view, either a chip or myZoneView. It is kept so the next pick can clear its
	 * selected state.
	 */
	TextView selectedView;
	TextView submitButton;
	private boolean isPublish;

    public CircleSelectDialog(Context context) {
        super(context);

    }

    /**
     * Chooses the starting selection by id. In publish mode myCircle wins if its circleId equals
     * publishCircleId. Otherwise the first list item with that id is used. For example, with
     * publishCircleId "c2" and list [c1, c2], c2 is selected and its chip starts highlighted. If
     * nothing matches, selectedCircle keeps whatever value it already had, which is null on a
     * fresh dialog.
     */
    public final void setData(List<CircleBean> circleBeanList, CircleBean myCircle, String publishCircleId, boolean isPublish) {
        this.circles = circleBeanList;
        this.isPublish = isPublish;
        this.myCircle = myCircle;
        if (isPublish && this.myCircle != null && !TextUtils.isEmpty(this.myCircle.circleId)
                && this.myCircle.circleId.equals(publishCircleId)) {
            selectedCircle = this.myCircle;
        } else if (!TextUtils.isEmpty(publishCircleId) && circleBeanList != null && circleBeanList.size() > 0) {
            for (CircleBean circleBean : circleBeanList) {
                if (!TextUtils.isEmpty(circleBean.circleId) && circleBean.circleId.equals(publishCircleId)) {
                    selectedCircle = circleBean;
                    break;
                }
            }
        }
    }

	public final void setOnSelectListener(ItemSelectListener<CircleBean> onSelectListener) {
		this.onSelectListener = onSelectListener;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_list_select);
        closeIcon = (ImageView) findViewById(R.id.icon_close);
        titleView = (TextView) findViewById(R.id.tv_select_group_title);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        findViewById(R.id.dialog_root_view);
        noGroupView = findViewById(R.id.no_group_view);
        dividerView = findViewById(R.id.group_divide_view);
        dividerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        myZoneView = (TextView) findViewById(R.id.dialog_item_my_zone);
        flowLayout.setVerticalSpacing(GroupUtil.dipToPixel(getContext(), 16));
        flowLayout.setHorizontalSpacing(GroupUtil.dipToPixel(getContext(), 12));
        // With no circles, the flow is hidden and the empty-state view is shown instead of chips.
        if (circles != null && circles.size() > 0) {
            flowLayout.removeAllViews();
            flowLayout.setVisibility(View.VISIBLE);
            for (CircleBean circleBean : circles) {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        GroupUtil.dipToPixel(getContext(), 28)));
                int padding = GroupUtil.dipToPixel(getContext(), 9);
                textView.setPadding(padding, 0, padding, 0);
                textView.setBackgroundResource(R.drawable.selector_bg_circle_item);
                textView.setTextColor(getContext().getResources().getColorStateList(R.color.selector_color_select_item));
                textView.setTextSize(12);
                textView.setText(circleBean.circleName);
                textView.setGravity(Gravity.CENTER);
                textView.setTag(circleBean);
                // Reference equality is used, which works because setData took selectedCircle from
                // this same list.
                if (selectedCircle != null && selectedCircle == circleBean) {
                    selectedView = textView;
                    textView.setSelected(true);
                }
                textView.setOnClickListener(new CircleItemClickListener(this, textView));
                flowLayout.addView(textView);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
            noGroupView.setVisibility(View.VISIBLE);
        }
        if (isPublish) {
            titleView.setText("发布的区域");
            // The my-zone row and its divider are shown only when myCircle has a non-empty id.
            if (myCircle != null && !TextUtils.isEmpty(myCircle.circleId)) {
                dividerView.setVisibility(View.VISIBLE);
                myZoneView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
                myZoneView.setVisibility(View.GONE);
            }
            // When the starting pick is myCircle, the my-zone row becomes the highlighted view
            // instead of a chip.
            if (myCircle != null && myCircle == selectedCircle) {
                myZoneView.setSelected(true);
                selectedView = myZoneView;
            }
        } else {
            titleView.setText("请选择部落");
            dividerView.setVisibility(View.GONE);
            myZoneView.setVisibility(View.GONE);
        }
        // Submit starts disabled unless setData found a starting selection. A later tap on a chip
        // or the my-zone row enables it.
        submitButton.setEnabled(selectedCircle != null);
        closeIcon.setOnClickListener(this);
        myZoneView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        } else if (v == submitButton) {
            // The listener receives a null view and position -1, because the pick may come from
            // either a chip or the my-zone row.
            if (onSelectListener != null)
                onSelectListener.onItemSelect(null, selectedCircle, -1);
            dismiss();
        } else if (v == myZoneView) {
            // Mirrors CircleItemClickListener.onClick so that the my-zone row and the chips share
            // a single selection.
            if (selectedView != null)
                selectedView.setSelected(false);
            selectedView = myZoneView;
            selectedView.setSelected(true);
            selectedCircle = myCircle;
            submitButton.setEnabled(true);
        }
    }

}
