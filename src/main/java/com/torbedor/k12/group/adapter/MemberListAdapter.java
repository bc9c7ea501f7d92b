/*
 * Lays out a circle's members in a RecyclerView as sections with headers. With an owner, row 0 is
 * the owner header, row 1 the owner, row 2 the members header and rows from 3 the member list.
 * Without an owner, row 0 is the members header and members follow from row 1. getItemCount and
 * getItemViewType derive this shape from the MemberListBody, and onBindViewHolder maps each row
 * back to a CircleMember. In manager mode plain clicks are turned off and eligible rows get a
 * long-press handler instead; showOptionMenu builds the popup of delete, ban and shield actions.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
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
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 提供圈子成员列表展示
 */
public final class MemberListAdapter extends RecyclerView.Adapter {
    /**
     * Set only by setData. When null there are no rows at all, not even headers.
     */
    private MemberListBody data;
    /**
     * Manager mode: rows lose their click handler, and eligible members get a long-press handler
     * instead.
     */
    private boolean managerMode;
    MemberActionListener memberClickListener;
    /**
     * Picks the menu: true shows delete, ban and shield; false shows only shield.
     */
    boolean isManager;
    final Context context;

    // 在长按位置附近弹出成员操作菜单
    static void showOptionMenu(MemberListAdapter adapter, View anchor, int x, int y, CircleMember member) {
        // Sizes in pixels: each menu entry is taken as 48dp tall, and a 30dp margin keeps the
        // popup away from the edge and the touch point.
        int itemHeight = GroupUtil.dipToPixel(PluginRely.getAppContext(), 48);
        int margin = GroupUtil.dipToPixel2(PluginRely.getAppContext(), 30);
        View menuView = ((LayoutInflater) adapter.context.getSystemService("layout_inflater"))
                .inflate(R.layout.circle_manager_opt_memu, null);
        TextView deleteTv = (TextView) menuView.findViewById(R.id.menu_delete);
        TextView banTv = (TextView) menuView.findViewById(R.id.menu_ban);
        TextView shieldTv = (TextView) menuView.findViewById(R.id.menu_shield);
        int itemCount;
        // Managers see delete, ban and shield; others see only shield.
        if (adapter.isManager) {
            deleteTv.setVisibility(View.VISIBLE);
            banTv.setVisibility(View.VISIBLE);
            itemCount = 3;
            if (member.isBlocked()) {
                shieldTv.setText(R.string.txt_cancel_shield);
            } else {
                shieldTv.setText(R.string.txt_shield);
            }
            if (member.isBaned()) {
                banTv.setText(R.string.txt_cancel_ban);
            } else {
                banTv.setText(R.string.txt_ban);
            }
        } else {
            if (member.isBlocked()) {
                shieldTv.setText(R.string.txt_cancel_shield);
            } else {
                shieldTv.setText(R.string.txt_shield);
            }
            deleteTv.setVisibility(View.GONE);
            banTv.setVisibility(View.GONE);
            itemCount = 1;
        }
        PopupWindow window = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        // Measures without limits to get the menu width before showing it. If the menu would run
        // into the right margin, it opens to the left of x instead.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = menuView.getMeasuredWidth();
        if (menuWidth + x >= anchor.getWidth() - margin) {
            x -= menuWidth;
        }
        // Places the menu above the touch point by its estimated height plus the margin. If that
        // would reach the top, it drops just below the point instead. Example: y at 100dp with
        // three entries gives 100 - 144 - 30 = -74, so the menu shows at 100 + 15 = 115dp.
        int top = y - itemCount * itemHeight - margin;
        int showY = top <= 0 ? margin / 2 + y : top;
        try {
            // Gravity 51 is TOP | LEFT, so x and showY are measured from the window's top-left
            // corner. A failure to show is only logged, and the click handlers below are still
            // attached.
            window.showAtLocation(anchor, 51, x, showY);
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            window.getContentView().startAnimation(animation);
            anchor.setSelected(true);
        } catch (Throwable t) {
            LOG.e(t);
        }
        deleteTv.setOnClickListener(new MemberDeleteListener(adapter, window, member));
        shieldTv.setOnClickListener(new MemberShieldListener(adapter, window, member));
        banTv.setOnClickListener(new MemberBanListener(adapter, window, member));
    }

    public MemberListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data and the role flag without notifying, so the caller must call
     * notifyDataSetChanged for the rows to update.
     */
    public final void setData(MemberListBody body, boolean isManager) {
        data = body;
        this.isManager = isManager;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 4 is a section header, full width and 48dp tall; every other type is a member
        // row.
        if (viewType == 4) {
            View inflate = View.inflate(context, R.layout.item_member_list_section, null);
            SectionHolder viewHolder = new SectionHolder(inflate);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, GroupUtil.dipToPixel(PluginRely.getAppContext(), 48)));
            return viewHolder;
        }
        View inflate = View.inflate(context, R.layout.item_member_list, null);
        return new MemberHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CircleMember circleMember;
        // Headers: without an owner only row 0 is a header, and it shows the member total. With an
        // owner, row 0 reads as the owner header and the other header, row 2, shows the member
        // total.
        if (getItemViewType(i) == 4) {
            SectionHolder memberSectionHolder = (SectionHolder) holder;
            if (getOwnerCount() == 0) {
                if (i == 0) {
                    memberSectionHolder.sectionTv.setText(context.getResources().getString(R.string.txt_circle_member_pre, new Object[]{"" + getTotalMemberCount()}));
                }
            } else if (i == 0) {
                memberSectionHolder.sectionTv.setText(R.string.txt_circle_owner);
            } else {
                memberSectionHolder.sectionTv.setText(context.getResources().getString(R.string.txt_circle_member_pre, new Object[]{"" + getTotalMemberCount()}));
            }
        } else {
            MemberHolder memberHolder = (MemberHolder) holder;
            // The first row under each header hides its divider; INVISIBLE keeps the spacing.
            if (i == 1 || (i == 3 && getOwnerCount() == 1)) {
                memberHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                memberHolder.dividerView.setVisibility(View.VISIBLE);
            }
            memberHolder.arrowNextView.setVisibility(View.INVISIBLE);

            // Maps the row to its member. With an owner, row 1 is the owner and row i is member i
            // - 3; without one, row i is member i - 1. When there is an owner, row 2 is a header,
            // so the null case is not reached through getItemViewType.
            if (getOwnerCount() > 0) {
                if (i == 1) {
                    circleMember = data.owner;
                } else if(i>= 3) {
                    circleMember = data.memberList.get(i - 3);
                } else {
                    circleMember = null;
                }
            } else {
                circleMember = data.memberList.get(i - 1);
            }
            // Banned takes precedence over blocked when picking the tag. INVISIBLE rather than
            // GONE keeps the tag's space.
            if (circleMember.isBaned()) {
                memberHolder.shieldTagView.setVisibility(View.VISIBLE);
                memberHolder.shieldTagView.setBackgroundResource(R.drawable.icon_circle_baned_tag);
            } else if (circleMember.isBlocked()) {
                memberHolder.shieldTagView.setVisibility(View.VISIBLE);
                memberHolder.shieldTagView.setBackgroundResource(R.drawable.icon_circle_shield_tag);
            } else {
                memberHolder.shieldTagView.setVisibility(View.INVISIBLE);
            }
            GroupUtil.setCover(memberHolder.headView, circleMember.avatar);
            memberHolder.memberNameTv.setText(circleMember.name);
            if (managerMode) {
                memberHolder.itemView.setOnClickListener(null);
            } else {
                memberHolder.itemView.setOnClickListener(new MemberClickListener(this, circleMember));
            }
            //成员管理模式下才可长按操作
            if (managerMode) {
                // Long press is withheld when nobody is logged in, for the owner, and for the
                // signed-in user's own row.
                if (!PluginRely.isLoginSuccess() || circleMember.isOwner() || PluginRely.getUserName().equals(circleMember.usr)) {
                    memberHolder.itemView.setOnLongClickListener(null);
                    return;
                } else {
                    memberHolder.itemView.setOnLongClickListener(new MemberLongClickListener(this, memberHolder, circleMember));
                    return;
                }
            }
            // Outside manager mode, any long-press handler left from an earlier bind on this
            // recycled view is cleared.
            memberHolder.itemView.setOnLongClickListener(null);
        }
    }

    private int getOwnerCount() {
        return (data == null || data.owner == null) ? 0 : 1;
    }

    private int getMemberCount() {
        return (data == null || data.memberList == null) ? 0 : data.memberList.size();
    }

    /**
     * The header total prefers circleInfo.memberTotal when it is positive, then
     * pageInfo.totalRecord, then the size of the loaded list, so it can exceed the number of rows
     * shown. It is 0 whenever memberList is null.
     */
    private int getTotalMemberCount() {
        if (data == null || data.memberList == null) {
            return 0;
        }
        if (data.circleInfo != null && data.circleInfo.memberTotal > 0) {
            return data.circleInfo.memberTotal;
        }
        if (data.pageInfo != null) {
            return data.pageInfo.totalRecord;
        }
        return data.memberList.size();
    }

    @Override
    public final int getItemCount() {
        // Members, plus one header per non-empty section, plus the owner. Example: an owner and 5
        // members give 5 + 2 + 1 = 8 rows, numbered 0 to 7, with members at rows 3 to 7. An owner
        // alone gives 2 rows.
        return getMemberCount()
                // 是否有每个section
                + ((data == null || (getOwnerCount() == 0 && getMemberCount() == 0)) ? 0 : (getOwnerCount() == 0 || getMemberCount() == 0) ? 1 : 2)
                + getOwnerCount()//群主的一项
                ;
    }

    @Override
    public final int getItemViewType(int position) {
        // Row 0 is always a header, and row 2 too when there is an owner, view type 4; every other row is a member.
        return (position == 0 || (position == 2 && getOwnerCount() > 0)) ? 4 : 0;
    }

    /**
     * Changes click and long-press behaviour from the next bind onward; it does not notify.
     */
    public final void setManagerMember(boolean managerMode) {
        this.managerMode = managerMode;
    }

    /**
     * Stored on the adapter, which is passed to every click and menu handler it creates.
     */
    public final void setMemberClickListener(MemberActionListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    /**
     * 成员操作列表接口
     */
    public interface MemberActionListener {
        void onMemberItemClick(CircleMember circleMember);

        // 屏蔽
        void onMemberShieldClick(CircleMember circleMember);

        // 禁言
        void onMemberBanedClick(CircleMember circleMember);

        // 删除
        void onMemberDeleteClick(CircleMember circleMember);
    }
}
