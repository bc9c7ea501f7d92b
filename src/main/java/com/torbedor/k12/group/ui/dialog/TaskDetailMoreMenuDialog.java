/*
 * Pops up a small undimmed menu anchored at the top-right corner. Its layout is inflated in
 * onCreate, and it has one finish-task item. Choosing that item passes 22 to the registered
 * MenuClickListener. Any click dismisses the menu, whether or not a listener is set. The width
 * comes from a dimension resource, the height wraps the content, and the menu is offset by values
 * built from 10 and 50 through GroupUtils.dipToPixel.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtils;

public final class TaskDetailMoreMenuDialog extends BaseDialog implements OnClickListener {

    private View mMenuView;
    private MenuClickListener mListener;
    private View mFinishTaskView;

    public TaskDetailMoreMenuDialog(Context context) {
        super(context, R.style.dialog_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_task_detail_more_menu, null);
        setContentView(mMenuView);
        mFinishTaskView = findViewById(R.id.menu_finish_task);
        mFinishTaskView.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs each time the dialog's window is attached and applies the PluginRely
        // book-detail animation to that window.
        PluginRely.setBookDetailWindowAnim(getWindow());
    }

    protected int getDialogWidth() {
        return PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_menu_container_with);
    }

    protected int getDialogHeight() {
        return FrameLayout.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        // A dim amount of zero leaves the screen behind the menu at full brightness.
        return 0f;
    }

    protected int getDialogGravity() {
        // RIGHT | TOP puts the menu in the top-right corner, and the offsets below move it in from
        // that corner.
        return Gravity.RIGHT | Gravity.TOP;
    }

    protected int getOffsetX() {
        return GroupUtils.dipToPixel(getContext(), 10);
    }

    protected int getOffsetY() {
        return GroupUtils.dipToPixel(getContext(), 50);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the finish-task item reports to the listener, and a null listener is skipped;
        // dismiss still runs for every click.
        if (v == mFinishTaskView) {
            if (mListener != null) {
                mListener.onMenuClick(22);
            }
        }
        dismiss();
    }

    /**
     * The callback receives the code of the chosen item; this dialog only ever sends 22.
     */
    public interface MenuClickListener {
        void onMenuClick(int position);
    }

}
