/*
 * Row holder for one of the viewer's own join requests. It shows an outcome icon and text, the
 * time of the request and the target group name. bindData picks the icon from item.result and
 * takes the text from getDesForResultMyApply.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyBean;

public final class ApplyRecordHolder extends RecyclerView.ViewHolder {

    public View dividerView;

    private ImageView statusIconView;

    private TextView statusTextView;

    private TextView applyTimeView;

    private TextView applyContentView;

    public ApplyRecordHolder(View itemView) {
        super(itemView);
        statusIconView = itemView.findViewById(R.id.iv_deal_status);
        statusTextView = itemView.findViewById(R.id.tv_deal_status);
        applyTimeView = itemView.findViewById(R.id.tv_apply_time);
        applyContentView = itemView.findViewById(R.id.tv_apply_content);
        dividerView = itemView.findViewById(R.id.view_apply_divide);
    }

    /**
     * A null item returns at once and leaves the recycled row showing its previous content.
     */
    public final void bindData(GroupApplyBean item) {
        if (item == null) {
            return;
        }

        // Results 4, 3 and 2 each get their own icon. Any other value, including an unknown code,
        // falls back to the applying icon.
        if (item.result == 4) {
            statusIconView.setImageResource(R.drawable.icon_apply_status_outtime);
        } else if (item.result == 3) {
            statusIconView.setImageResource(R.drawable.icon_apply_status_refuse);
        } else if (item.result == 2) {
            statusIconView.setImageResource(R.drawable.icon_apply_status_accept);
        } else {
            statusIconView.setImageResource(R.drawable.icon_apply_status_applying);
        }

        statusTextView.setText(item.getDesForResultMyApply());
        applyTimeView.setText("申请时间：" + item.applyTime);
        applyContentView.setText("申请加入 “" + item.className + "” 家族");
    }
}
