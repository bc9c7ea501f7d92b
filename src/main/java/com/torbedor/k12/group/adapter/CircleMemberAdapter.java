/*
 * Lists a circle's owner and members in a RecyclerView, with a section header before the owner and
 * another before the members. setData stores the body and the manage right without refreshing, and
 * getItemCount, getItemViewType and onBindViewHolder derive every position from whether an owner
 * exists and how many members are loaded. Rows report taps, and in manager mode a long press leads
 * to openMenu, whose entries report back through MemberClickListener via this package's listener
 * classes.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.holder.MemberHolder;
import com.torbedor.k12.group.holder.SectionHolder;
import com.torbedor.k12.group.model.CircleMember;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.util.GroupUtils;

public final class CircleMemberAdapter extends RecyclerView.Adapter {

	private Context context;
	private MemberListBody listBody;
	/**
	 * Package-private so the row and menu listeners can read it at click time; when it is null,
	 * clicks do nothing.
	 */
	MemberClickListener clickListener;
	/**
	 * managerMode controls row click and long-press handling, and canManage decides which entries
	 * openMenu shows.
	 */
	private boolean managerMode;
	private boolean canManage;

	public interface MemberClickListener {

		void onMemberItemClick(CircleMember member);

		void onMemberShieldClick(CircleMember member);

		void onMemberBanedClick(CircleMember member);

		void onMemberDeleteClick(CircleMember member);
	}

	public CircleMemberAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify the RecyclerView; the caller triggers the refresh.
	 */
	public final void setData(MemberListBody listBody, boolean canManage) {
		this.listBody = listBody;
		this.canManage = canManage;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;

		// Section headers are 48dp tall; every other type is a member row.
		if (viewType == SECTION_ITEM_VIEW_TYPE) {
			View itemView = View.inflate(context, R.layout.item_member_list_section, null);
			holder = new SectionHolder(itemView);
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					GroupUtils.dipToPixel(PluginRely.getAppContext(), 48)));
		} else {
			View memberItemView = View.inflate(context, R.layout.item_member_list, null);
			holder = new MemberHolder(memberItemView);
		}
		return holder;
	}

	private int ownerCount() {
		return (listBody == null || listBody.owner == null) ? 0 : 1;
	}

	private int memberCount() {
		return (listBody == null || listBody.memberList == null) ? 0 : listBody.memberList.size();
	}

	/**
	 * Prefers circleInfo.memberTotal when positive, then pageInfo.totalRecord, then the loaded
	 * size; memberTotal 0, totalRecord 57 and 20 loaded rows show 57. A null memberList gives 0
	 * regardless of the totals.
	 */
	private int totalMemberCount() {
		if (listBody == null || listBody.memberList == null) {
			return 0;
		}
		if (listBody.circleInfo != null && listBody.circleInfo.memberTotal > 0) {
			return listBody.circleInfo.memberTotal;
		}
		if (listBody.pageInfo != null) {
			return listBody.pageInfo.totalRecord;
		}
		return listBody.memberList.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (getItemViewType(position) == SECTION_ITEM_VIEW_TYPE) {
			SectionHolder sectionHolder = (SectionHolder) holder;
			// With no owner, the only header is at 0 and shows the member total; with an owner, 0
			// is the owner header and 2 the member header.
			if (ownerCount() == 0) {
				if (position == 0) {
					sectionHolder.sectionText.setText(
							context.getResources().getString(R.string.txt_circle_member_pre, totalMemberCount() + ""));
				}
			} else {
				if (position == 0) {
					sectionHolder.sectionText.setText(R.string.txt_circle_owner);
				} else {
					sectionHolder.sectionText.setText(
							context.getResources().getString(R.string.txt_circle_member_pre, totalMemberCount() + ""));
				}
			}
		} else {
			MemberHolder memberHolder = (MemberHolder) holder;

			// The first row under each header hides its divider: position 1, and position 3 when
			// an owner row exists.
			if (position == 1 || (position == 3 && ownerCount() == 1)) {
				memberHolder.divideView.setVisibility(View.INVISIBLE);
			} else {
				memberHolder.divideView.setVisibility(View.VISIBLE);
			}

			memberHolder.arrowNextView.setVisibility(View.INVISIBLE);
			CircleMember member = null;
			// With an owner, rows run header, owner, header, members, so a member's index is
			// position-3; without one it is position-1.
			if (ownerCount() > 0) {
				if (position == 1) {
					// 群主
					member = listBody.owner;
				} else if (position >= 3) {
					// member
					member = listBody.memberList.get(position - 3);
				}
			} else {
				member = listBody.memberList.get(position - 1);
			}

			// The banned tag wins over the blocked tag when both apply.
			if (member.isBaned()) {
				memberHolder.shieldTagView.setVisibility(View.VISIBLE);
				memberHolder.shieldTagView.setBackgroundResource(R.drawable.icon_circle_baned_tag);
			} else if (member.isBlocked()) {
				memberHolder.shieldTagView.setVisibility(View.VISIBLE);
				memberHolder.shieldTagView.setBackgroundResource(R.drawable.icon_circle_shield_tag);
			} else {
				memberHolder.shieldTagView.setVisibility(View.INVISIBLE);
			}

			GroupUtils.setCover(memberHolder.headView, member.avatar);
			memberHolder.memberNameText.setText(member.name);

			// Tapping opens a member only outside manager mode. Long press is offered only in
			// manager mode, to a logged-in user, on someone who is neither the owner nor that
			// user.
			if (!managerMode) {
				memberHolder.itemView.setOnClickListener(new MemberItemClickListener(this, member));
			} else {
				// 管理模式下不能再进去
				memberHolder.itemView.setOnClickListener(null);
			}

			if (managerMode) {
				// 如果是群管理 有权限删除、禁言、屏蔽其他用户
				if (PluginRely.isLoginSuccess() && !member.isOwner()
						&& !PluginRely.getUserName().equals(member.usr)) {
					memberHolder.itemView.setOnLongClickListener(new MemberLongClickListener(this, memberHolder, member));
				} else {
					memberHolder.itemView.setOnLongClickListener(null);
				}
			} else {
				memberHolder.itemView.setOnLongClickListener(null);
			}
		}
	}

	@Override
	public final int getItemCount() {
		int ownerMemberSection = 0;
		// Two headers when an owner and members both exist, one when only one does, none when
		// neither does; an owner with 12 members gives 12+1+2 = 15 rows.
		if (listBody != null && !(ownerCount() == 0 && memberCount() == 0)) {
			if (ownerCount() != 0 && memberCount() != 0) {
				ownerMemberSection = 2;
			} else {
				ownerMemberSection = 1;
			}
		}
		return memberCount() + ownerCount() + ownerMemberSection;
	}

	@Override
	public final int getItemViewType(int position) {
		int ret = 0;
		// Position 2 is a header only when an owner fills position 1.
		if (position == 0 || (position == 2 && ownerCount() > 0)) {
			// Section
			ret = SECTION_ITEM_VIEW_TYPE;
		} else {
			ret = 0;
		}
		return ret;
	}

	private static final int SECTION_ITEM_VIEW_TYPE = 4;

	public final void setManagerMember(boolean isManger) {
		managerMode = isManger;
	}

	public final void setMemberClickListener(MemberClickListener l) {
		clickListener = l;
	}

	public final void openMenu(View parent, int x, int y, CircleMember member) {
		int itemHeight = GroupUtils.dipToPixel(PluginRely.getAppContext(), 48);
		int offsetY = GroupUtils.dipToPixel2(PluginRely.getAppContext(), 30);
		LayoutInflater lay = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = lay.inflate(R.layout.circle_manager_opt_memu, null);
		TextView deleteView = (TextView) menuView.findViewById(R.id.menu_delete);
		TextView banView = (TextView) menuView.findViewById(R.id.menu_ban);
		TextView shieldView = (TextView) menuView.findViewById(R.id.menu_shield);
		// Number of visible menu rows, used to lift the menu above the touch point.
		int count = 3;

		if (canManage) {
			deleteView.setVisibility(View.VISIBLE);
			banView.setVisibility(View.VISIBLE);

			if (member.isBlocked()) {
				shieldView.setText(R.string.txt_cancel_shield);
			} else {
				shieldView.setText(R.string.txt_shield);
			}

			if (member.isBaned()) {
				banView.setText(R.string.txt_cancel_ban);
			} else {
				banView.setText(R.string.txt_ban);
			}
			count = 3;
		} else {
			if (member.isBlocked()) {
				shieldView.setText(R.string.txt_cancel_shield);
			} else {
				shieldView.setText(R.string.txt_shield);

			}
			deleteView.setVisibility(View.GONE);
			banView.setVisibility(View.GONE);
			count = 1;
		}

		PopupWindow popWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// Measured without constraints so its width is known before showing, for the edge check
		// below.
		menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int menuX = x;
		// If the menu would reach the parent's right edge less the offset, it opens to the left of
		// x instead.
		if (menuView.getMeasuredWidth() + x >= parent.getWidth() - offsetY) {
			menuX = x - menuView.getMeasuredWidth();
		}

		// With itemHeight 144, offsetY 90, count 3 and y 300, menuY is 300-432-90 = -222, so it
		// moves below to 300+45 = 345.
		int menuY = y - count * itemHeight - offsetY;
		if (menuY <= 0) {
			// 特殊数据 往下调整
			menuY = y + offsetY / 2;
		}
		// A failure to show is only logged; the entry listeners below are still attached.
		try {
			popWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, menuX, menuY);
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(200);
			popWindow.getContentView().startAnimation(anim);
			parent.setSelected(true);
		} catch (Throwable e) {
			LOG.e(e);
		}

		// Each entry dismisses the popup before reporting the member.
		deleteView.setOnClickListener(new DeleteClickListener(this, popWindow, member));
		shieldView.setOnClickListener(new ShieldClickListener(this, popWindow, member));
		banView.setOnClickListener(new BanClickListener(this, popWindow, member));
	}
}
