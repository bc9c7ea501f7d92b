/*
 * Exercises the screens for creating, editing and joining a group against the test backend. Each
 * test signs in and opens a fragment by plugin URL. It then drives the fragment's views directly
 * and checks the toasts and opened URLs that PluginRely records, along with backend state read
 * through server. Setup that is not under test goes straight to the backend HTTP API through api,
 * under the same signed-in user.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.IWatched;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.fragment.GroupCreateFragment;
import com.torbedor.k12.group.fragment.GroupJoinFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Create, edit and join a group. */
public class GroupCreateTest extends PluginTestBase {

    /** Submit buttons drop a second tap within 500 ms (GroupUtil.inQuickClick), also across tests. */
    @Before
    public void letTheDoubleTapGuardPass() throws InterruptedException {
        Thread.sleep(510);
    }

    @AfterClass
    public static void letTheGuardPassForTheNextClass() throws InterruptedException {
        // The same wait after the last test, so the first tap of whichever class runs next does
        // not fall within the window of this class's last tap.
        Thread.sleep(510);
    }

    @Test
    public void createsAGroupWithNameTagAndRemarkAndOpensItsPage() {
        signIn("tA_creator");
        final List<Bundle> events = new ArrayList<>();
        // Collects only watcher events with id 146. The list is read only after the success toast
        // has been seen.
        IWatched watcher = (id, data) -> { if (id == 146) events.add((Bundle) data); };
        // Registered before the page opens so the create event is not missed. The finally block
        // unregisters it so later tests do not feed this list.
        Watcher.getInstance().registerDataSetObserver(watcher);
        try {
            GroupCreateFragment page = open("plugin://pluginwebdiff_k12group/GroupCreateFragment");
            // At least two tag rows must exist, because the taps below use child index 1.
            waitUntil(() -> page.mTagRv.getChildCount() > 1);
            // a tap while the tag list reloads, before its next layout, is dropped; the next one selects
            page.mTagRv.getAdapter().notifyDataSetChanged();
            page.mTagRv.getChildAt(1).performClick();
            idle();
            page.mGroupNameEditText.setText("Readers");
            page.mGroupNoteEditText.setText("we read");
            // Name and remark are filled before this second tap, so the tag selection is the last
            // change before submit.
            page.mTagRv.getChildAt(1).performClick();
            assertTrue(page.mTagRv.getChildAt(1).isSelected());
            page.mBtnSubmit.performClick();
            waitUntil(() -> PluginRely.toasts.contains("创建成功"));

            // Takes the newest event in case earlier ones arrived. This create must send
            // g_changeType 1, and its circleId is used to look up the backend record.
            Bundle created = events.get(events.size() - 1);
            assertEquals(1, created.getInt("g_changeType"));
            String id = created.getString("circleId");
            JSONObject circle = server.circle(id);
            assertEquals("Readers", circle.getString("circleName"));
            assertEquals("we read", circle.getString("remark"));
            // The tag saved on the backend must equal the one the adapter reports as selected,
            // whatever its numeric value.
            assertEquals(page.mTagAdapter.getCurrentTag(), circle.getIntValue("tag"));
            assertTrue(server.members(id).contains("tA_creator"));
            assertTrue(last(PluginRely.openedUrls).contains("/zygroup/circle?circleId=" + id));
            // Advances the main looper's clock by 600 ms so that work posted with a delay in that
            // range runs. Only then must the create page have been removed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertFalse(page.isAdded());
        } finally {
            Watcher.getInstance().unregisterObserver(watcher);
        }
    }

    @Test
    public void aBlankNameIsRefused() {
        signIn("tA_blank");
        GroupCreateFragment page = open("plugin://pluginwebdiff_k12group/GroupCreateFragment");
        // The submit button is checked only after the tags have loaded. With the name field still
        // empty it must be disabled.
        waitUntil(() -> page.mTagAdapter.getItemCount() > 0);
        assertFalse(page.mBtnSubmit.isEnabled());
        // A name of only spaces counts as blank: the toast appears and no circle is created.
        page.mGroupNameEditText.setText("   ");
        page.mBtnSubmit.performClick();
        idle();
        assertEquals("家族名称不能为空哦", last(PluginRely.toasts));
        // Counts the circles in the backend's full state whose owner is this user. Zero proves the
        // refused submit created nothing.
        assertEquals(0, server.state().getJSONArray("circles").stream()
                .filter(c -> "tA_blank".equals(((JSONObject) c).getString("owner"))).count());
    }

    /** The tag is left as it was: the detail still shows its name (the adapter names the tag it selects). */
    @Test
    public void editsTheInfoFromTheSettingsScreen() {
        signIn("tA_editor");
        // Created with tag 3 directly on the backend, so the test can later check that editing
        // leaves the tag untouched.
        String id = api("circle/circle/create?circleName=Old&tag=3&remark=r").getJSONObject("body").getString("circleId");
        BaseFragment detail = open("plugin://pluginwebdiff_k12group/GroupDetailFragment?circleId=" + id);
        TextView type = detail.getView().findViewById(R.id.group_detail_head_circle_type);
        // The detail is opened and loaded before the edit, so its type label can be compared after
        // the save.
        waitUntil(() -> type.getText().toString().equals("类型：兴趣小组"));
        BaseFragment settings = open("plugin://pluginwebdiff_k12group/GroupSettingFragment?circleId=" + id);
        waitUntil(() -> settings.getView().findViewById(R.id.btn_edt_info).isShown());
        settings.getView().findViewById(R.id.btn_edt_info).performClick();
        idle();
        // The edit button pushes a GroupCreateFragment onto the host's cover stack, so after idle
        // it is the top fragment, filled with the group's current name.
        GroupCreateFragment edit = (GroupCreateFragment) host.getCoverFragmentManager().getTopFragment();
        waitUntil(() -> edit.mTagAdapter.getItemCount() > 0);
        assertEquals("Old", edit.mGroupNameEditText.getText().toString());
        edit.mGroupNameEditText.setText("New");
        edit.mGroupNoteEditText.setText("new remark");
        edit.mBtnSubmit.performClick();
        waitUntil(() -> PluginRely.toasts.contains("保存成功"));
        JSONObject circle = server.circle(id);
        assertEquals("New", circle.getString("circleName"));
        assertEquals("new remark", circle.getString("remark"));
        // The tag stays 3 even though the test never touched the tag list.
        assertEquals(3, circle.getIntValue("tag"));
        // The settings screen picks up the new name without being reopened.
        waitUntil(() -> "New".contentEquals(((TextView) settings.getView().findViewById(R.id.tv_circle_name)).getText()));
        assertEquals("类型：兴趣小组", type.getText().toString());
    }

    @Test
    public void aSecondUserJoinsWithTheCodeTheInviteScreenShows() {
        signIn("tA_inviter");
        String id = api("circle/circle/create?circleName=Open&tag=2").getJSONObject("body").getString("circleId");
        BaseFragment invite = open("plugin://pluginwebdiff_k12group/InviteMemberFragment?circleId=" + id);
        // The code is read from the screen, not from the backend, so the test proves the displayed
        // code is the one that works.
        TextView codeView = invite.getView().findViewById(R.id.tv_invite_code);
        waitUntil(() -> codeView.getText().length() > 0);
        String code = codeView.getText().toString();

        signIn("tA_joiner");
        GroupJoinFragment join = open("plugin://pluginwebdiff_k12group/GroupJoinFragment");
        EditText field = join.getView().findViewById(R.id.join_edit);
        // The field takes focus first so the key events reach it.
        field.requestFocus();
        // The virtual keyboard map turns each character into the down and up KeyEvents a keyboard
        // would send, so the text arrives through the typing path rather than through setText.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        assertEquals(code, field.getText().toString());
        join.getView().findViewById(R.id.join_commit).performClick();
        waitUntil(() -> PluginRely.toasts.contains("加入家族成功"));
        assertTrue(server.members(id).contains("tA_joiner"));
        // The opened URL is awaited separately, as it may come after the toast.
        waitUntil(() -> !PluginRely.openedUrls.isEmpty());
        assertTrue(last(PluginRely.openedUrls).contains("/zygroup/circle?circleId=" + id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(join.isAdded());
    }

    @Test
    public void withJoinType2TheJoinFilesAnApplication() {
        signIn("tA_approver");
        JSONObject body = api("circle/circle/create?circleName=Strict&tag=2").getJSONObject("body");
        String id = body.getString("circleId");
        // The join type is switched to 2 under the owner's session, before the applicant signs in.
        api("circle/circle/setting?act=set&joinType=2&circleId=" + id);

        signIn("tA_applicant");
        // The code comes in the URL, so no typing is needed before the commit tap.
        GroupJoinFragment join = open("plugin://pluginwebdiff_k12group/GroupJoinFragment?inviteCode="
                + body.getString("invitationCode"));
        join.getView().findViewById(R.id.join_commit).performClick();
        waitUntil(() -> !PluginRely.toasts.isEmpty());
        // The toast carries the owner's user name taken from the backend.
        assertTrue(last(PluginRely.toasts).contains("等待族长「tA_approver」审核"));
        assertFalse(server.members(id).contains("tA_applicant"));
        // An application record links to the circle through classId and to the applicant through
        // applyUser.
        assertTrue(server.applications().stream().map(a -> (JSONObject) a).anyMatch(a ->
                id.equals(a.getString("classId")) && "tA_applicant".equals(a.getString("applyUser"))));
        // No group page is opened, and the join page is no longer on top.
        assertTrue(PluginRely.openedUrls.isEmpty());
        assertTrue(join != host.getCoverFragmentManager().getTopFragment());
    }

    @Test
    public void aWrongCodeShowsTheBackendMessageAndKeepsTheScreen() {
        signIn("tA_wrong");
        // "000" is not a code the backend issued, so the join is refused.
        GroupJoinFragment join = open("plugin://pluginwebdiff_k12group/GroupJoinFragment?inviteCode=000");
        join.getView().findViewById(R.id.join_commit).performClick();
        waitUntil(() -> !PluginRely.toasts.isEmpty());
        assertEquals("邀请码无效，请确认后重新输入", last(PluginRely.toasts));
        // The join screen stays on top after the error, so the code can be entered again.
        assertEquals(join, host.getCoverFragmentManager().getTopFragment());
    }

    private static <T> T last(List<T> list) {
        // Returns null for an empty list instead of throwing, so an assertion on the result fails
        // with a plain mismatch.
        return list.isEmpty() ? null : list.get(list.size() - 1);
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
