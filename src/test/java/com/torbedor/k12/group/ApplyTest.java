/*
 * Drives the join-application screens end to end against the test backend. Applicants file
 * applications through CircleApi with an invite code, then the owner and the applicants open the
 * list by plugin URL and act on its two tabs. Helpers reach into the list's presenter and pager to
 * wait for data, find rows by the applicant name they display, and read the backend's application
 * records to confirm what a tap changed. Page 0 holds others' applications and page 1 the user's
 * own. Each step signs in first, because join and openApplies act as whoever signed in last.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.adapter.ApplyPagerAdapter;
import com.torbedor.k12.group.fragment.GroupMyApplyListFragment;
import com.torbedor.k12.group.fragment.GroupOtherApplyListFragment;
import com.torbedor.k12.group.holder.OtherApplyHolder;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.request.CircleApi;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Join applications, others' to my groups and my own. ApplyGroupListFragment is
 * reached only by URL and reflection, so this compiles (and is skipped) while pom.xml still leaves
 * it out of the build.
 */
public class ApplyTest extends PluginTestBase {

    /**
     * Runs before each test. Assume turns a false result into a skipped test rather than a
     * failure, so every test here is skipped while Class.forName cannot resolve the list fragment.
     */
    @Before
    public void listIsBuilt() {
        boolean built;
        try {
            Class.forName("com.torbedor.k12.group.fragment.ApplyGroupListFragment");
            built = true;
        } catch (ClassNotFoundException e) {
            built = false;
        }
        Assume.assumeTrue("ApplyGroupListFragment is still excluded in pom.xml", built);
    }

    /** The apply authority the list's presenter received, null until it arrived. */
    static Object applyAuth(BaseFragment list) {
        // Reads a private field by reflection. A renamed or removed field becomes an
        // AssertionError, so the calling wait fails at once and the test need not declare checked
        // exceptions.
        try {
            java.lang.reflect.Field f = list.mPresenter.getClass().getDeclaredField("applyAuth");
            f.setAccessible(true);
            return f.get(list.mPresenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Asks to join with an invite code; returns the error code (0 for joined at once). */
    static int join(String user, String code) {
        // Signs in as the applicant, so the caller must sign the owner back in afterwards.
        signIn(user);
        // A one-slot array lets the anonymous callback write a result this method can read. -1
        // marks "no answer yet", and waitUntil spins until either callback replaces it.
        final int[] out = {-1};
        CircleApi.joinCircle(new FetchCallback<JoinCodeBean>() {
            @Override
            public void onFetchFail(int c, String msg) {
                out[0] = c;
            }

            @Override
            public void onFetchSuccess(JoinCodeBean data, boolean flag) {
                out[0] = 0;
            }
        }, code);
        waitUntil(() -> out[0] != -1);
        return out[0];
    }

    /** Opens the list and waits for the apply authority: the tabs are rebuilt, or hidden on error. */
    BaseFragment openApplies(String query) {
        // The query is appended as given, so callers pass "" or a string starting with "?".
        BaseFragment f = open("plugin://pluginwebdiff_k12group/ApplyGroupListFragment" + query);
        // The tab view is looked up once, before waiting. Its becoming GONE on a load error is the
        // second way the wait can end, so an error does not leave this waiting for the authority.
        View tabs = f.getView().findViewById(R.id.tab_view);
        waitUntil(() -> applyAuth(f) != null || tabs.getVisibility() == View.GONE);
        return f;
    }

    static ViewPager pager(BaseFragment f) {
        return f.getView().findViewById(R.id.view_pager);
    }

    @SuppressWarnings("unchecked")
    static <F extends BaseFragment> F tab(BaseFragment f, int index) {
        // The adapter creates pages on demand, so this waits until the requested index has a
        // fragment. The cast to F is unchecked, and a mismatch surfaces as a ClassCastException
        // where the caller assigns the result.
        waitUntil(() -> ((ApplyPagerAdapter) pager(f).getAdapter()).getCurItem(index) != null);
        return (F) ((ApplyPagerAdapter) pager(f).getAdapter()).getCurItem(index);
    }

    /** True when a shown TextView under v has this text. */
    static boolean shows(View v, String text) {
        // A hidden view ends the search for its whole subtree, so text under a hidden parent never
        // counts, even when the TextView itself is visible.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView) {
            // contentEquals compares against any CharSequence, so styled or spanned text matches
            // by its characters alone.
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static OtherApplyHolder row(GroupOtherApplyListFragment page, String applicant) {
        // Only rows currently attached as children are searched, so an applicant scrolled off
        // screen is reported as missing.
        RecyclerView rv = page.getView().findViewById(R.id.super_recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h instanceof OtherApplyHolder && shows(h.itemView, applicant)) {
                return (OtherApplyHolder) h;
            }
        }
        throw new AssertionError("no row for " + applicant);
    }

    static int resultOf(String applicant) {
        // Scans every application the backend holds, across all circles, and returns the first
        // match's result. -1 means that user has no record.
        for (Object o : server.applications()) {
            if (applicant.equals(((JSONObject) o).getString("applyUser"))) {
                return ((JSONObject) o).getIntValue("result");
            }
        }
        return -1;
    }

    @Test
    public void ownerAgreesToOneAndRefusesAnotherAndApplicantsSeeIt() throws Exception {
        signIn("applyboss");
        // The group is created under the owner's session, and joinType 2 is set before the code is
        // used. Both joins below then answer with error code 10011 instead of 0 and leave a record
        // for the owner.
        String id = MembersTest.call(cb -> CircleApi.createCircle(cb, "申请家族", 2, "r"));
        MembersTest.<CircleJoinType>call(cb -> CircleApi.setCircleJoinType(cb, id, 2));
        String code = server.circle(id).getString("inviteCode");
        assertEquals(10011, join("applya", code));
        assertEquals(10011, join("applyb", code));

        // join left the last applicant signed in, so the owner must sign back in before opening
        // the list.
        signIn("applyboss");
        BaseFragment list = openApplies("");
        GroupOtherApplyListFragment others = tab(list, 0);
        // Three items are the pending header plus the two applications, the same header-plus-rows
        // count as the 1 + 20 = 21 in the paging test.
        waitUntil(() -> others.mPresenter.getMyApplyListAdapter().getItemCount() == 3);
        row(others, "applya").agreeButton.performClick();
        // Waiting on backend membership rather than on the row makes sure the agree request has
        // finished before the refuse tap is sent.
        waitUntil(() -> server.members(id).contains("applya"));
        Thread.sleep(600); // past the quick-click guard
        row(others, "applyb").refuseButton.performClick();
        // The refuse tap moves applyb's backend record to result 3, and only after that is its row
        // expected to change label.
        waitUntil(() -> resultOf("applyb") == 3);
        waitUntil(() -> shows(row(others, "applyb").itemView, "已拒绝"));
        assertTrue(shows(row(others, "applya").itemView, "已同意"));
        assertFalse(server.members(id).contains("applyb"));

        signIn("applya");
        // applyType=2 makes the list open on page 1, the user's own applications, which the
        // currentItem check confirms.
        BaseFragment mine = openApplies("?applyType=2");
        GroupMyApplyListFragment myPage = tab(mine, 1);
        waitUntil(() -> shows(myPage.getView(), "已通过"));
        assertEquals(1, pager(mine).getCurrentItem());
        // back closes only this page
        ((TitleBar) mine.getView().findViewById(R.id.public_title)).getNavigationView().performClick();
        // idle lets the fragment removal caused by the back tap run before the host and the stack
        // are checked. The owner's list, opened earlier, must be on top again.
        idle();
        assertFalse(host.isFinishing());
        assertTrue(host.getCoverFragmentManager().getTopFragment() == list);

        signIn("applyb");
        BaseFragment mineB = openApplies("?applyType=2");
        GroupMyApplyListFragment myPageB = tab(mineB, 1);
        waitUntil(() -> shows(myPageB.getView(), "被拒绝"));
        assertEquals(1, pager(mineB).getCurrentItem());
    }

    @Test
    public void theOwnerPagesThroughMoreThanTwentyApplications() {
        signIn("applymany");
        String id = MembersTest.call(cb -> CircleApi.createCircle(cb, "热门家族", 3, "r"));
        MembersTest.<CircleJoinType>call(cb -> CircleApi.setCircleJoinType(cb, id, 2));
        String code = server.circle(id).getString("inviteCode");
        // %02d pads the number, so the applicants are applyp01 through applyp23, three more than a
        // first page of 20.
        for (int i = 1; i <= 23; i++) {
            assertEquals(10011, join(String.format("applyp%02d", i), code));
        }
        signIn("applymany");
        GroupOtherApplyListFragment others = tab(openApplies(""), 0);
        // the pending header and the first 20
        waitUntil(() -> others.mPresenter.getMyApplyListAdapter().getItemCount() == 21);
        RecyclerView rv = others.getView().findViewById(R.id.super_recycler_view);
        // Scrolling far past the end reaches the bottom and loads the next page. 24 is the header
        // plus all 23 applications.
        rv.scrollBy(0, 100000);
        waitUntil(() -> others.mPresenter.getMyApplyListAdapter().getItemCount() == 24);
        // Index 22 is the last of the 23 pending entries. It holds applyp01, the first to apply,
        // so the list runs newest first.
        assertEquals("applyp01", others.mPresenter.applyList.todoList.get(22).applyUser);
    }

    @Test
    public void withNoApplicationsBothPagesShowTheirEmptyState() {
        signIn("applynobody");
        BaseFragment list = openApplies("");
        GroupOtherApplyListFragment others = tab(list, 0);
        GroupMyApplyListFragment mine = tab(list, 1);
        waitUntil(() -> shows(others.getView(), "族长，暂无他人申请加入您的家族"));
        waitUntil(() -> shows(mine.getView(), "您还没有申请加入他人的家族"));
    }

    @Test
    public void aFailedLoadShowsTheRetryWhichLoadsAgain() {
        signIn("");
        BaseFragment list = openApplies("?applyType=2");
        GroupMyApplyListFragment mine = tab(list, 1);
        waitUntil(() -> shows(mine.getView(), "信号跑到外太空了啊！点击召回它"));
        // The retry text appears only after this load fails, and the tab bar is hidden at the same
        // time, which is the error exit openApplies also waits for.
        assertEquals(View.GONE, list.getView().findViewById(R.id.tab_view).getVisibility());

        // The retry below reloads under this new session. Page 1's empty-state text replacing the
        // retry text shows that the second request succeeded.
        signIn("applylate");
        ViewGroup empty = mine.getView().findViewById(R.id.empty_view);
        // The retry target is the first child of empty_view, not empty_view itself.
        empty.getChildAt(0).performClick();
        waitUntil(() -> shows(mine.getView(), "您还没有申请加入他人的家族"));
    }
}
