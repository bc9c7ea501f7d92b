/*
 * Text view for a fixed reply item. In landscape it ignores its text and measures to a fixed
 * height of 55 dp at the width the parent offers; in portrait it measures like a normal TextView.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbedor.k12.group.util.GroupUtil;

/**
 * 固定回复的文本区域
 */
public class FixContentItemTextView extends TextView {
    public FixContentItemTextView(Context context) {
        super(context);
    }

    public FixContentItemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixContentItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixContentItemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This gives every landscape item the same height, however long its text is.
        if (GroupUtil.isLandscape(getContext())) {
            int height = GroupUtil.dipToPixel2(getContext(), 55);
            // getSize ignores the spec mode, so the width is the size carried by the spec even
            // when the mode is UNSPECIFIED.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
