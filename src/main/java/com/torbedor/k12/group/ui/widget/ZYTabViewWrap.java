/*
 * Extends ZYTabView so that in landscape it lays out the tab text views itself, giving each an
 * equal share of the width capped at itemMaxWidth. In any other orientation it uses the parent's
 * layout. The cap comes from the first attribute of ErrorCodes.codeSetE, falls back to 150 dp, and
 * can be changed with setItemMaxWidth. updateSelectDive turns a NaN ratio into 0 before passing it
 * on.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.ErrorCodes;
import com.torbedor.k12.group.util.GroupUtil;

public class ZYTabViewWrap extends ZYTabView {

    private int itemMaxWidth;

    public ZYTabViewWrap(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ZYTabViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ZYTabViewWrap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ErrorCodes.codeSetE);
            itemMaxWidth = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
        // A zero result counts as unset, whether attrs were null or the attribute was 0, so the
        // 150 dp default applies in both cases.
        if (itemMaxWidth == 0) {
            itemMaxWidth = GroupUtil.dipToPixel2(getContext(), 150);
        }
    }

    public void setItemMaxWidth(int itemMaxWidth) {
        this.itemMaxWidth = itemMaxWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (GroupUtil.isLandscape(getContext())) {
            // In landscape, tabs share the width equally, capped at itemMaxWidth and centered
            final TextView[] textViews = getTabTextViews();
            int piece = textViews == null ? 0 : textViews.length;
            int everyHeight = getMeasuredHeight();
            if (piece != 0) {
                int everyWidth = getMeasuredWidth() / piece;
                int startX = 0;
                if (everyWidth > itemMaxWidth) {
                    everyWidth = itemMaxWidth;
                    // The capped tabs are centered as a group. For example, a width of 600 with 3
                    // tabs gives 200 each. With a cap of 150 that becomes 150 each, and startX is
                    // (600 - 450) / 2 = 75, so the tabs span 75-225, 225-375 and 375-525.
                    startX = (getMeasuredWidth() - itemMaxWidth * piece) / 2;
                }
                for (int i = 0; i < piece; ++i) {
                    textViews[i].layout(startX, (everyHeight - textViews[i].getMeasuredHeight()) / 2, startX + everyWidth, everyHeight);
                    startX += everyWidth;
                }
            }
        } else {
            // Any error from the parent's layout is logged and not rethrown, so the layout pass
            // still completes.
            try {
                super.onLayout(changed, l, t, r, b);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public void updateSelectDive(int pieceIndex, float radio) {
        if (Float.isNaN(radio)) {
            radio = 0.f;
        }
        super.updateSelectDive(pieceIndex, radio);
    }
}
