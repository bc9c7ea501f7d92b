/*
 * Shows a small drop-down menu near the top right with a single finish-task entry. A tap on that
 * entry reports a fixed code to OnMoreMenuClickListener, and the dialog then closes.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

public final class TaskDetailMenuDialog extends BaseDialog implements View.OnClickListener {
    private View contentView;
    private View finishTaskView;
    private OnMoreMenuClickListener listener;

    public TaskDetailMenuDialog(Context con) {
        super(con, R.style.dialog_default);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent and set as the content view, so findViewById
        // can then locate the menu entry.
        contentView = mInflater.inflate(R.layout.dialog_task_detail_more_menu, null);
        setContentView(contentView);
        finishTaskView = findViewById(R.id.menu_finish_task);
        finishTaskView.setOnClickListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window animation is set once the window is attached and getWindow returns it.
        PluginRely.setBookDetailWindowAnim(getWindow());
    }

    protected final int getDialogWidth() {
        return PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_container_with);
    }

    protected final int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A dim amount of 0 leaves the screen behind the menu undimmed.
     */
    protected final float getDimAmount() {
        return 0f;
    }

    /**
     * Gravity.RIGHT, unlike END, keeps the menu on the right side even in right-to-left layouts.
     * It is offset 10dp and 50dp from that corner.
     */
    protected final int getDialogGravity() {
        return Gravity.TOP | Gravity.RIGHT;
    }

    protected final int getOffsetX() {
        return GroupUtil.dipToPixel(getContext(), 10);
    }

    protected final int getOffsetY() {
        return GroupUtil.dipToPixel(getContext(), 50);
    }

    public final void setOnMenuClickListener(OnMoreMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (v == finishTaskView && listener != null) {
            // 22: finish-task menu code passed to the listener
            listener.onMenuClick(22);
        }
        // The dialog closes whether or not a listener was set.
        dismiss();
    }

    public interface OnMoreMenuClickListener {
        void onMenuClick(int result);
    }
}
