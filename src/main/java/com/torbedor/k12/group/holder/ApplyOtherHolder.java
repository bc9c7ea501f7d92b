/*
 * Binds one row for a join request that another user sent to one of the user's groups. It shows an
 * avatar, a nickname, a line naming the group, and either the agree/refuse controls or a status
 * label. The bean's status field picks which of the two appears. Each bind shows exactly one of
 * them, so a recycled row never shows both.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.GroupUtils;

public final class ApplyOtherHolder extends RecyclerView.ViewHolder {

    /**
     * These are public so code outside this holder can attach handlers or adjust them. bindData
     * only toggles their enclosing layout.
     */
    public View agreeButton;
    public View refuseButton;
    public View divideView;

    private MultiShapeView avatarView;
    private TextView statusText;
    private View operationLayout;
    private TextView userNameText;
    private TextView tipText;

    public ApplyOtherHolder(View view) {
        super(view);
        avatarView = (MultiShapeView) view.findViewById(R.id.head_view);
        // The placeholder avatar is set once per holder rather than on every bind, because one
        // holder is reused across many rows.
        avatarView.setDefaultImageBitmap(
                VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.idea_default_avatar));
        statusText = (TextView) view.findViewById(R.id.tv_deal_statue);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        tipText = (TextView) view.findViewById(R.id.tv_apply_tip);
        divideView = view.findViewById(R.id.view_apply_divide);
        agreeButton = view.findViewById(R.id.btn_other_apply_agree);
        refuseButton = view.findViewById(R.id.btn_other_apply_refuse);
        operationLayout = view.findViewById(R.id.btn_other_apply_layout);
    }

    public final void bindData(GroupApplyBean bean) {
        if (bean != null) {
            GroupUtils.setCover(avatarView, bean.applyUserAvatar);
            userNameText.setText(bean.applyUserNick);
            tipText.setText("申请加入你的 " + "“" + bean.className + "”" + " 群组");

            // Status 1 is the only case that offers actions. For example, status 2 hides the
            // buttons and shows the text from getDesForResultOtherApply instead.
            if (bean.status == 1) {// 待处理 -> 同意 / 拒绝
                statusText.setVisibility(View.GONE);
                operationLayout.setVisibility(View.VISIBLE);
            } else {
                statusText.setText(bean.getDesForResultOtherApply());
                statusText.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
            }
        }
    }
}
