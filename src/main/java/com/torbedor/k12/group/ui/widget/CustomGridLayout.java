/*
 * Places views built by a BaseAdapter in a fixed-column grid that does not scroll. setAdapter and
 * notifyDataSetChanged either create the children or rebind the existing ones when the counts
 * match. onMeasure gives every column the same exact width and adds up the tallest child of each
 * row plus the vertical spacing. onLayout then moves down by each row's tallest child and adds the
 * spacing per row index.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CustomGridLayout extends ViewGroup {
    private BaseAdapter adapter;
    //水平布局间距和行间距
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Defaults to 3. It must be positive, because measure and layout divide by it and take it as a
     * modulus.
     */
    private int columnNumber = 3;
    /**
     * Holds the tallest child height of the row being measured. It is reset at each row end and is
     * used only inside onMeasure.
     */
    private int rowHeight;

    public CustomGridLayout(Context context) {
        super(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    /**
     * Pixels between columns. Neither spacing setter requests layout, so set them before the
     * children are measured.
     */
    public void setHSpacingPX(int spacingPixel){
        this.horizontalSpacing = spacingPixel;
    }

    public void setVerticalSpacing(int spacingPixel){
        this.verticalSpacing = spacingPixel;
    }

    /**
     * If the old and new adapters have the same count, each existing child is passed in as
     * convertView and the view getView returns is discarded. The adapter must therefore update
     * that view in place. Otherwise every child is rebuilt, and a null adapter simply clears the
     * grid.
     */
    public void setAdapter(BaseAdapter adapter) {
        if(this.adapter != null && adapter != null
                && this.adapter.getCount() == adapter.getCount()){
            this.adapter = adapter;
            for(int i = 0;i<this.adapter.getCount();i++){
                this.adapter.getView(i, getChildAt(i), null);
            }
            return;
        }
        removeAllViews();
        this.adapter = adapter;
        int num = adapter == null ? 0 : adapter.getCount();
        for(int i = 0;i<num;i++){
            View v = this.adapter.getView(i, null, null);
            // The MATCH_PARENT width in these params has no effect, because onMeasure always
            // measures a visible child at the exact column width.
            addView(v, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
    public void notifyDataSetChanged(){
        if(adapter == null){
            removeAllViews();
            return;
        }
        // Compares against the current child count, not the previous adapter count. Rebinding is
        // chosen whenever the two sizes match.
        if(getChildCount() == adapter.getCount()){
            for(int i = 0;i<adapter.getCount();i++){
                adapter.getView(i, getChildAt(i), null);
            }
        }else{
            removeAllViews();
            for(int i = 0;i<adapter.getCount();i++){
                View v = adapter.getView(i, null, null);
                addView(v, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public BaseAdapter getAdapter(){
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cc = getChildCount();
        if(cc == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //所有子控件不考虑margin
        int allWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        int finalHeight = 0;

        rowHeight = 0;
        for(int i =0;i<cc;i++){
            View v = getChildAt(i);
            if(v.getVisibility() == GONE){
                // A gone child still holds its cell index. If it ends a row or is the last child,
                // the height of that row so far plus the spacing is still added.
                if((i + 1) % columnNumber == 0 || i == cc -1){
                    finalHeight += rowHeight + verticalSpacing;
                    rowHeight = 0;
                }
                continue;
            }
            // Example: width 320, padding 10 on each side, spacing 10 and 3 columns give ww 280
            // and a cell width of 93. The 1-pixel remainder stays unused.
            int ww = allWidth - pl -pr -horizontalSpacing*(columnNumber -1);
            // Height uses the parent's own spec, with no padding taken off.
            v.measure(MeasureSpec.makeMeasureSpec(ww/columnNumber, MeasureSpec.EXACTLY), heightMeasureSpec);
            int childHeight = getChildAt(i).getMeasuredHeight();
            if(childHeight >= rowHeight){
                rowHeight = childHeight;
            }
            if((i + 1) % columnNumber == 0){
                finalHeight += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Closes a partial last row. When cc is a multiple of columnNumber, the modulo branch
            // above has already closed it.
            if(cc % columnNumber != 0 && i == cc -1){
                finalHeight += rowHeight + verticalSpacing;
            }
        }
        // Takes off the spacing added after the last row, then adds the vertical padding. Example:
        // two rows 50 and 40 high, spacing 8 and no padding give 58 + 48 - 8 = 98.
        finalHeight += pt  + pb -verticalSpacing;
        setMeasuredDimension(allWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cc =  getChildCount();
        if(cc == 0){
            return;
        }
        int pl = getPaddingLeft();
        getPaddingRight();
        int pt = getPaddingTop();
        int left = 0,top = pt, chw= 0, chh = 0, rowIndex = 0, columnIndex = 0;
        int lineHeight = 0;
        for(int i =0;i<cc;i++){
            View ch = getChildAt(i);
            rowIndex = i / columnNumber;
            columnIndex = i % columnNumber;
            // Each new row starts below the tallest laid-out child of the previous row. A row
            // whose children are all gone adds no height here, but it still counts in rowIndex.
            if(columnIndex == 0){
                top += lineHeight;
                lineHeight = 0;
            }
            if(ch.getVisibility() == GONE){
                continue;
            }
            chw = ch.getMeasuredWidth();
            chh = ch.getMeasuredHeight();
            // The column offset uses this child's own measured width. For visible children this
            // equals the cell width, because onMeasure set it exactly.
            left = pl + columnIndex * (chw + horizontalSpacing);
            if(chh >= lineHeight){
                lineHeight = chh;
            }
            // Spacing is added as rowIndex times verticalSpacing on top of the summed row heights.
            // With heights 50 and 40 and spacing 8, the second row starts at 58, matching
            // onMeasure.
            ch.layout(left, top + rowIndex * (verticalSpacing), left + chw, top+rowIndex*(verticalSpacing) + chh);
        }
    }
}
