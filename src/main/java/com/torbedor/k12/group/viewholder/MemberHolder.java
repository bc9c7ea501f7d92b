/*
 * Holder for a member row whose root view must be a CircleMemberLinerLayout. It fixes the row
 * height and exposes its child views publicly, because it has no bind method and callers fill them
 * in directly.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.CircleMemberLinerLayout;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.CommonUtil;

public final class MemberHolder extends RecyclerView.ViewHolder {

    public View dividerView;

    public CircleMemberLinerLayout container;

    public MultiShapeView headView;

    public View shieldTagView;

    public TextView nameView;

    public View arrowView;

    public MemberHolder(View itemView) {
        super(itemView);
        // The cast throws ClassCastException if the root passed in is any other view type.
        container = (CircleMemberLinerLayout) itemView;
        // Sets full width and a height of 62 dp converted to pixels, replacing any layout params
        // the view already had.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dipToPixel(PluginRely.getAppContext(), 62)));
        dividerView = itemView.findViewById(R.id.divide_view);
        headView = itemView.findViewById(R.id.member_head_view);
        // The default avatar bitmap gives headView a fallback image before any image is set.
        headView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(),
                R.drawable.idea_default_avatar));
        shieldTagView = itemView.findViewById(R.id.shield_tag_view);
        nameView = itemView.findViewById(R.id.member_name_tv);
        arrowView = itemView.findViewById(R.id.arrow_next_iv);
    }
}
