/*
 * Top-right popup menu inflated from a layout whose finish-task entry is the only view given a
 * click listener. A click on that entry reports the fixed code 22 to the listener, if one is set,
 * and the dialog then dismisses itself. No other code is ever sent.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

public final class TaskMoreMenuDialog extends BaseDialog implements View.OnClickListener {

    public interface TaskMenuListener {
        public void onMenuClick(int which);
    }

    private TaskMenuListener listener;
    private View finishTaskButton;
    private View contentView;

    public TaskMoreMenuDialog(Context context) {
        super(context, R.style.dialog_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout params from the XML are not applied; size
        // and position come from the getDialog and getOffset overrides.
        contentView = inflater.inflate(R.layout.dialog_task_detail_more_menu, null);
        setContentView(contentView);

        finishTaskButton = findViewById(R.id.menu_finish_task);
        finishTaskButton.setOnClickListener(this);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected float getDimAmount() {
        // Zero dim keeps the screen behind the menu undimmed.
        return 0.0f;
    }

    @Override
    protected int getDialogWidth() {
        return PluginRely.getAppContext().getResources()
                .getDimensionPixelOffset(R.dimen.common_menu_container_with);
    }

    @Override
    protected int getDialogHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getOffsetX() {
        // Offsets of 10dp across and 50dp down from the top-right corner set by getDialogGravity.
        return CommonUtil.dipToPixel(getContext(), 10);
    }

    @Override
    protected int getOffsetY() {
        return CommonUtil.dipToPixel(getContext(), 50);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    	// 弹窗动画
    	PluginRely.setBookDetailWindowAnim(getWindow());
    }

    public void setOnMenuClickListener(TaskMenuListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (v == finishTaskButton) {
            if (listener != null) {
                listener.onMenuClick(22);
            }
        }

        // Dismissal happens for any click routed here, whether or not a listener is set.
        this.dismiss();
    }


}
