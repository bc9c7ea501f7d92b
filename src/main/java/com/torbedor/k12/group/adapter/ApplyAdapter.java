/*
 * Shows a group's join applications in a RecyclerView as two sections, pending and replied, each
 * led by a title row. setData stores both lists and refreshes the view. getItemCount,
 * getItemViewType and onBindViewHolder all derive the row layout from the two list sizes, so they
 * must agree on every position. When both sections show, a spacer row separates them.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.holder.ApplyHolder;
import com.torbedor.k12.group.holder.EmptyHolder;
import com.torbedor.k12.group.holder.TitleHolder;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.List;

public final class ApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<GroupApplyBean> repliedApplies;
	private List<GroupApplyBean> pendingApplies;

	public ApplyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// Title rows are 38dp tall, spacer rows 8dp with a background colour, and every other type
		// is an inflated application row.
		if (viewType == APPLY_ITEM_TITLE) {
			View itemView = View.inflate(context, R.layout.item_apply_list_section, null);
			holder = new TitleHolder(itemView);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtils.dipToPixel(PluginRely.getAppContext(), 38)));
		} else if (viewType == APPLY_ITEM_EMPTY) {
			View itemView = new View(context);
			holder = new EmptyHolder(itemView);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtils.dipToPixel(PluginRely.getAppContext(), 8)));
			itemView.setBackgroundResource(R.color.color_fff3f3f3);
		} else {
			View memberItemView = LayoutInflater.from(context).inflate(R.layout.item_my_apply_list_content, null, false);
			memberItemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ApplyHolder(memberItemView);
		}
		return holder;
	}


	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);

		if (viewType == APPLY_ITEM_TITLE) {
			TitleHolder titleHolder = (TitleHolder) holder;
			// Position 0 is the pending title whenever pending items exist, and the title at
			// pendingCount()+2 is the replied one; with no pending items the only title is the
			// replied one.
			if (pendingCount() != 0) {
				// 申请中 仅保留最近三十天
				if (repliedCount() == 0) {
					// 申请中
					titleHolder.bindData("申请中：", "（仅保留最近30天）");
				} else {
					// 申请中
					if (position == 0) {
						titleHolder.bindData("申请中：", "（仅保留最近30天）");
					} else {
						// 已反馈
						titleHolder.bindData("已反馈：", "");
					}
				}

			} else {
				// 已反馈
				titleHolder.bindData("已反馈：", "");
			}
		} else if (viewType != APPLY_ITEM_EMPTY) {
			ApplyHolder applyHolder = (ApplyHolder) holder;
			GroupApplyBean bean = null;
			// When only one list has items, they follow a single title at position 0, so the index
			// is position-1.
			if (pendingCount() == 0 && repliedCount() == 0) {
				//全无
				bean = null;
			} else if (pendingCount() == 0) {
				//无申请中
				bean = position == 0 ? null : repliedApplies.get(position - 1);
			} else if (repliedCount() == 0) {
				//无已处理
				bean = position == 0 ? null : pendingApplies.get(position - 1);
			} else {
				//其他
				if (position == 0 || position == pendingCount() + 2 || position == (pendingCount() + 1)) {
					// 第一个黑条 第一个Title 第一个分割条
					bean = null;
				} else {
					// With both sections, pending items occupy 1..pendingCount() and replied items
					// start at pendingCount()+3; for 2 pending and 3 replied, position 5 maps to
					// replied index 5-3-2 = 0.
					if (position <= pendingCount()) {
						bean = pendingApplies.get(position - 1);
					} else {
						bean = repliedApplies.get(position - 3 - pendingCount());
					}
				}
			}
			applyHolder.bindData(bean);
			// The first item under each title hides its divider: position 1, plus pendingCount()+3
			// when both sections show.
			if (pendingCount() == 0) {
				// 仅有已反馈
				applyHolder.divideView.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
			} else {
				if (repliedCount() == 0) {
					//无已反馈
					applyHolder.divideView.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
				} else {
					//都有
					applyHolder.divideView.setVisibility(position == 1 || position == pendingCount() + 3 ? View.INVISIBLE : View.VISIBLE);
				}
			}
		}
	}

	@Override
	public final int getItemViewType(int position) {
		int ret = APPLY_ITEM_DEFAULT;
		// With only one non-empty list, only position 0 is a title; with both, titles sit at 0 and
		// pendingCount()+2 and the spacer at pendingCount()+1.
		if ((pendingCount() == 0 || repliedCount() == 0)) {
			if (position == 0) {
				ret = APPLY_ITEM_TITLE;
			}
		} else {
			if (position == 0 || position == pendingCount() + 2) {
				ret = APPLY_ITEM_TITLE;
			} else if (position == (pendingCount() + 1)) {
				ret = APPLY_ITEM_EMPTY;
			}
		}
		return ret;
	}


	private int pendingCount() {
		return pendingApplies == null ? 0 : pendingApplies.size();
	}

	private int repliedCount() {
		return repliedApplies == null ? 0 : repliedApplies.size();
	}

	@Override
	public final int getItemCount() {
		// 分割线
		int mid = repliedCount() == 0 || pendingCount() == 0 ? 0 : 1;
		// One title per non-empty list, plus a spacer when both have items; 2 pending and 3
		// replied give 5+2+1 = 8 rows, and two empty or null lists give 0.
		int title = (repliedCount() != 0 ? 1 : 0) + (pendingCount() != 0 ? 1 : 0);
		int item = repliedCount() + pendingCount();
		return item + title + mid;
	}

	public final void setData(List<GroupApplyBean> pendings, List<GroupApplyBean> replieds) {
		// Either list may be null, which counts as empty; both are kept by reference.
		repliedApplies = replieds;
		pendingApplies = pendings;
		this.notifyDataSetChanged();
	}

	/**
	 * View-type codes; 0 is an application row.
	 */
	public static final int APPLY_ITEM_TITLE = 4;
	public static final int APPLY_ITEM_EMPTY = 5;
	public static final int APPLY_ITEM_DEFAULT = 0;
}
