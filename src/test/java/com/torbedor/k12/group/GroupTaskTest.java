/*
 * Covers the group task list and task detail screens: opening a task, liking, pinning and deleting
 * replies, the owner ending a task, publishing a reply and paging. Tasks are seeded with
 * server.addTask and replies with FeedFixtures.post carrying the task id. openList and openDetail
 * wait on the presenters' data, and taskRow maps a task id to the row at the same index. Before
 * acting after a refresh, the test waits on the presenter's private loading flag, read by
 * reflection in loading(). Publishing a reply reuses GroupPublishTest's agreeRules and submit.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.fragment.GroupTaskDetailFragment;
import com.torbedor.k12.group.fragment.GroupTaskListFragment;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.presenter.GroupTaskListPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GroupTaskTest extends PluginTestBase {
    /**
     * Static so each new test instance still gets a number of its own in the run.
     */
    private static int users;
    /** A user of this test alone (the backend is shared and caps groups per owner). */
    private String me;

    @Before
    public void signInAsNewUser() {
        me = "tC_" + getClass().getSimpleName() + (++users);
        signIn(me);
    }

    GroupTaskListFragment openList(String cid, int count) {
        GroupTaskListFragment list = open("plugin://pluginwebdiff_k12group/GroupTaskListFragment?circleId=" + cid + "&owner=" + me);
        GroupTaskListPresenter p = list.mPresenter;
        // Waits for the exact count, so the caller must pass the number of tasks it seeded.
        waitUntil(() -> p.taskListBody != null && p.taskListBody.list.size() == count);
        return list;
    }

    /** The row of the task list that shows the given task. */
    static View taskRow(GroupTaskListFragment list, String taskId) {
        // The recycler is laid out so each row of the data exists as a child at the same index.
        ViewGroup rv = FeedFixtures.laidOut(list.getView(), R.id.rv_task_list);
        List<GroupTaskBean> tasks = list.mPresenter.taskListBody.list;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).taskId.equals(taskId)) {
                return rv.getChildAt(i);
            }
        }
        // A task id missing from the loaded list fails the test here instead of returning a null
        // row.
        throw new AssertionError("no row for task " + taskId);
    }

    @Test
    public void taskListOpensTheDetailOrTheReadPlan() {
        String cid = FeedFixtures.newCircle(server, me);
        // A type 1 task; its row opens a read plan in another plug-in instead of the detail page.
        String plan = server.addTask(cid, me, 1, "每天读三十分钟", "b1", "小王子");
        // A type 3 task, whose row opens GroupTaskDetailFragment.
        String essay = server.addTask(cid, me, 3, "写读后感", "b2", "草房子");
        GroupTaskListFragment list = openList(cid, 2);

        taskRow(list, plan).performClick();
        idle();
        assertEquals("plugin://pluginwebdiff_k12bookstore2/TeacherReadPlanFragment", PluginRely.openedUrls.get(0));
        // The read plan page is given the task id in its arguments.
        assertEquals(plan, PluginRely.openedArgs.get(0).getString("taskId"));

        taskRow(list, essay).performClick();
        idle();
        assertTrue(host.getCoverFragmentManager().getTopFragment() instanceof GroupTaskDetailFragment);
    }

    static JSONObject task(String id) {
        // Scans the server's task array; returns null when no task has that id.
        for (Object o : server.state().getJSONArray("tasks")) {
            if (((JSONObject) o).getString("taskId").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    GroupTaskDetailFragment openDetail(String cid, String taskId, int replies) {
        // Only usable when the circle has exactly one task, because openList waits for a count of
        // 1.
        GroupTaskListFragment list = openList(cid, 1);
        taskRow(list, taskId).performClick();
        idle();
        GroupTaskDetailFragment detail = (GroupTaskDetailFragment) host.getCoverFragmentManager().getTopFragment();
        // Waits for the exact reply count, which also means the detail's list has loaded.
        waitUntil(() -> detail.mPresenter.getList() != null && detail.mPresenter.getList().size() == replies);
        return detail;
    }

    @Test
    public void taskDetailShowsRepliesAndTheOwnerEndsTheTask() {
        String cid = FeedFixtures.newCircle(server, me, "tC_member");
        String taskId = server.addTask(cid, me, 3, "写读后感", "b2", "草房子");
        // Passing the task id makes this post a reply to the task.
        int reply = FeedFixtures.post(server, "tC_member", cid, "我的读后感", taskId, null);
        GroupTaskDetailFragment detail = openDetail(cid, taskId, 1);

        // The reply is the second child of the detail recycler.
        View row = FeedFixtures.laidOut(detail.getView(), R.id.read_response_detail_recycler).getChildAt(1);
        assertEquals("我的读后感", ((TextView) row.findViewById(R.id.group_news_item_content)).getText().toString());
        row.findViewById(R.id.group_news_item_icon_like).performClick();
        waitUntil(() -> PluginRely.toasts.contains("点赞成功"));
        // Likes are stored as a JSON array of user ids, here only the signed-in user.
        assertEquals("[\"" + me + "\"]", FeedFixtures.feed(server, cid, reply).getString("likes"));

        row.findViewById(R.id.group_news_item_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_stick_top).performClick();
        waitUntil(() -> PluginRely.toasts.contains("置顶成功"));
        assertEquals(1, FeedFixtures.feed(server, cid, reply).getIntValue("top"));

        // The refresh after pinning must end first: the presenter drops a load asked for while one runs.
        waitUntil(() -> !loading(detail.mPresenter) && !detail.mPresenter.getList().isEmpty());
        // The row is looked up again after the refresh, since the recycler has rebound its
        // children.
        FeedFixtures.laidOut(detail.getView(), R.id.read_response_detail_recycler).getChildAt(1)
                .findViewById(R.id.group_news_item_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_select_delete).performClick();
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.contains("删除成功"));
        assertNull(FeedFixtures.feed(server, cid, reply));
        waitUntil(() -> detail.mPresenter.getList().isEmpty());

        TitleBar bar = detail.getView().findViewById(R.id.public_title);
        bar.getMenu().get(bar.getMenu().size() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_finish_task).performClick();
        // Ending a task asks for confirmation, and this checks the message shown.
        assertEquals("确定终止任务吗？", ((TextView) PluginRely.lastDialog.findViewById(android.R.id.message)).getText().toString());
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> PluginRely.toasts.contains("任务已终止"));
        // The task's status on the server becomes 3 once it is ended.
        assertEquals(3, task(taskId).getIntValue("status"));
        // An ended task hides the bottom button that starts a reply.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.group_task_detaiL_bottom_button_layout).getVisibility());
    }

    @Test
    public void replyIsPublishedWithTheTaskId() throws Exception {
        String cid = FeedFixtures.newCircle(server, me);
        String taskId = server.addTask(cid, me, 3, "写读后感", "b2", "草房子");
        GroupTaskDetailFragment detail = openDetail(cid, taskId, 0);

        // The bottom button opens the publish page set up for a reply to this task.
        detail.getView().findViewById(R.id.group_task_detaiL_bottom_button_layout).performClick();
        idle();
        GroupPublishFragment page = (GroupPublishFragment) host.getCoverFragmentManager().getTopFragment();
        GroupPublishTest.agreeRules();
        ((EditText) page.getView().findViewById(R.id.publish_edit)).setText("读完了");
        GroupPublishTest.submit(page);
        // Publishing closes the page and brings the detail back on top.
        waitUntil(() -> host.getCoverFragmentManager().getTopFragment() == detail);
        JSONObject posted = (JSONObject) server.feeds(cid).get(0);
        assertEquals(taskId, posted.getString("taskId"));
        // The reply is stored with the task id and type 3.
        assertEquals(3, posted.getIntValue("type"));
        waitUntil(() -> detail.mPresenter.getList().size() == 1);
    }

    @Test
    public void tasksAndRepliesPageOn() {
        String cid = FeedFixtures.newCircle(server, me, "tC_member");
        String taskId = null;
        // Creates 22 tasks, two more than a page holds; taskId keeps the last one created.
        for (int i = 0; i < 22; i++) {
            taskId = server.addTask(cid, me, 3, "任务" + i, null, null);
        }
        // All 22 replies go to that last task, so its detail also needs a second page.
        for (int i = 0; i < 22; i++) {
            FeedFixtures.post(server, "tC_member", cid, "回复" + i, taskId, null);
        }
        GroupTaskListFragment list = openList(cid, 20);
        // Calls the presenter's load-more directly, without scrolling.
        list.mPresenter.onLoadMore();
        waitUntil(() -> list.mPresenter.taskListBody.list.size() == 22);
        // Newest first, so the first task created is at index 21.
        assertEquals("任务0", list.mPresenter.taskListBody.list.get(21).taskName);

        // taskRow finds the row of the last task, which opens its detail.
        taskRow(list, taskId).performClick();
        idle();
        GroupTaskDetailFragment detail = (GroupTaskDetailFragment) host.getCoverFragmentManager().getTopFragment();
        waitUntil(() -> detail.mPresenter.getList() != null && detail.mPresenter.getList().size() == 20);
        // Asks the detail for its second page of replies.
        detail.onLoadMore();
        waitUntil(() -> detail.mPresenter.getList().size() == 22);
        // The presenter's list items are cast to GroupNewsItem to read the reply text, the oldest
        // reply last.
        assertEquals("回复0", ((GroupNewsItem) detail.mPresenter.getList().get(21)).content.content);
    }

    private static boolean loading(Object presenter) {
        try {
            // The presenter keeps "loading" private, so reflection reads it; a missing field fails
            // the test as an AssertionError.
            java.lang.reflect.Field field = presenter.getClass().getDeclaredField("loading");
            field.setAccessible(true);
            return field.getBoolean(presenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
