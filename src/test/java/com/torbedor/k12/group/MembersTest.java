/*
 * Tests that build a group on the backend replacement through the plug-in's own CircleApi
 * requests, switch users with signIn, open the member page with the arguments the settings screen
 * passes, and then work each row through its long-press popup menu. call() turns each callback
 * request into a blocking result. Outcomes are checked three ways: by the adapter's item count, by
 * the toasts PluginRely records, and by the backend's state JSON. Joiners are named from a prefix
 * and a two-digit index, so groupWith("memberboss", "memberm", 34) gives memberm01 to memberm34
 * plus the owner. Backend replies arrive on other threads, so every check on loaded data goes
 * through waitUntil.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.fragment.GroupManagerMemberFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.holder.MemberHolder;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.request.CircleApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

/** The member list of a group and the invite screen. */
public class MembersTest extends PluginTestBase {

    /** Runs one plug-in request and returns its result (or fails with its error). */
    static <T> T call(Consumer<FetchCallback<T>> request) {
        // out[0] holds the data. out[1] holds the status: null while pending, "ok" on success, or
        // "code msg" on failure. An array is used so the anonymous callback can write to it.
        final Object[] out = new Object[2];
        request.accept(new FetchCallback<T>() {
            @Override
            public void onFetchFail(int code, String msg) {
                // For example, code 500 with msg "x" gives "500 x", which becomes the actual value
                // in the failed assertion below.
                out[1] = code + " " + msg;
            }

            @Override
            public void onFetchSuccess(T data, boolean flag) {
                out[0] = data;
                out[1] = "ok";
            }
        });
        // Blocks for up to waitUntil's 10 seconds while the main looper keeps running.
        waitUntil(() -> out[1] != null);
        assertEquals("ok", out[1]);
        // The cast is unchecked. T is whatever type the caller's request delivers.
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** The owner creates a group and {@code count} users join it with its invite code. */
    static String groupWith(String owner, String prefix, int count) {
        // The group is created as the owner, and its name is the prefix followed by 家族.
        signIn(owner);
        String circleId = call(cb -> CircleApi.createCircle(cb, prefix + "家族", 1, "r"));
        // The invite code is read straight from the backend's state, not through the plug-in.
        String code = server.circle(circleId).getString("inviteCode");
        for (int i = 1; i <= count; i++) {
            // %02d pads the index, so i=1 gives "memberm01". Counts of 100 or more give
            // three-digit names.
            signIn(String.format("%s%02d", prefix, i));
            MembersTest.<JoinCodeBean>call(cb -> CircleApi.joinCircle(cb, code));
        }
        // The owner is signed in again so the caller continues as the owner.
        signIn(owner);
        return circleId;
    }

    /** Opens the member page the way GroupSettingPresenter.toManagerMemberPage does. */
    GroupManagerMemberFragment openMembers(String circleId, boolean manager) {
        // The keys must match the ones the fragment reads from its arguments.
        Bundle args = new Bundle();
        args.putBoolean("isManagerMember", manager);
        args.putString("circleId", circleId);
        // Unlike open(), which passes null, this passes the argument Bundle.
        PluginRely.startActivityOrFragment(host, "plugin://pluginwebdiff_k12group/GroupManagerMemberFragment", args);
        idle();
        return (GroupManagerMemberFragment) host.getCoverFragmentManager().getTopFragment();
    }

    static RecyclerView list(GroupManagerMemberFragment page) {
        return page.getView().findViewById(R.id.member_rv);
    }

    /** The row on screen showing the member with this name. */
    static MemberHolder row(GroupManagerMemberFragment page, String usr) {
        // Only rows that are laid out on screen are searched, so a member scrolled out of view
        // fails with "no row for".
        RecyclerView rv = list(page);
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h instanceof MemberHolder && usr.contentEquals(((MemberHolder) h).memberNameTv.getText())) {
                return (MemberHolder) h;
            }
        }
        throw new AssertionError("no row for " + usr);
    }

    /** Long-presses a member row and taps one entry of its menu. */
    static void menu(GroupManagerMemberFragment page, String usr, int itemId) {
        // performLongClick returns true only when a listener handled the press. The menu is then
        // the application's latest popup window.
        assertTrue(row(page, usr).itemView.performLongClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The idle() that follows lets the click's handlers run before the caller checks anything.
        popup.getContentView().findViewById(itemId).performClick();
        idle();
    }

    /**
     * Finds this group's entry in the backend state's "circles" array by circleId, and fails with
     * the id if it is missing.
     */
    static JSONObject stateOf(String circleId) {
        for (Object o : server.state().getJSONArray("circles")) {
            if (circleId.equals(((JSONObject) o).getString("circleId"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(circleId);
    }

    @Test
    public void ownerPagesRemovesBlocksAndBansMembers() {
        // 34 joiners plus the owner make 35 members, the count in the section header.
        String id = groupWith("memberboss", "memberm", 34);
        GroupManagerMemberFragment page = openMembers(id, true);
        // first page: owner header, owner, member header and 30 members
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 33);
        // Child 2 is the member section header, after the owner header and the owner's row.
        TextView section = (TextView) list(page).getChildAt(2).findViewById(R.id.section_tv);
        assertEquals("家族成员（35人）", section.getText().toString());

        // Scrolling far past the end makes the page load the rest. The 4 remaining members bring
        // the count from 33 to 37.
        list(page).scrollBy(0, 100000);
        idle();
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 37);
        // Scrolling back puts the rows that row() searches on screen again.
        list(page).scrollToPosition(0);
        idle();

        // remove memberm01 after the confirm
        menu(page, "memberm01", R.id.menu_delete);
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 37 rows minus the removed member gives 36, and the header drops from 35 to 34.
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 36);
        assertFalse(server.members(id).contains("memberm01"));
        idle();
        assertEquals("家族成员（34人）", ((TextView) list(page).getChildAt(2).findViewById(R.id.section_tv)).getText().toString());

        // The toast is the only sign the action finished, so the test waits for it before reading
        // the backend state.
        menu(page, "memberm02", R.id.menu_shield);
        waitUntil(() -> PluginRely.toasts.contains("屏蔽成功"));
        menu(page, "memberm03", R.id.menu_ban);
        waitUntil(() -> PluginRely.toasts.contains("禁言成功"));
        JSONObject c = stateOf(id);
        // Blocks are stored per blocking user, under the owner's name.
        assertTrue(c.getJSONObject("blocks").getJSONArray("memberboss").contains("memberm02"));
        assertTrue(c.getJSONArray("banned").contains("memberm03"));
        // A banned member's row shows the tag view.
        assertEquals(View.VISIBLE, row(page, "memberm03").shieldTagView.getVisibility());

        // and back
        menu(page, "memberm02", R.id.menu_shield);
        waitUntil(() -> PluginRely.toasts.contains("解除屏蔽成功"));
        menu(page, "memberm03", R.id.menu_ban);
        waitUntil(() -> PluginRely.toasts.contains("解除禁言成功"));
        c = stateOf(id);
        assertFalse(c.getJSONObject("blocks").getJSONArray("memberboss").contains("memberm02"));
        assertFalse(c.getJSONArray("banned").contains("memberm03"));

        // a reload shows the backend's list
        page.reFetchData();
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 33);
        // The backend still lists 34: the 35 members minus memberm01.
        assertEquals(34, server.members(id).size());
    }

    @Test
    public void longPressNearTheRightEdgeOpensTheMenuLeftOfTheTouch() {
        // One joiner gives 4 items: owner header, owner, member header, member.
        String id = groupWith("memberedge", "membere", 1);
        GroupManagerMemberFragment page = openMembers(id, true);
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 4);
        View item = row(page, "membere01").itemView;
        int touchX = item.getWidth() - 10;
        // Only ACTION_DOWN is sent. Advancing the looper by one second lets the long-press timeout
        // fire.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touchX, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the menu opens to the left of the touch, so it stays on screen
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        // The menu's right edge is its window x plus its width, and it must not pass the touch
        // point.
        int right = ((WindowManager.LayoutParams) menu.getLayoutParams()).x + menu.getWidth();
        assertTrue("menu ends at " + right + ", touch at " + touchX, right <= touchX);
    }

    @Test
    public void memberTapOpensTheMemberPage() {
        String id = groupWith("memberhost", "membert", 2);
        // The page is viewed as a plain member, so it is opened with manager set to false.
        signIn("membert01");
        GroupManagerMemberFragment page = openMembers(id, false);
        // Two joiners give 5 items.
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 5);
        row(page, "membert02").itemView.performClick();
        // The last URL opened must be the tapped member's person page.
        assertTrue(PluginRely.openedUrls.get(PluginRely.openedUrls.size() - 1).endsWith("/zygroup/person?uid=membert02"));
    }

    @Test
    public void inviteScreenShowsTheCodeANewMemberJoinsWith() {
        String id = groupWith("inviteboss", "invitem", 1);
        GroupManagerMemberFragment members = openMembers(id, true);
        waitUntil(() -> members.mPresenter.getMemberAdapter().getItemCount() == 4);
        TitleBar bar = members.getView().findViewById(R.id.public_title);
        // The loop keeps the last ImageView in the bar's menu, which is taken as the invite
        // button.
        View invite = null;
        for (View v : bar.getMenu()) {
            if (v instanceof android.widget.ImageView) {
                invite = v;
            }
        }
        assertNotNull("invite menu", invite);
        invite.performClick();
        idle();
        InviteMemberFragment page = (InviteMemberFragment) host.getCoverFragmentManager().getTopFragment();
        TextView code = page.getView().findViewById(R.id.tv_invite_code);
        // The invite code comes from a backend reply, so the test waits until it is filled in.
        waitUntil(() -> code.getText().length() > 0);
        assertEquals("invitem家族", ((TextView) page.getView().findViewById(R.id.share_circle_name)).getText().toString());
        assertEquals("成员上限200人", ((TextView) page.getView().findViewById(R.id.share_circle_info)).getText().toString());

        // each share button on screen (this host version shows dingding, not weibo)
        K12Rely.shareBundles.clear();
        int[] buttons = {R.id.share_type_weixin, R.id.share_type_circle, R.id.share_type_qq_frind,
                R.id.share_type_qq_zone, R.id.share_type_ding};
        StringBuilder types = new StringBuilder();
        for (int b : buttons) {
            View button = page.getView().findViewById(b);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // Each tap records one share Bundle, so the last one in the list is this button's.
            Bundle share = K12Rely.shareBundles.get(K12Rely.shareBundles.size() - 1);
            types.append(share.getString("shareType")).append(' ');
            // Every share URL must carry the invite code shown on screen.
            assertTrue(share.getString("url").contains(code.getText()));
        }
        assertEquals("weixin weixin_friend qq qq_zone dingding ", types.toString());

        signIn("invitenew");
        // A new user joins with the code shown, which proves the code works on the backend.
        MembersTest.<JoinCodeBean>call(cb -> CircleApi.joinCircle(cb, code.getText().toString()));
        assertTrue(server.members(id).contains("invitenew"));

        // back on the member list, which loads again with the new member
        signIn("inviteboss");
        ((TitleBar) page.getView().findViewById(R.id.public_title)).getNavigationView().performClick();
        // idle() lets the invite page close. The member list then loads again and includes
        // invitenew.
        idle();
        assertTrue(host.getCoverFragmentManager().getTopFragment() == members);
        // There are 5 items: the earlier 4 plus invitenew's row.
        waitUntil(() -> members.mPresenter.getMemberAdapter().getItemCount() == 5);
    }

    @Test
    public void banningAMemberWhoLeftShowsTheBackendsReasonAndKeepsTheRow() {
        String id = groupWith("memberban", "memberx", 2);
        GroupManagerMemberFragment page = openMembers(id, true);
        // With two joiners the list has 5 items.
        waitUntil(() -> page.mPresenter.getMemberAdapter().getItemCount() == 5);
        signIn("memberx01");
        // memberx01 leaves as itself. The open page is not reloaded, so its row stays on screen.
        call(cb -> CircleApi.quitCircle(cb, id));
        signIn("memberban");

        menu(page, "memberx01", R.id.menu_ban);
        // The backend refuses the ban for a non-member, and its reason is shown as a toast.
        waitUntil(() -> PluginRely.toasts.contains("对方不是该家族成员"));
        // The refused ban leaves the tag hidden and the backend's banned list unchanged.
        assertEquals(View.INVISIBLE, row(page, "memberx01").shieldTagView.getVisibility());
        assertFalse(stateOf(id).getJSONArray("banned").contains("memberx01"));
    }
}
