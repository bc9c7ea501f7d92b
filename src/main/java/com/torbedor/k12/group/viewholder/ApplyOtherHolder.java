/*
 * Row holder for another user's request to join one of the viewer's groups. The constructor looks
 * up the child views once. bindData then fills in the avatar, nickname and group name, and shows
 * either the result text or the agree/refuse buttons. The divider and both buttons are public so
 * outside code can set their visibility or attach click handlers.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.CommonUtil;

public final class ApplyOtherHolder extends RecyclerView.ViewHolder {

    private MultiShapeView headView;

    private TextView statusView;

    private TextView userNameView;

    private TextView tipView;

    public View dividerView;

    private View operateLayout;

    public View agreeButton;

    public View refuseButton;

    public ApplyOtherHolder(View itemView) {
        super(itemView);
        headView = itemView.findViewById(R.id.head_view);
        // The default avatar bitmap is set at construction, so headView has a fallback image
        // before any bind.
        headView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.idea_default_avatar));
        statusView = itemView.findViewById(R.id.tv_deal_statue);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        tipView = itemView.findViewById(R.id.tv_apply_tip);
        dividerView = itemView.findViewById(R.id.view_apply_divide);
        agreeButton = itemView.findViewById(R.id.btn_other_apply_agree);
        refuseButton = itemView.findViewById(R.id.btn_other_apply_refuse);
        operateLayout = itemView.findViewById(R.id.btn_other_apply_layout);
    }

    /**
     * A null item returns at once and leaves the row showing its previous content, because
     * RecyclerView reuses holders.
     */
    public final void bindData(GroupApplyBean item) {
        if (item == null) {
            return;
        }

        CommonUtil.setCover(headView, item.applyUserAvatar);
        userNameView.setText(item.applyUserNick);
        tipView.setText("申请加入你的 “" + item.className + "” 家族");

        // Status 1 hides the status text and shows the operate buttons. Any other status shows the
        // text from getDesForResultOtherApply and hides the buttons.
        if (item.status == 1) {
            statusView.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            statusView.setText(item.getDesForResultOtherApply());
            statusView.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
        }
    }
}
