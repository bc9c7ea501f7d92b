/*
 * Lays out a picture picker vertically: a grid backed by InserImgAdapter, followed by an "n/max"
 * count text that starts hidden. maxCount (9 by default) is shared by the layout, the adapter and
 * the count text. setMaxCount pushes it to the adapter and refreshes the text. dealPicPick hands
 * the chosen paths and the limit to the PickPicCallback, which is also given to the adapter.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

public class PickPicLayout extends LinearLayout {
    public GridView gridView;
    public InserImgAdapter adapter;
    public TextView countView;
    /**
     * Only stored by setOnDataChangedListner; the adapter's own data listener is the
     * PickPicDataListener set in initViews.
     */
    InserImgAdapter.OnDataChangedListener dataChangedListener;
    private PickPicCallback picCallback;
    /**
     * Upper limit on selectable pictures; setMaxCount changes it.
     */
    int maxCount = 9;

    public PickPicLayout(Context context) {
        super(context);
        initViews();
    }

    public PickPicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PickPicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public PickPicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        Context context = getContext();
        // The same 25dp is used for both grid spacings and the grid's top margin.
        int interV = GroupUtil.dipToPixel(context, 25);
        gridView = new PickPicGridView(this, context);
        gridView.setNumColumns(GroupUtil.getAlbumColumn(getContext()));
        gridView.setHorizontalSpacing(interV);
        gridView.setVerticalSpacing(interV);
        // A transparent ColorDrawable(0) selector removes the pressed highlight.
        gridView.setSelector(new ColorDrawable(0));
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = interV;
        addView(gridView, params);
        // The adapter is created with the current maxCount, which is 9 at this point.
        adapter = new InserImgAdapter(maxCount);
        gridView.setAdapter(adapter);

        adapter.setOnDataChangedListner(new PickPicDataListener(this));

        // countView is still null here, so this call only stores maxCount and returns before
        // reaching the adapter or the text.
        setMaxCount(9);

        countView = new TextView(context);
        countView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Starts as "0/9".
        countView.setText("0/" + maxCount);

        LayoutParams countParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.BOTTOM;
        countParams.topMargin = GroupUtil.dipToPixel(context, 12);

        addView(countView, countParams);
        // Hidden here; nothing in this class shows it again.
        countView.setVisibility(View.GONE);
    }

    public void setOnDataChangedListner(InserImgAdapter.OnDataChangedListener l) {
        dataChangedListener = l;
    }

    /**
     * Sends the currently selected paths and the limit. Without a callback it does nothing.
     */
    public void dealPicPick() {
        if (picCallback != null) {
            picCallback.pickPic(adapter.getImgListPath(), maxCount);
        }
    }

    public final void updateCountText() {
        if (gridView == null) {
            return;
        }
        if (countView == null) {
            return;
        }
        // Reads the adapter back from the grid and updates the text only if it is an
        // InserImgAdapter. For example, 3 real items and limit 9 → "3/9".
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter instanceof InserImgAdapter) {
            InserImgAdapter adapter = (InserImgAdapter) (listAdapter);
            countView.setText(adapter.getRealItemCount() + "/" + maxCount);
        }
    }

    /**
     * maxCount is stored even if the views are not ready yet. For example, setMaxCount(4) with 2
     * pictures sets the adapter limit to 4 and the text to "2/4".
     */
    public void setMaxCount(int nowMwxCount) {
        this.maxCount = nowMwxCount;
        if (gridView == null) {
            return;
        }
        if (countView == null) {
            return;
        }
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter instanceof InserImgAdapter) {
            InserImgAdapter adapter = (InserImgAdapter) (listAdapter);
            adapter.setMaxNum(maxCount);
        }
        updateCountText();
    }

    /**
     * The same callback is kept here for dealPicPick and also handed to the adapter, when one
     * exists.
     */
    public void setOnPickPickListener(PickPicCallback pickPicCallback) {
        this.picCallback = pickPicCallback;
        if (null != adapter) {
            adapter.setOnPickPickListener(pickPicCallback);
        }

    }

    /**
     * 用于回调。
     */
    public interface PickPicCallback {
        /**
         * @param imgListPath 已选取的图片路径
         * @param maxCount    可选取的最大图片数量
         */
        void pickPic(ArrayList<String> imgListPath, int maxCount);


        /**
         * 图片上传回调
         *
         * @param img
         * @param uploadSucc
         */
        void uploadImg(InserImgAdapter.ImgBean img, boolean uploadSucc);

        void jumpToDetail(ArrayList<String> imgListPath,int position);
    }
}
