/* Stand-in for the host app's ZYTabView: a row of equal-width tab TextViews with an underline under the
 * selected one (moved by updateSelectDive while the pager scrolls) and a divider line at the bottom. */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZYTabView extends LinearLayout {

    public interface OnHeadTabClickedListener {
        void onTabClicked(int index, View v);
    }

    private TextView[] tabs;
    private int selected;
    private float offset;
    private int selectedColor = Color.parseColor("#E8554D");
    private int unselectedColor = Color.parseColor("#666666");
    private int tabTextSize = 14;
    private int selectTextSize = 0;
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divPaint = new Paint();
    private OnHeadTabClickedListener listener;

    public ZYTabView(Context context) {
        this(context, null);
    }

    public ZYTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        selectPaint.setColor(selectedColor);
        divPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void buildTab(String[] names) {
        removeAllViews();
        if (names == null) {
            tabs = null;
            return;
        }
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(names[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClicked(index, v);
                    }
                }
            });
            tabs[i] = tv;
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (selected >= names.length) {
            selected = 0;
        }
        offset = 0;
        applyStyles();
    }

    public TextView[] getTabTextViews() {
        return tabs;
    }

    public int getIndexSelected() {
        return selected;
    }

    public void setIndexSelected(int index) {
        selected = index;
        offset = 0;
        applyStyles();
        invalidate();
    }

    public void updateSelectDive(int index, float offset) {
        this.selected = index;
        this.offset = offset;
        invalidate();
    }

    public void setOnTabClickedListener(OnHeadTabClickedListener l) {
        listener = l;
    }

    public void setSelectedTabColor(int color) {
        selectedColor = color;
        applyStyles();
    }

    public void setUnSelectedTabColor(int color) {
        unselectedColor = color;
        applyStyles();
    }

    /** Tab text size in sp. */
    public void setTabTextSize(int sp) {
        tabTextSize = sp;
        applyStyles();
    }

    /** Text size (sp) of the selected tab. */
    public void setSelectTextSize(int sp) {
        selectTextSize = sp;
        applyStyles();
    }

    public void setDivColor(int color) {
        divPaint.setColor(color);
        invalidate();
    }

    public void setSelectPaintColor(int color) {
        selectPaint.setColor(color);
        invalidate();
    }

    private void applyStyles() {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            boolean on = i == selected;
            tabs[i].setTextColor(on ? selectedColor : unselectedColor);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, on && selectTextSize > 0 ? selectTextSize : tabTextSize);
            tabs[i].setSelected(on);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, h - Math.max(1, dp(0.5f)), getWidth(), h, divPaint);
        if (tabs == null || tabs.length == 0 || selected < 0 || selected >= tabs.length) {
            return;
        }
        TextView tab = tabs[selected];
        float left = tab.getLeft(), right = tab.getRight();
        if (offset > 0 && selected + 1 < tabs.length) {
            TextView next = tabs[selected + 1];
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float w = Math.min(dp(20), right - left);
        float cx = (left + right) / 2;
        canvas.drawRect(cx - w / 2, h - dp(3), cx + w / 2, h, selectPaint);
    }
}
