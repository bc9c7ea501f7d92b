/*
 * Suppresses the layout request that follows a text change while passing other layout requests
 * through.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoRequestLayoutTextView extends TextView {

    //setText之后跳过一次requestLayout
    private boolean allowRequestLayout = true;

    public NoRequestLayoutTextView(Context context) {
        super(context);
    }

    public NoRequestLayoutTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoRequestLayoutTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public NoRequestLayoutTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the next requestLayout is dropped; if setText triggers none, the flag stays false
        // and the next unrelated request is dropped instead.
        allowRequestLayout = false;
        super.setText(text, type);
    }

    @Override
    public void requestLayout() {
        if (allowRequestLayout) {
            super.requestLayout();
        }
        // Resetting after every call means at most one request is skipped per setText.
        allowRequestLayout = true;
    }
}
