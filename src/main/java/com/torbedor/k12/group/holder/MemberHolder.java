/*
 * Holds the views of one member row and exposes them as public fields for the caller to fill; it
 * binds no data itself.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.CircleMemberLinerLayout;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.GroupUtil;

public final class MemberHolder extends RecyclerView.ViewHolder {

	public CircleMemberLinerLayout memberLayout;
	public View shieldTagView;
	public MultiShapeView headView;
	public TextView memberNameTv;
	public View arrowNextView;
	public View dividerView;

	public MemberHolder(View itemView) {
		super(itemView);

		// The item view must be a CircleMemberLinerLayout, or this cast throws ClassCastException.
		memberLayout = (CircleMemberLinerLayout) itemView;
		// Replaces any inflated layout params with full width and a fixed 62 dp height, converted
		// to pixels with the app context.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtil.dipToPixel(PluginRely
				.getAppContext(), 62)));

		dividerView = itemView.findViewById(R.id.divide_view);

		headView = (MultiShapeView) itemView.findViewById(R.id.member_head_view);
		// The default avatar bitmap is set once at creation rather than on each bind.
		headView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.idea_default_avatar));
		shieldTagView = itemView.findViewById(R.id.shield_tag_view);
		memberNameTv = (TextView) itemView.findViewById(R.id.member_name_tv);
		arrowNextView = itemView.findViewById(R.id.arrow_next_iv);
	}
}
