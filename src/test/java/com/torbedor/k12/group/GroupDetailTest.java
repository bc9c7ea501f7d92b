/*
 * Tests the group detail page, the settings page and the join setting page against the test
 * backend, acting either as the owner or as a plain member. Groups and tasks are seeded through
 * api and server, and each page is opened by plugin URL. Taps are checked through what PluginRely
 * records: opened pages and URLs, their arguments, toasts and the last dialog. Pages pushed by a
 * tap are read back from the host's cover fragment stack after idle. assertClosed checks that
 * quitting or dissolving removes both the detail and the settings pages.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.fragment.ApplyGroupSettingFragment;
import com.torbedor.k12.group.fragment.GroupDetailFragment;
import com.torbedor.k12.group.ui.widget.RedPointImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Group detail, settings and the join setting. */
public class GroupDetailTest extends PluginTestBase {

    /** Buttons drop a second tap within 500 ms (GroupUtil.inQuickClick), also across tests. */
    @Before
    public void letTheDoubleTapGuardPass() throws InterruptedException {
        Thread.sleep(510);
    }

    @AfterClass
    public static void letTheGuardPassForTheNextClass() throws InterruptedException {
        Thread.sleep(510);
    }

    /**
     * The tall screen gives the list more room to lay out rows, since row only finds attached
     * children. xxhdpi fixes the density at 3, so the 12dp label size checked below is 36 px.
     */
    @Test
    @Config(qualifiers = "h1200dp-xxhdpi")
    public void detailShowsNameMembersAndTasksAndEachButtonOpensItsPage() {
        signIn("tA_teacher");
        String id = createGroup("Class A");
        // Three essays of type 3 and one plan of type 1 with a book id and name, four tasks in
        // all.
        server.addTask(id, "tA_teacher", 3, "Essay 1", null, null);
        server.addTask(id, "tA_teacher", 3, "Essay 2", null, null);
        server.addTask(id, "tA_teacher", 3, "Essay 3", null, null);
        server.addTask(id, "tA_teacher", 1, "Plan", "b1", "Book One");
        GroupDetailFragment page = open("plugin://pluginwebdiff_k12group/GroupDetailFragment?circleId=" + id);
        RecyclerView list = page.getView().findViewById(R.id.detail_recyclerview);
        // A row for Essay 2 marks the list as loaded.
        waitUntil(() -> row(list, "Essay 2") != null);

        assertEquals("Class A", ((TitleBar) page.getView().findViewById(R.id.public_title)).getTitle().toString());
        // A new group counts only its creator.
        assertEquals("共计：1人", text(page, R.id.group_detail_head_member_num));
        assertTrue(row(list, "Plan") != null && row(list, "Essay 3") != null);
        // Of the four seeded tasks, Essay 1 gets no row while Plan, Essay 2 and Essay 3 do.
        assertNull(row(list, "Essay 1"));

        page.getView().findViewById(R.id.btn_invite_member).performClick();
        assertTrue(last(PluginRely.openedPages).endsWith("/InviteMemberFragment"));
        page.getView().findViewById(R.id.group_detail_head_look_all).performClick();
        assertTrue(last(PluginRely.openedPages).endsWith("/GroupTaskListFragment"));
        // The settings entry is the first RedPointImageView in the page, found by type rather than
        // by id.
        find(page.getView(), RedPointImageView.class).performClick();
        assertTrue(last(PluginRely.openedPages).endsWith("/GroupSettingFragment"));
        // A type 3 row opens the task detail page in this plugin. The plan row below goes to a URL
        // in another plugin.
        row(list, "Essay 3").performClick();
        assertTrue(last(PluginRely.openedPages).endsWith("/GroupTaskDetailFragment"));
        row(list, "Plan").performClick();
        assertEquals("plugin://pluginwebdiff_k12bookstore2/TeacherReadPlanFragment", last(PluginRely.openedUrls));
        // Four tabs share the row evenly, icon above a 12dp label, each opening its page.
        ViewGroup tabs = page.getView().findViewById(R.id.group_detail_head_menu_layout);
        String[] names = {"动态", "任务", "成员", "荣誉榜"};
        String[] paths = {"/zygroup/circle?", "/zygroup/task?", "/zygroup/family?", "/zyuc/reward/classRoom/rank?"};
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < 4; i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            TextView label = (TextView) tab.getChildAt(1);
            // Each tab's left edge and width are a quarter of the row, within 1 px. With a 1000 px
            // row, tab 2 starts at 500 and is 250 wide.
            assertEquals(tabs.getWidth() * i / 4, tab.getLeft(), 1);
            assertEquals(tabs.getWidth() / 4, tab.getWidth(), 1);
            // Child 0 is the icon and child 1 the label. The label must start at or below the
            // icon's bottom.
            assertTrue(tab.getChildAt(0).getHeight() > 0 && label.getTop() >= tab.getChildAt(0).getBottom());
            assertEquals(names[i], label.getText().toString());
            // getTextSize is in pixels, that is 12dp times the display density: 36 at the
            // configured xxhdpi, with a tolerance of 0.5.
            assertEquals(12 * label.getResources().getDisplayMetrics().density, label.getTextSize(), 0.5);
            tab.performClick();
            // Each tab opens a URL with its own path followed by this group's id.
            assertTrue(last(PluginRely.openedUrls).contains(paths[i] + "circleId=" + id));
        }
        // The owner sees the publish button; the member test checks that it is gone for others.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.publish_task_btn).getVisibility());
        page.getView().findViewById(R.id.publish_task_btn).performClick();
        // ShadowDialog returns the dialog shown last, here the publish choice. Its read-plan
        // option opens the plan publishing page with the circle id as an argument.
        Dialog publish = ShadowDialog.getLatestDialog();
        publish.findViewById(R.id.dialog_publish_select_read_plan).performClick();
        assertEquals("plugin://pluginwebdiff_k12bookstore2/PublishPlanFragment", last(PluginRely.openedUrls));
        assertEquals(id, last(PluginRely.openedArgs).getString("circleId"));
    }

    @Test
    public void watcherEditsAndMemberCountsRefreshTheDetail() {
        signIn("tA_watched");
        String id = createGroup("Before");
        GroupDetailFragment page = open("plugin://pluginwebdiff_k12group/GroupDetailFragment?circleId=" + id);
        waitUntil(() -> text(page, R.id.group_detail_head_member_num).equals("共计：1人"));
        Bundle edit = new Bundle();
        edit.putInt("g_changeType", 4);
        edit.putString("circleId", id);
        edit.putString("circleName", "After");
        edit.putString("tagName", "读书会");
        // Both events go to watcher id 146. Type 4 carries a new name and tag name, and type 5
        // carries a member count.
        Watcher.getInstance().notifyWatcher(146, edit);
        Bundle count = new Bundle();
        count.putInt("g_changeType", 5);
        count.putString("circleId", id);
        count.putInt("memberCount", 7);
        Watcher.getInstance().notifyWatcher(146, count);
        // These are checked without idle, so the detail must apply both events while notifyWatcher
        // runs.
        assertEquals("After", ((TitleBar) page.getView().findViewById(R.id.public_title)).getTitle().toString());
        assertEquals("共计：7人", text(page, R.id.group_detail_head_member_num));
    }

    @Test
    public void ownerSettingsOpenTheirPagesAndTheJoinTypeHolds() {
        signIn("tA_keeper");
        String id = createGroup("Gate");
        BaseFragment settings = open("plugin://pluginwebdiff_k12group/GroupSettingFragment?circleId=" + id);
        // The join-setting entry being shown marks the settings page as loaded for the owner.
        waitUntil(() -> settings.getView().findViewById(R.id.btn_apply_setting_info).isShown());
        settings.getView().findViewById(R.id.btn_group_hony).performClick();
        assertTrue(last(PluginRely.openedUrls).contains("/zyuc/reward/classRoom/rank?circleId=" + id));
        settings.getView().findViewById(R.id.btn_group_forbidden_list).performClick();
        assertTrue(last(PluginRely.openedUrls).contains("/zygroup/banned?circleId=" + id));
        settings.getView().findViewById(R.id.btn_apply_setting_info).performClick();
        idle();
        ApplyGroupSettingFragment apply = (ApplyGroupSettingFragment) host.getCoverFragmentManager().getTopFragment();
        // A new group starts with the accept option selected, before anything is changed.
        waitUntil(() -> apply.getView().findViewById(R.id.setting_accept_check).isSelected());
        PlayTrendsView audio = find(apply.getView(), PlayTrendsView.class);
        // The page registers its PlayTrendsView with PluginRely while it is open. After the save
        // and idle, the view must be unregistered.
        assertTrue(PluginRely.audioPlayEntries.contains(audio));
        apply.getView().findViewById(R.id.view_setting_need_apply).performClick();
        apply.mBtnSubmit.performClick();
        waitUntil(() -> PluginRely.toasts.contains("设置成功"));
        // Choosing need-apply saves joinType 2.
        assertEquals(2, server.circle(id).getIntValue("joinType"));
        idle();
        assertFalse(PluginRely.audioPlayEntries.contains(audio));

        ApplyGroupSettingFragment again = open("plugin://pluginwebdiff_k12group/ApplyGroupSettingFragment?circleId=" + id);
        // Reopening reads the saved setting back, so the need-apply check is selected.
        waitUntil(() -> again.getView().findViewById(R.id.view_setting_need_apply_check).isSelected());
        again.getView().findViewById(R.id.view_apply_setting_accept_nobody).performClick();
        // Going back with an unsaved choice raises a confirm dialog. Its positive button saves, so
        // the success toast count reaches 2 and joinType becomes 3.
        again.onBackPress();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.stream().filter("设置成功"::equals).count() == 2);
        assertEquals(3, server.circle(id).getIntValue("joinType"));
    }

    @Test
    public void aMemberQuitsAfterAConfirmAndTheScreensClose() {
        signIn("tA_head");
        String id = createGroup("Club");
        // The invite code comes from the backend record, so the member can join without the invite
        // screen.
        String code = server.circle(id).getString("inviteCode");
        signIn("tA_member");
        api("circle/circle/join?inviteCode=" + code);
        GroupDetailFragment detail = open("plugin://pluginwebdiff_k12group/GroupDetailFragment?circleId=" + id);
        waitUntil(() -> find(detail.getView(), RedPointImageView.class) != null);
        // A plain member sees no publish button.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.publish_task_btn).getVisibility());
        find(detail.getView(), RedPointImageView.class).performClick();
        idle();
        BaseFragment settings = host.getCoverFragmentManager().getTopFragment();
        TextView quit = settings.getView().findViewById(R.id.btn_dissolve_circle);
        // The same button reads as quit for a member and dissolve for the owner, and the edit-info
        // entry is hidden from members.
        waitUntil(() -> "退出家族".contentEquals(quit.getText()));
        assertFalse(settings.getView().findViewById(R.id.btn_edt_info).isShown());
        quit.performClick();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.contains("退出家族成功"));
        assertFalse(server.members(id).contains("tA_member"));
        assertClosed(detail, settings);
    }

    @Test
    public void theOwnerDissolvesAfterAConfirmAndTheScreensClose() {
        signIn("tA_founder");
        String id = createGroup("Gone");
        GroupDetailFragment detail = open("plugin://pluginwebdiff_k12group/GroupDetailFragment?circleId=" + id);
        waitUntil(() -> find(detail.getView(), RedPointImageView.class) != null);
        find(detail.getView(), RedPointImageView.class).performClick();
        idle();
        BaseFragment settings = host.getCoverFragmentManager().getTopFragment();
        TextView dissolve = settings.getView().findViewById(R.id.btn_dissolve_circle);
        waitUntil(() -> "解散家族".contentEquals(dissolve.getText()));
        dissolve.performClick();
        // The negative button cancels: the circle still exists and the button can be tapped again.
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(server.circle(id) != null);
        dissolve.performClick();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.contains("解散家族成功"));
        // server.circle returns null once the group is dissolved.
        assertNull(server.circle(id));
        assertClosed(detail, settings);
    }

    private void assertClosed(BaseFragment... pages) {
        // idle runs first so fragment removals posted by the success path happen before each page
        // is checked.
        idle();
        for (BaseFragment p : pages) {
            assertTrue(p != host.getCoverFragmentManager().getTopFragment());
            assertFalse(p.isAdded());
        }
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** The task row of the list that shows this name, or null. */
    private static View row(RecyclerView list, String name) {
        // Only attached rows are searched. Children without a tv_task_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_task_name);
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type) {
        // Searches depth first, root before children and children in index order. It returns the
        // first match, so the earliest view of the type in that order wins, and it returns null if
        // there is none.
        if (type.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static <T> T last(List<T> list) {
        // Returns null for an empty list instead of throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static String createGroup(String name) {
        // The name goes into the query unencoded apart from spaces, so "Class A" becomes
        // "Class%20A". Every group made here uses tag 2.
        return api("circle/circle/create?tag=2&circleName=" + name.replace(" ", "%20")).getJSONObject("body").getString("circleId");
    }

    /** A direct backend call as the signed-in user, for setting up state. */
    private static JSONObject api(String pathAndQuery) {
        // The response is parsed whatever its code field says. Only an I/O failure, such as an
        // HTTP error status from openStream, or a parse failure becomes an AssertionError.
        try (InputStream in = new URL(PluginRely.appendURLParam(
                server.baseUrl() + "/zybk/api/" + pathAndQuery)).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
