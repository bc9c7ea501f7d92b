/*
 * Covers sharing from the plugin to groups and to outside channels. pickGroup opens the
 * share-to-group screen for a fixed book, taps the wanted group, and leaves the screen in
 * sharePage for later checks. openPage starts a group web page as the host would and returns its
 * script bridge, and row lays a RecyclerView out so that its rows can be found. ReplyTest reuses
 * both static helpers. The share panel tests read the bundles the plugin hands to K12Rely, the
 * toasts and opened dialogs recorded by PluginRely, and the dialogs Robolectric tracks. The
 * capture tests check when the server marks a share task finished.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.SelectShareDialogFragment;
import com.torbedor.k12.group.fragment.SelectShareGroupFragment;
import com.torbedor.k12.group.ui.dialog.ShareCaptureDialog;
import com.torbedor.k12.group.ui.dialog.ShareSelectDialog;
import com.torbedor.k12.group.util.GroupJavaScriptAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a book to a group, the share panel and poster, and the capture share. */
public class ShareTest extends PluginTestBase {

    /** Lays the list out so that its rows exist, and returns the row showing text. */
    static View row(RecyclerView list, String text) {
        // Measures and lays out the list at a fixed 1080×1920, because rows are only created once
        // the list has a size. Only rows that fit in that area are searched. Callers poll it
        // inside waitUntil while the adapter is still filling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The match can be anywhere in the row's subtree, and the row itself is returned so
            // that a click goes to the whole item.
            TextView found = GroupWebTest.findText(child, text);
            if (found != null) {
                return child;
            }
        }
        // Null when no laid-out row shows the text, including when the adapter is still empty.
        return null;
    }

    /** Opens a group web page as the host does; returns the bridge object its script calls. */
    static GroupJavaScriptAction openPage(String path) {
        // The page is opened in whatever activity PluginRely reports as current.
        ActivityBase host = (ActivityBase) PluginRely.getCurrActivity();
        // The page URL is encoded because it becomes a query parameter of the plugin route.
        PluginRely.startActivityOrFragment(host, "plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + path), null);
        idle();
        // After idle the new web fragment is on top of the cover stack, and its web view holds the
        // bridge the page script would use.
        return (GroupJavaScriptAction) GroupWebTest.webView(host.getCoverFragmentManager().getTopFragment())
                .getJavascriptAction();
    }

    /**
     * Kept by pickGroup so tests can check whether the screen closed after sharing.
     */
    SelectShareGroupFragment sharePage;

    /** Opens the share-to-group screen for a book and taps the group; returns the share dialog. */
    Dialog pickGroup(String circleId) {
        // The row is found by the group's name, so the name is read from the server first.
        String circleName = server.circle(circleId).getString("circleName");
        // shareInfo is the JSON the screen expects. It is built with fastjson and URL-encoded into
        // the route.
        String shareInfo = new JSONObject().fluentPut("bookId", "5001").fluentPut("bookType", 2)
                .fluentPut("bookName", "小王子").fluentPut("author", "圣埃克苏佩里").toJSONString();
        sharePage = open("plugin://pluginwebdiff_k12group/SelectShareGroupFragment?shareInfo="
                + Uri.encode(shareInfo));
        RecyclerView list = GroupWebTest.find(sharePage.getView(), RecyclerView.class);
        waitUntil(() -> row(list, circleName) != null);
        row(list, circleName).performClick();
        idle();
        // Tapping a group opens the share dialog, which is the most recently created dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bookIsSharedToTheChosenGroup() {
        signIn("sharer");
        String circleId = FeedFixtures.newCircle(server, "sharer");
        Dialog dialog = pickGroup(circleId);
        ((EditText) dialog.findViewById(R.id.edt_share_book_content)).setText("推荐大家读");
        dialog.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> server.feeds(circleId).size() == 1);
        JSONObject feed = server.feeds(circleId).getJSONObject(0);
        // A shared book is stored as a feed of type 2 carrying the book's id and type from
        // shareInfo and the text typed in the dialog.
        assertEquals(2, feed.getIntValue("type"));
        assertEquals("5001", feed.getString("bookId"));
        assertEquals(2, feed.getIntValue("bookType"));
        assertEquals("推荐大家读", feed.getString("content"));
        waitUntil(() -> PluginRely.toasts.contains("分享成功"));
        // After success a toast is shown and the share screen leaves the cover stack.
        assertFalse(host.getCoverFragmentManager().contains(sharePage));
    }

    @Test
    public void aMutedMemberIsToldWhyTheShareFailed() {
        String circleId = FeedFixtures.newCircle(server, "chief", "muted");
        // The group owner mutes the member through the server API before that member signs in.
        FeedFixtures.call(server, "chief", "/zybk/api/circle/member/ban", "circleId", circleId, "forbidUsr", "muted");
        signIn("muted");
        Dialog dialog = pickGroup(circleId);
        dialog.findViewById(R.id.btn_share).performClick();
        waitUntil(() -> PluginRely.toasts.contains("你已被族长禁言，暂时无法发布"));
        // The server refuses the post: no feed is stored, and both the dialog and the screen stay
        // open.
        assertEquals(0, server.feeds(circleId).size());
        assertTrue(dialog.isShowing());
        assertTrue(host.getCoverFragmentManager().contains(sharePage));
    }

    @Test
    public void sharePanelHandsEachChannelToTheHostAndDrawsAPosterQrCode() {
        K12Rely.shareBundles.clear();
        // Registers a package under WeChat's package name, so the weixin channel counts as
        // installed and is handed to the host, unlike qq in
        // aChannelWhoseAppIsMissingFallsBackToThePoster.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wechat);
        String share = "{\"Action\":\"share\",\"Data\":{\"title\":\"读书会\",\"summary\":\"一起来读\",\"url\":\""
                + server.baseUrl() + "/zygroup/circle?circleId=9\",\"posterUrl\":\"" + server.baseUrl() + "/zygroup/poster?id=9\"}}";
        GroupJavaScriptAction js = openPage("/zygroup/circle?circleId=9");

        js.do_command(share);
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("weixin").performClick();
        idle();
        // Exactly one bundle reaches the host, with the channel as shareType and the page's title
        // and url.
        assertEquals(1, K12Rely.shareBundles.size());
        Bundle sent = K12Rely.shareBundles.get(0);
        assertEquals("weixin", sent.getString("shareType"));
        assertEquals("读书会", sent.getString("title"));
        assertEquals(server.baseUrl() + "/zygroup/circle?circleId=9", sent.getString("url"));

        // The same command is sent again, and the newest dialog is looked up afresh for the poster
        // channel.
        js.do_command(share);
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("poster").performClick();
        idle();
        Dialog poster = ShadowDialog.getLatestDialog();
        WebView posterPage = poster.findViewById(R.id.share_webview);
        // The poster page is loaded over https even though posterUrl was given with http.
        assertEquals(server.baseUrl().replace("http:", "https:") + "/zygroup/poster?id=9", shadowOf(posterPage).getLastLoadedUrl());
        // the poster page fails to load: the QR code of the shared URL is drawn instead
        shadowOf(posterPage).getWebViewClient().onReceivedError(posterPage, -2, "net error", "");
        ImageView qr = poster.findViewById(R.id.share_drcode_image);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null);
        // With the QR code drawn in place of the failed page, the share button stays usable.
        assertTrue(poster.findViewById(R.id.share_button).isEnabled());
    }

    @Test
    public void captureShareIsReportedFinishedOnTheNextResume() {
        signIn("capturer");
        // A work entered in match 101 gives the capture command something to share.
        FeedFixtures.call(server, "capturer", "/zybk/api/circle/feed/publish", "submitType", "1", "matchId", "101",
                "title", "春天", "content", "春天来了");
        GroupJavaScriptAction js = openPage("/zygroup/article?id=1");
        js.do_command("{\"Action\":\"DoCapture\",\"Data\":{\"matchId\":\"101\",\"author\":\"capturer\"}}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCaptureDialog);
        Dialog capture = ShadowDialog.getLatestDialog();
        // The capture dialog shows a first-share reward tip.
        assertEquals("首次分享得10金币", ((TextView) capture.findViewById(R.id.tv_first_share_tip)).getText().toString());
        GroupWebTest.pause();
        capture.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareSelectDialog);
        // Confirming only opens the share panel, and no task is reported finished yet.
        assertEquals(0, server.finishedIntegralTasks("capturer").size());

        // Pausing and resuming the host reports the task. Its jobId is "share-" plus the matchId,
        // so 101 gives "share-101".
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host);
        waitUntil(() -> server.finishedIntegralTasks("capturer").size() == 1);
        assertEquals("share-101", server.finishedIntegralTasks("capturer").getJSONObject(0).getString("jobId"));
    }

    @Test
    public void aChannelWhoseAppIsMissingFallsBackToThePoster() {
        K12Rely.shareBundles.clear();
        GroupJavaScriptAction js = openPage("/zygroup/circle?circleId=9");
        js.do_command("{\"Action\":\"share\",\"Data\":{\"title\":\"读书会\",\"url\":\"" + server.baseUrl()
                + "/zygroup/circle?circleId=9\"}}");
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("qq").performClick();
        idle();
        // No app is registered for qq here, so nothing is handed to the host. A toast is shown,
        // and the poster dialog opens with the page title and a QR image.
        assertEquals(0, K12Rely.shareBundles.size());
        assertTrue(PluginRely.toasts.contains("应用未安装"));
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("读书会", ((TextView) poster.findViewById(R.id.share_poster_title)).getText().toString());
        assertTrue(((ImageView) poster.findViewById(R.id.share_drcode_image)).getDrawable() != null);
    }

    @Test
    public void captureOfAnAuthorWithoutWorksShowsTheBackendMessage() {
        GroupJavaScriptAction js = openPage("/zygroup/article?id=1");
        // The user has no work in match 102, so the backend's message is shown as a toast.
        js.do_command("{\"Action\":\"DoCapture\",\"Data\":{\"matchId\":\"102\",\"author\":\"nobody\"}}");
        waitUntil(() -> PluginRely.toasts.contains("该用户还没有参加这个活动的作品"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareCaptureDialog);
    }

    @Test
    public void withoutGroupsTheShareScreenSaysSo() {
        signIn("loner");
        SelectShareGroupFragment page = open("plugin://pluginwebdiff_k12group/SelectShareGroupFragment?shareInfo="
                + Uri.encode("{\"bookId\":\"5001\"}"));
        // The text must exist and also be shown, since the empty view may be built before it is
        // made visible.
        waitUntil(() -> GroupWebTest.findText(page.getView(), "你还没有创建家族哦~") != null
                && GroupWebTest.findText(page.getView(), "你还没有创建家族哦~").isShown());
        // The group list is hidden while the empty message shows.
        assertEquals(View.GONE, GroupWebTest.find(page.getView(), RecyclerView.class).getVisibility());
    }

    @Test
    public void theHostsSharePageShowsThePanelAndClosesWithIt() {
        // The route's title and shareUrl are passed URL-encoded.
        SelectShareDialogFragment page = open("plugin://pluginwebdiff_k12group/SelectShareDialogFragment?title=" + Uri.encode("好书推荐")
                + "&shareUrl=" + Uri.encode(server.baseUrl() + "/zygroup/article?id=5"));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareSelectDialog && panel.isShowing());
        // Cancelling the panel also removes the hosting fragment from the cover stack.
        panel.findViewById(R.id.new_share_btn_cancel).performClick();
        idle();
        assertFalse(host.getCoverFragmentManager().contains(page));
    }
}
