/*
 * Binds one row for a group-join request the user sent. It shows a status icon chosen from the
 * request's result code, a status label, the request time and a line naming the group. A null bean
 * leaves the row's views unchanged.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyBean;

public final class ApplyHolder extends RecyclerView.ViewHolder {

    private ImageView statusIcon;
    private TextView statusText;
    private TextView timeText;
    private TextView contentText;
    /**
     * Public, unlike the other views, so code outside this holder can reach the divider; bindData
     * never touches it.
     */
    public View divideView;

    public ApplyHolder(View view) {
        super(view);
        statusIcon = (ImageView) view.findViewById(R.id.iv_deal_status);
        statusText = (TextView) view.findViewById(R.id.tv_deal_status);
        timeText = (TextView) view.findViewById(R.id.tv_apply_time);
        contentText = (TextView) view.findViewById(R.id.tv_apply_content);
        divideView = view.findViewById(R.id.view_apply_divide);
    }

    /**
     * Nothing is set for a null bean, so a recycled row would keep the previous item's content.
     */
    public final void bindData(GroupApplyBean bean) {
        if (bean != null) {
            // Any result other than 2, 3 or 4 falls through to the pending icon. For example,
            // result 7 shows the same icon as result 1.
            switch (bean.result) {
                case 4://申请超时
                    statusIcon.setImageResource(R.drawable.icon_apply_status_outtime);
                    break;
                case 3://已拒绝
                    statusIcon.setImageResource(R.drawable.icon_apply_status_refuse);
                    break;
                case 2://已同意
                    statusIcon.setImageResource(R.drawable.icon_apply_status_accept);
                    break;
                case 1://待处理
                default:
                    statusIcon.setImageResource(R.drawable.icon_apply_status_applying);
                    break;
            }
            // The label comes from the bean, so the icon and the label are decided in separate
            // places.
            statusText.setText(bean.getDesForResultMyApply());
            timeText.setText("申请时间：" + bean.applyTime);
            contentText.setText("申请加入 " + "“" + bean.className + "”" +" 群组");
        }
    }
}
