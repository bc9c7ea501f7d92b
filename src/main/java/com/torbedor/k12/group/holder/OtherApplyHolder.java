/*
 * Binds an application someone else sent to join one of the user's families: avatar, nickname, a
 * tip naming the family, and either the agree and refuse buttons or a status text. The buttons and
 * the divider are public, so code outside the holder can attach listeners and toggle the divider.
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
import com.torbedor.k12.group.util.GroupUtil;

public final class OtherApplyHolder extends RecyclerView.ViewHolder {

	private MultiShapeView headView;
	private TextView dealStatueText;
	private TextView userNameText;
	private TextView applyTipText;
	public View applyDivideView;
	public View agreeButton;
	public View refuseButton;

	private View buttonLayout;

	public OtherApplyHolder(View itemView) {
		super(itemView);

		headView = (MultiShapeView) itemView.findViewById(R.id.head_view);
		headView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.idea_default_avatar));
		dealStatueText = (TextView) itemView.findViewById(R.id.tv_deal_statue);
		userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
		applyTipText = (TextView) itemView.findViewById(R.id.tv_apply_tip);
		applyDivideView = itemView.findViewById(R.id.view_apply_divide);
		agreeButton = itemView.findViewById(R.id.btn_other_apply_agree);
		refuseButton = itemView.findViewById(R.id.btn_other_apply_refuse);
		buttonLayout = itemView.findViewById(R.id.btn_other_apply_layout);
	}

	/**
	 * Does nothing for a null bean, which leaves a recycled row's old content in place.
	 */
	public final void bindData(GroupApplyBean applyBean) {
		if (applyBean != null) {
			GroupUtil.setCover(headView, applyBean.applyUserAvatar);

			userNameText.setText(applyBean.applyUserNick);
			applyTipText.setText("申请加入你的 \u201c" + applyBean.className + "\u201d 家族");

			// Status 1 shows the buttons and hides the status text; any other status does the
			// reverse, using the text from getDesForResultOtherApply. Both branches set both
			// visibilities, because a recycled row may still carry the other state.
			if (applyBean.status == 1) {
				dealStatueText.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.VISIBLE);
			} else {

				dealStatueText.setText(applyBean.getDesForResultOtherApply());
				dealStatueText.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.GONE);
			}
		}
	}
}
