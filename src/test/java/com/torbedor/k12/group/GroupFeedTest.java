/*
 * Drives the group news list and post detail screens end to end against the test server. Each test
 * signs in as a fresh user, seeds a circle and posts through FeedFixtures, and opens the page by
 * its plugin URL. It then clicks rows, item menus and confirm dialogs, and checks both the toasts
 * collected in PluginRely and the stored post on the server. Loading is asynchronous, so every
 * step first waits for list data or a toast before the next click. The helper row() lays out the
 * current tab's recycler so that its child views exist to be clicked.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.fragment.GroupNewsDetailFragment;
import com.torbedor.k12.group.fragment.GroupNewsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupFeedTest extends PluginTestBase {
    /**
     * Kept static because JUnit makes a new instance for each test method, so only a class-level
     * counter gives every test in the run its own number.
     */
    private static int users;
    /** A user of this test alone (the backend is shared and caps groups per owner). */
    private String me;

    @Before
    public void signInAsNewUser() {
        // For example, the first test run gets "tC_GroupFeedTest1" and the next gets
        // "tC_GroupFeedTest2", so no two tests share an owner on the backend.
        me = "tC_" + getClass().getSimpleName() + (++users);
        signIn(me);
    }

    /** A row of the current tab, laid out at phone size. */
    static View row(GroupNewsListFragment page, int position) {
        // getChildAt counts the children currently laid out, so position 0 is the top row on
        // screen, and it matches list position 0 only while the list is not scrolled.
        return FeedFixtures.laidOut(page.getCurrentTab().getItemView(), R.id.super_recycler_view).getChildAt(position);
    }

    @Test
    public void feedListShowsPostsAndLikeTopDeleteWork() {
        String cid = FeedFixtures.newCircle(server, me, "tC_member");
        // The last two arguments are a task id and a picture URL; this post has neither.
        int first = FeedFixtures.post(server, "tC_member", cid, "第一条", null, null);
        // Posted after the first one, so the newest-first list shows it as row 0, as the content
        // check below confirms.
        int second = FeedFixtures.post(server, "tC_member", cid, "第二条", null, server.baseUrl() + "/static/a.png");

        GroupNewsListFragment page = open("plugin://pluginwebdiff_k12group/GroupNewsListFragment?circleId=" + cid + "&owner=" + me);
        // Both conditions are needed because the tab's data is null until the first load returns.
        waitUntil(() -> page.getListData(0) != null && page.getListData(0).size() == 2);
        assertEquals(4, page.getTabList().size());
        View newest = row(page, 0);
        assertEquals("第二条", ((TextView) newest.findViewById(R.id.group_news_item_content)).getText().toString());
        // Tapping the single picture opens the image viewer plug-in with a list that holds only
        // this post's picture URL.
        newest.findViewById(R.id.group_news_item_single_pic).performClick();
        assertEquals("plugin://pluginwebdiff_k12bookstore3/ImageDetailFragment", PluginRely.openedUrls.get(0));
        assertEquals("[" + server.baseUrl() + "/static/a.png]", PluginRely.openedArgs.get(0).getStringArrayList("imageInfo").toString());

        // like
        newest.findViewById(R.id.group_news_item_icon_like).performClick();
        waitUntil(() -> PluginRely.toasts.contains("点赞成功"));
        // Likes are stored as a JSON array of user ids, so after one like it holds only the
        // signed-in user.
        assertEquals("[\"" + me + "\"]", FeedFixtures.feed(server, cid, second).getString("likes"));
        assertTrue(page.getListData(0).get(0).isLiked());
        // The row is looked up again so the click reaches the view now bound at position 0; a
        // second tap on the like icon takes the like back.
        row(page, 0).findViewById(R.id.group_news_item_icon_like).performClick();
        waitUntil(() -> PluginRely.toasts.contains("取消点赞成功"));
        assertEquals("[]", FeedFixtures.feed(server, cid, second).getString("likes"));

        // pin the older post through the item menu
        row(page, 1).findViewById(R.id.group_news_item_edit).performClick();
        // The item menu is shown as a dialog, so the newest dialog is the one just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_stick_top).performClick();
        waitUntil(() -> PluginRely.toasts.contains("置顶成功"));
        assertEquals(1, FeedFixtures.feed(server, cid, first).getIntValue("top"));
        // After pinning, the refreshed list moves the older, pinned post above the newer one, so
        // row 0 is now the first post.
        waitUntil(() -> page.getListData(0).get(0).id == first);

        // delete it after the confirm
        row(page, 0).findViewById(R.id.group_news_item_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_delete).performClick();
        // Deleting asks for confirmation in a second dialog, which PluginRely records as
        // lastDialog; its positive button confirms.
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.contains("删除成功"));
        assertNull(FeedFixtures.feed(server, cid, first));
        // Only the second post is left in the tab.
        waitUntil(() -> page.getListData(0).size() == 1);
    }

    @Test
    public void detailLikesPinsAndDeletesThePost() {
        String cid = FeedFixtures.newCircle(server, me, "tC_member");
        int id = FeedFixtures.post(server, "tC_member", cid, "详情", null, null);
        GroupNewsListFragment list = open("plugin://pluginwebdiff_k12group/GroupNewsListFragment?circleId=" + cid + "&owner=" + me);
        waitUntil(() -> list.getListData(0) != null && list.getListData(0).size() == 1);
        // The detail page is pushed onto the cover fragment stack; idle() runs the pending
        // main-thread work so getTopFragment returns it.
        row(list, 0).performClick();
        idle();
        GroupNewsDetailFragment detail = (GroupNewsDetailFragment) host.getCoverFragmentManager().getTopFragment();

        // In the detail recycler the post itself is the first child.
        FeedFixtures.laidOut(detail.getView(), R.id.news_detail_recycler).getChildAt(0)
                .findViewById(R.id.group_news_item_icon_like).performClick();
        waitUntil(() -> PluginRely.toasts.contains("点赞成功"));
        assertEquals("[\"" + me + "\"]", FeedFixtures.feed(server, cid, id).getString("likes"));

        TitleBar bar = detail.getView().findViewById(R.id.public_title);
        // The last title bar menu item is the more menu, which opens the same edit dialog as the
        // list row.
        View more = bar.getMenu().get(bar.getMenu().size() - 1);
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_stick_top).performClick();
        waitUntil(() -> PluginRely.toasts.contains("置顶成功"));
        assertEquals(1, FeedFixtures.feed(server, cid, id).getIntValue("top"));
        // The same menu view is reused; picking pin again on a pinned post unpins it, with a
        // different toast.
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_stick_top).performClick();
        waitUntil(() -> PluginRely.toasts.contains("取消置顶"));
        assertEquals(0, FeedFixtures.feed(server, cid, id).getIntValue("top"));

        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_delete).performClick();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting from the detail closes it and brings the list back on top.
        waitUntil(() -> host.getCoverFragmentManager().getTopFragment() == list);
        assertNull(FeedFixtures.feed(server, cid, id));
        waitUntil(() -> list.getListData(0).isEmpty());
    }

    @Test
    public void feedPagesOnAndFiltersByTab() {
        String cid = FeedFixtures.newCircle(server, me, "tC_member");
        // With the picture post below this makes 22 posts, two more than the first page holds, as
        // the wait for 20 rows shows.
        for (int i = 0; i < 21; i++) {
            FeedFixtures.post(server, "tC_member", cid, "文字" + i, null, null);
        }
        FeedFixtures.post(server, "tC_member", cid, "带图", null, server.baseUrl() + "/static/a.png");
        GroupNewsListFragment page = open("plugin://pluginwebdiff_k12group/GroupNewsListFragment?circleId=" + cid + "&owner=" + me);
        waitUntil(() -> page.getListData(0) != null && page.getListData(0).size() == 20);

        // scrolling to the end loads the next page, reported to the list as inserted rows
        RecyclerView list = (RecyclerView) FeedFixtures.laidOut(page.getCurrentTab().getItemView(), R.id.super_recycler_view);
        List<String> inserted = new ArrayList<>();
        // Records each inserted range as "start+count" so the test can tell an append from a full
        // reload.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Scrolls far past the end so the list reaches its last row and asks for the next page.
        list.scrollBy(0, 100000);
        waitUntil(() -> page.getListData(0).size() == 22);
        // A single insert of 2 rows at position 20 means the second page was appended, not the
        // whole list rebound.
        assertEquals("[20+2]", inserted.toString());
        // Newest first, so the first text post created lands last, at index 21.
        assertEquals("文字0", page.getListData(0).get(21).content.content);
        // The second page returned fewer rows than a full page, so the tab reports that no more
        // data is left.
        assertTrue(page.getCurrentTab().isNoMoreData());

        // Tab index 3 returns only the post that has a picture.
        page.onTabClicked(3, null);
        waitUntil(() -> page.getListData(3) != null && page.getListData(3).size() == 1);
        assertEquals("带图", page.getListData(3).get(0).content.content);
    }
}
