/*
 * Exercises the publish screens for a plain post and for a contest entry, from the posting rules
 * dialog through picture upload to the stored post on the test server. Pictures are real JPEG
 * files written to the app cache. The album's answer is faked by calling BaseFragment's non-public
 * onFragmentResult with request code 9001 and the chosen paths. Each page needs its rules agreed
 * before anything else, and every upload must finish before submit() taps the publish button.
 * agreeRules and submit are also called from GroupTaskTest when a task reply is published.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.fragment.GroupNewsListFragment;
import com.torbedor.k12.group.fragment.GroupPublishEntriesFragment;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.ui.dialog.FeedLicenseDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class GroupPublishTest extends PluginTestBase {
    /**
     * Static so that each new test instance still gets its own number in the run.
     */
    private static int users;
    /** A user of this test alone (the backend is shared and caps groups per owner). */
    private String me;

    @Before
    public void signInAsNewUser() {
        me = "tC_" + getClass().getSimpleName() + (++users);
        signIn(me);
    }

    /** A real JPEG file in the app's cache dir (outside the host work dir). */
    static String imageFile(String name) throws Exception {
        // A 40 by 30 red bitmap is enough to make a valid image; it is compressed to JPEG at
        // quality 90 so the upload code gets a real file to read.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // The cache dir is not the host work dir, which matters because the contest page refuses
        // files from the work dir (see the last test).
        File f = new File(PluginRely.getAppContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** What the host does when the album plug-in (opened with request 9001) answers. */
    static void albumAnswers(BaseFragment page, String... paths) throws Exception {
        Intent data = new Intent();
        data.putStringArrayListExtra("selected_result", new ArrayList<>(Arrays.asList(paths)));
        // onFragmentResult is not public, so reflection is the only way to feed it the result the
        // host would deliver.
        Method m = BaseFragment.class.getDeclaredMethod("onFragmentResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        // The answer carries RESULT_OK and the chosen paths under the "selected_result" extra, the
        // same request code the album was opened with.
        m.invoke(page, 9001, Activity.RESULT_OK, data);
    }

    /** Taps the "+" cell of the picture grid (the last one). */
    static void tapAddPicture(GroupPublishFragment page) {
        InserImgAdapter a = page.getInnerAdapter();
        // Passing null as the convert view makes the adapter build a fresh view for the last cell,
        // whose click listener starts the album.
        a.getView(a.getCount() - 1, null, (ViewGroup) page.getView()).performClick();
    }

    static boolean uploaded(GroupPublishFragment page, int n) {
        int done = 0;
        for (InserImgAdapter.ImgBean b : page.getInnerAdapter().getImgList()) {
            // Insert cells and pictures that are still uploading have no url, so only finished
            // uploads are counted.
            if (!b.isInsert && b.url != null) {
                done++;
            }
        }
        // Needs exactly n, so an extra or missing upload keeps a waitUntil waiting.
        return done == n;
    }

    /** Agrees to the posting rules dialog (its button shows once the text was drawn to the bottom). */
    static void agreeRules() {
        // The dialog opens after the page has started, so the test waits for it instead of
        // expecting it at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedLicenseDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Measures, lays out and draws the dialog at 1080 by 2400, which shows all of the text
        // down to the bottom, so the agree button becomes visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)));
        View agree = d.findViewById(R.id.btn_agree);
        // Checked before clicking so that a hidden button fails here and not in a later step.
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        idle();
    }

    /** Taps 发布 as a user would, after the screen's 500 ms double-tap guard. */
    static void submit(BaseFragment page) throws InterruptedException {
        // 600 ms is longer than the 500 ms guard, so two submits in one test are each taken as
        // real taps.
        Thread.sleep(600);
        submitButton(page).performClick();
    }

    static View submitButton(BaseFragment page) {
        TitleBar bar = page.getView().findViewById(R.id.public_title);
        // The publish button is the last item of the title bar menu.
        return bar.getMenu().get(bar.getMenu().size() - 1);
    }

    @Test
    public void postWithTextAndTwoPicturesShowsInTheFeed() throws Exception {
        // Created without a second member, since this test only posts as the owner.
        String cid = FeedFixtures.newCircle(server, me);
        GroupNewsListFragment list = open("plugin://pluginwebdiff_k12group/GroupNewsListFragment?circleId=" + cid + "&owner=" + me);
        waitUntil(() -> list.getListData(0) != null);
        TitleBar bar = list.getView().findViewById(R.id.public_title);
        // The last title bar item on the list opens the publish page.
        bar.getMenu().get(bar.getMenu().size() - 1).performClick();
        idle();
        GroupPublishFragment page = (GroupPublishFragment) host.getCoverFragmentManager().getTopFragment();
        agreeRules();

        tapAddPicture(page);
        assertEquals("plugin://pluginwebdiff_k12bookstore3/AlbumFragment", PluginRely.openedUrls.get(0));
        // The album is opened with a limit of three pictures.
        assertEquals(3, PluginRely.openedArgs.get(0).getInt("insert_max_num"));
        albumAnswers(page, imageFile("p1.jpg"), imageFile("p2.jpg"));
        // Both pictures must finish uploading before submit, or they would be missing from the
        // post.
        waitUntil(() -> uploaded(page, 2));
        ((EditText) page.getView().findViewById(R.id.publish_edit)).setText("今天读完了一本书");
        submit(page);
        waitUntil(() -> host.getCoverFragmentManager().getTopFragment() == list);
        assertTrue(PluginRely.toasts.contains("发布成功"));

        // The circle had no posts before, so index 0 is the one just published.
        JSONObject post = (JSONObject) server.feeds(cid).get(0);
        assertEquals("今天读完了一本书", post.getString("content"));
        JSONArray imgs = post.getJSONArray("imgs");
        assertEquals(2, imgs.size());
        // Uploaded pictures are stored under the server's /img/ path.
        assertTrue(imgs.getString(0).startsWith(server.baseUrl() + "/img/"));
        waitUntil(() -> list.getListData(0).size() == 1);
        // The list item's picture list is wrapped in a JSONArray so it can be compared with the
        // server's array by equals.
        assertEquals(imgs, new JSONArray(new ArrayList<Object>(list.getListData(0).get(0).content.img)));
    }

    @Test
    public void emptyPostIsRefusedAndRulesShowOnce() throws Exception {
        String cid = FeedFixtures.newCircle(server, me);
        GroupPublishFragment page = open("plugin://pluginwebdiff_k12group/GroupPublishFragment?circleId=" + cid);
        agreeRules();
        // performClick still runs the listener on a disabled view, so the submit below still
        // reaches the empty-content check.
        assertFalse(submitButton(page).isEnabled());
        submit(page);
        assertEquals("内容不能为空", PluginRely.toasts.get(PluginRely.toasts.size() - 1));
        ((EditText) page.getView().findViewById(R.id.publish_edit)).setText(new String(new char[1001]).replace('\0', '书'));
        submit(page);
        assertEquals("字数不能超过1000", PluginRely.toasts.get(PluginRely.toasts.size() - 1));
        ((EditText) page.getView().findViewById(R.id.publish_edit)).setText("");
        page.finish();
        idle();

        // The number of rules requests so far, to show that reopening the page makes no new
        // request.
        int licenseCalls = count("/feed/license");
        Dialog rules = ShadowDialog.getLatestDialog();
        open("plugin://pluginwebdiff_k12group/GroupPublishFragment?circleId=" + cid);
        // The newest dialog is still the old one, so the rules were not shown a second time.
        assertSame(rules, ShadowDialog.getLatestDialog());
        assertEquals(licenseCalls, count("/feed/license"));
        // None of the refused submits reached the server.
        assertEquals(0, server.feeds(cid).size());
    }

    static int count(String path) {
        int n = 0;
        // Iterates over a copy so that requests recorded while it runs do not change the list
        // being read.
        for (String r : new ArrayList<>(PluginRely.httpRequests)) {
            if (r.contains(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void contestEntryNeedsTwoPicturesThenOpensTheSuccessPage() throws Exception {
        String cid = FeedFixtures.newCircle(server, me);
        // gameId 201 picks the contest whose title is checked below.
        GroupPublishEntriesFragment page = open("plugin://pluginwebdiff_k12group/GroupPublishEntriesFragment?gameId=201&circleId=" + cid);
        agreeRules();
        // The contest title loads after the page opens, so the test waits until it has text.
        waitUntil(() -> page.mGameTitleTv.getText().length() > 0);
        assertEquals("#家族读书打卡#", page.mGameTitleTv.getText().toString());

        albumAnswers(page, imageFile("e1.jpg"));
        waitUntil(() -> uploaded(page, 1));
        ((EditText) page.getView().findViewById(R.id.publish_edit)).setText("读到一句好话");
        submit(page);
        // One picture is refused; an entry needs at least two.
        assertEquals("至少上传2张图片哦~", PluginRely.toasts.get(PluginRely.toasts.size() - 1));

        // Passes the first file again by its path together with a new one; the wait then needs
        // exactly two finished uploads.
        albumAnswers(page, PluginRely.getAppContext().getCacheDir() + "/e1.jpg", imageFile("e2.jpg"));
        waitUntil(() -> uploaded(page, 2));
        submit(page);
        // A successful entry opens a page, which is what this wait detects.
        waitUntil(() -> !PluginRely.openedUrls.isEmpty());
        JSONObject entry = (JSONObject) server.feeds(cid).get(0);
        assertEquals("201", entry.getString("gameId"));
        assertEquals(2, entry.getJSONArray("imgs").size());
        // The opened URL names the article page with the new entry's server id.
        assertTrue(PluginRely.openedUrls.get(0).contains("/zygroup/article?wvi=zygroup&id=" + entry.getIntValue("id")));
        // Advances the main looper by 600 ms so that the delayed success dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AlertDialogController.lastDialog.isShowing());
        // The entry page has been removed from the cover fragment stack.
        assertFalse(host.getCoverFragmentManager().contains(page));
    }

    @Test
    public void usedUpPictureQuotaDropsThePictureAndBlocksTheAlbum() throws Exception {
        String cid = FeedFixtures.newCircle(server, me);
        // Uploading 20 pictures for this user beforehand uses up the server's daily quota.
        for (int i = 0; i < 20; i++) {
            FeedFixtures.upload(server, me);
        }
        GroupPublishFragment page = open("plugin://pluginwebdiff_k12group/GroupPublishFragment?circleId=" + cid);
        agreeRules();
        albumAnswers(page, imageFile("q1.jpg"));
        waitUntil(() -> PluginRely.toasts.contains("今日图片上传额度已用完，明天再来吧"));
        // The refused picture is taken out of the grid, leaving no real cells.
        waitUntil(() -> page.getInnerAdapter().getRealItemCount() == 0);

        // With the quota used up, the "+" cell shows a toast and does not open the album.
        tapAddPicture(page);
        assertEquals("您今日发布图片数量已达上限", PluginRely.toasts.get(PluginRely.toasts.size() - 1));
        assertTrue(PluginRely.openedUrls.isEmpty());
    }

    @Test
    public void contestEntryRefusesPicturesFromTheAppWorkDir() throws Exception {
        String cid = FeedFixtures.newCircle(server, me);
        GroupPublishEntriesFragment page = open("plugin://pluginwebdiff_k12group/GroupPublishEntriesFragment?gameId=202&circleId=" + cid);
        agreeRules();
        File own = new File(PluginRely.getWorkDir(), "copy.jpg");
        // Moves a real JPEG into the host work dir, the only difference from the other tests'
        // files.
        new File(imageFile("copy.jpg")).renameTo(own);
        albumAnswers(page, own.getAbsolutePath());
        assertEquals("上传失败，请删除！用拍摄或电子的原创作品进行参赛哦~", PluginRely.toasts.get(PluginRely.toasts.size() - 1));
        // The refused picture stays as the first cell, with uploadState 3.
        assertEquals(3, page.getInnerAdapter().getImgList().get(0).uploadState);
    }
}
