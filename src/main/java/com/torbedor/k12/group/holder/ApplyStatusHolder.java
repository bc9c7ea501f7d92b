/*
 * Binds one of the user's own group applications into a list row: a status icon chosen from the
 * bean's result code, a status description from the bean, the apply time and the family name.
 * Views are looked up once in the constructor and reused on every bind.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyBean;

public final class ApplyStatusHolder extends RecyclerView.ViewHolder {

	private ImageView statusIcon;
	private TextView statusText;
	private TextView applyTimeText;
	private TextView applyContentText;
	public View divideView;

	public ApplyStatusHolder(View itemView) {
		super(itemView);

		statusIcon = (ImageView) itemView.findViewById(R.id.iv_deal_status);
		statusText = (TextView) itemView.findViewById(R.id.tv_deal_status);
		applyTimeText = (TextView) itemView.findViewById(R.id.tv_apply_time);
		applyContentText = (TextView) itemView.findViewById(R.id.tv_apply_content);
		divideView = itemView.findViewById(R.id.view_apply_divide);
	}

	/**
	 * A null bean returns without touching the views, so a recycled row keeps whatever it showed
	 * before. Results 4, 3 and 2 each pick their own icon; any other value, such as 0 or 1, falls
	 * to the applying icon.
	 */
	public final void bindData(GroupApplyBean applyBean) {
		if (applyBean != null) {
			if (applyBean.result == 4) {
				statusIcon.setImageResource(R.drawable.icon_apply_status_outtime);
			} else if (applyBean.result == 3) {
				statusIcon.setImageResource(R.drawable.icon_apply_status_refuse);
			} else if (applyBean.result == 2) {
				statusIcon.setImageResource(R.drawable.icon_apply_status_accept);
			} else {
				statusIcon.setImageResource(R.drawable.icon_apply_status_applying);
			}

			statusText.setText(applyBean.getDesForResultMyApply());
			applyTimeText.setText("申请时间：" + applyBean.applyTime);
			applyContentText.setText("申请加入 \u201c" + applyBean.className + "\u201d 家族");
		}
	}
}
