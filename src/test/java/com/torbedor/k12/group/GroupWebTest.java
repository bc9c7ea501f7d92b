/*
 * Tests that open the plug-in's group pages inside a Robolectric host and check what they load and
 * show. Each test opens a page through PluginTestBase.open or PluginRely, then reads the last URL
 * given to the page's GroupCustomWebView through its Robolectric shadow, or looks at the title
 * bar, dialogs and fragment results. Bridge tests call GroupJavaScriptAction.do_command with the
 * JSON a page script would send, so the title bar, the button taps and the result sent back to an
 * Opener can be checked without running any JavaScript. Three recursive searches walk the view
 * tree depth-first and return the first hit, or null. Any test that taps a plug-in button twice in
 * a row calls pause() first.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.adapter.WebTabPagerAdapter;
import com.torbedor.k12.group.fragment.GroupFeedCommentFragment;
import com.torbedor.k12.group.fragment.GroupHomeFragment;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.GroupCustomWebView;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupJavaScriptAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Group home, web pages, web tabs and the TorbeDorJS bridge. */
public class GroupWebTest extends PluginTestBase {

    /**
     * Returns null when the page has no view yet, because find() treats a null root as a miss.
     */
    static GroupCustomWebView webView(Fragment page) {
        return find(page.getView(), GroupCustomWebView.class);
    }

    /**
     * Matches any TextView whose text equals this string, visible or not, searching parent before
     * children and children in index order.
     */
    static TextView findText(View v, String text) {
        // contentEquals compares characters, so a Spanned or other CharSequence text still matches
        // a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * isInstance also accepts subclasses, so a search for TitleBar returns any view that extends
     * it. The root itself is returned if it matches.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeLoadsTheFamilyPage() {
        // The loaded URL must carry usr=owner, the user that openHost signs in before each test.
        GroupHomeFragment page = open("plugin://pluginwebdiff_k12group/GroupHomeFragment?url=home");
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ApiUrls.FAMILY_URL));
        assertTrue(loaded, loaded.contains("usr=owner"));
    }

    /**
     * Only the TextView's own visibility is tested. A hidden ViewGroup is still searched. The
     * regex has to match the whole text, as String.matches requires.
     */
    private static TextView textMatching(View view, String regex) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().matches(regex)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textMatching(((ViewGroup) view).getChildAt(i), regex);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void olderHostsShowTheMessageEntryAndTheCoins() {
        // The property must be set before open() so the page is built with it. The finally clears
        // it so later tests in the same JVM run without it.
        System.setProperty("k12.hostVersion", "14070000");
        try {
            GroupHomeFragment page = open("plugin://pluginwebdiff_k12group/GroupHomeFragment?url=home");
            View bar = page.getView().findViewById(R.id.public_title);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(View.VISIBLE, bar.findViewById(R.id.group_message_menu).getVisibility());
            // The coin text comes from a backend reply, so the test polls for it. The pattern
            // means one or more digits and then the fixed suffix, as in "12金币 > ".
            waitUntil(() -> textMatching(bar, "\\d+金币 > ") != null);
            // The request log is used as the failure message, so a failing run shows every request
            // that was sent.
            assertTrue(String.valueOf(PluginRely.httpRequests), PluginRely.httpRequests.toString().contains("act=hasNew"));
        } finally {
            System.clearProperty("k12.hostVersion");
        }
    }

    @Test
    public void webViewLoadsItsUrl() {
        // Uri.encode on the next line keeps this URL's own ? and = inside the single url= query
        // value.
        String url = server.baseUrl() + "/zygroup/circle?circleId=1";
        GroupWebViewFragment page = open("plugin://pluginwebdiff_k12group/GroupWebViewFragment?url=" + Uri.encode(url));
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The backend listens on a free loopback port, so the pattern accepts any port and either
        // scheme.
        assertTrue(loaded, loaded.matches("https?://127\\.0\\.0\\.1:\\d+/zygroup/circle\\?.*"));
        assertTrue(loaded, loaded.contains("circleId=1") && loaded.contains("usr=owner"));
    }

    /** The plug-in ignores a tap that comes within 500 ms (wall clock) of the one before. */
    static void pause() {
        try {
            // A real sleep, not a looper idle, because the tap window is measured by the wall
            // clock. 600 ms clears the 500 ms window by 100 ms.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Turned into a failure so an interrupted, shorter pause cannot let a throttled tap
            // pass without notice.
            throw new AssertionError(e);
        }
    }

    /** Stands for the page that opens the web screen and waits for its result. */
    public static class Opener extends BaseFragment {
        /**
         * Holds the arguments of the last onFragmentResult. They stay 0 and null until a result
         * arrives.
         */
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void pageScriptDrivesTheScreenThroughTheBridge() {
        // The fragment path is Opener's fully qualified class name.
        Opener opener = open("plugin://pluginwebdiff_k12group/" + Opener.class.getName());
        // Request code 77 is checked against what Opener receives once the web page closes.
        PluginRely.startActivityOrFragmentForResult(opener.getActivity(),
                "plugin://pluginwebdiff_k12group/GroupWebViewFragment?url=" + Uri.encode(server.baseUrl() + "/zygroup/task?circleId=1"),
                null, 77, false);
        idle();
        // After idle() the web page is the top fragment of the host's cover fragment manager.
        GroupWebViewFragment page = (GroupWebViewFragment) host.getCoverFragmentManager().getTopFragment();
        GroupJavaScriptAction js = (GroupJavaScriptAction) webView(page).getJavascriptAction();
        TitleBar titleBar = find(page.getView(), TitleBar.class);

        // "Action" names the bridge command and "Data" holds its arguments.
        js.do_command("{\"Action\":\"setTitle\",\"Data\":{\"Title\":\"任务列表\"}}");
        idle();
        assertEquals("任务列表", titleBar.getTitle().toString());

        // A type 1 entry is a single button. Tapping it loads its jsMethod as a javascript: URL,
        // and btnId names the button.
        js.do_command("{\"Action\":\"addGroupTitleBarMenu\",\"Data\":{\"type\":1,\"iconText\":\"发布\",\"jsMethod\":\"onPublish()\",\"btnId\":\"pub\"}}");
        idle();
        TextView button = findText(titleBar, "发布");
        // The button has to be in the title bar's menu, not just somewhere inside the bar.
        assertTrue("menu button added", button != null && titleBar.getMenu().contains(button));
        // Earlier taps may fall inside the throttle window, so the test waits before clicking.
        pause();
        button.performClick();
        assertEquals("javascript:onPublish()", shadowOf(webView(page)).getLastLoadedUrl());

        // resultCode -1 is Activity.RESULT_OK. The result is only stored here and is delivered
        // when the navigation tap closes the page.
        js.do_command("{\"Action\":\"setResult\",\"Data\":{\"resultCode\":-1,\"resultData\":\"done\"}}");
        titleBar.getNavigationView().performClick();
        idle();
        // Closing returns to Opener, which receives request code 77, RESULT_OK and the
        // "resultData" extra.
        assertSame(opener, host.getCoverFragmentManager().getTopFragment());
        assertEquals(77, opener.requestCode);
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        assertEquals("done", opener.data.getStringExtra("resultData"));
    }

    @Test
    public void myPublishShowsOneWebPagePerTab() {
        // The page is opened without a url. The tabs come from a backend reply, so the test waits
        // for the pager's adapter.
        GroupFeedCommentFragment page = open("plugin://pluginwebdiff_k12group/GroupFeedCommentFragment");
        ViewPager pager = find(page.getView(), ViewPager.class);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("我的发布", find(page.getView(), TitleBar.class).getTitle().toString());
        idle();
        // idle() lets the pager create its first tab fragment before the adapter is asked for item
        // 0.
        GroupWebViewFragment first = (GroupWebViewFragment) ((WebTabPagerAdapter) pager.getAdapter()).getCurItem(0);
        String loaded = shadowOf(webView(first)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/zygroup/person?") && loaded.contains("uid=owner") && loaded.contains("tab=feed"));
    }

    @Test
    public void homeReloadsForANewAccountOnResume() {
        GroupHomeFragment page = open("plugin://pluginwebdiff_k12group/GroupHomeFragment?url=home");
        // Only the k12.user property changes. The page learns of it only through the pause and
        // resume below.
        signIn("second");
        // Pausing and then resuming the host sends the page through onResume, where it is expected
        // to load again for the new user.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host);
        idle();
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(ApiUrls.FAMILY_URL) && loaded.contains("usr=second"));
    }

    @Test
    public void actionsTheGroupBridgeDoesNotKnowGoToTheHostBridge() {
        GroupWebViewFragment page = open("plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + "/zygroup/circle?circleId=1"));
        // The host bridge's shared record is cleared so the assertion sees only this test's
        // command.
        JavascriptAction.commands.clear();
        String command = "{\"Action\":\"openBook\",\"Data\":{\"bookId\":\"7\"}}";
        ((GroupJavaScriptAction) webView(page).getJavascriptAction()).do_command(command);
        // The command must reach the host bridge once, as the same JSON string.
        assertEquals(Collections.singletonList(command), JavascriptAction.commands);
    }

    @Test
    public void tabsRefusedByTheBackendShowTheErrorViewAndRetry() {
        signIn("");
        GroupFeedCommentFragment page = open("plugin://pluginwebdiff_k12group/GroupFeedCommentFragment");
        EmptyView empty = page.getView().findViewById(R.id.empty_view);
        View tabStrip = page.getView().findViewById(R.id.tab_view_wrap);
        // The refusal arrives asynchronously, so the test waits for the tab strip to be hidden
        // before checking the error view.
        waitUntil(() -> tabStrip.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The owner is signed in again before the retry so that it succeeds. The click goes to the
        // parent of the no-network text.
        signIn("owner");
        ((View) findText(empty, host.getString(R.string.tip_no_Net)).getParent()).performClick();
        ViewPager pager = find(page.getView(), ViewPager.class);
        // A successful retry fills the pager with 2 tabs and shows the tab strip again.
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, tabStrip.getVisibility());
    }

    @Test
    public void aMenuButtonOpensThePageMenuAndCanBeRemoved() {
        GroupWebViewFragment page = open("plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + "/zygroup/circle?circleId=1"));
        GroupJavaScriptAction js = (GroupJavaScriptAction) webView(page).getJavascriptAction();
        TitleBar titleBar = find(page.getView(), TitleBar.class);
        // A type 2 entry opens a menu of entries, and each entry calls its own jsMethod.
        js.do_command("{\"Action\":\"addGroupTitleBarMenu\",\"Data\":{\"type\":2,\"iconText\":\"更多\",\"btnId\":\"more\","
                + "\"menus\":[{\"btnStr\":\"举报\",\"jsMethod\":\"onReport()\"},{\"btnStr\":\"收藏\",\"jsMethod\":\"onFav()\"}]}}");
        pause();
        findText(titleBar, "更多").performClick();
        idle();
        // The latest dialog is the menu opened by the tap above.
        Dialog menu = ShadowDialog.getLatestDialog();
        // The entry tap would come within 500 ms of the button tap, so the test waits again.
        pause();
        findText(menu.getWindow().getDecorView(), "收藏").performClick();
        assertEquals("javascript:onFav()", shadowOf(webView(page)).getLastLoadedUrl());
        // Choosing an entry both loads its jsMethod and closes the menu.
        assertFalse(menu.isShowing());

        // operateType "remove" with the same btnId takes the button out. The assertion follows
        // without idle().
        js.do_command("{\"Action\":\"addGroupTitleBarMenu\",\"Data\":{\"operateType\":\"remove\",\"btnId\":\"more\"}}");
        assertNull(findText(titleBar, "更多"));
    }

    @Test
    public void aPageOpenedWithCbflushRefreshesItsOpenerOnClose() {
        GroupWebViewFragment list = open("plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + "/zygroup/circle?circleId=1"));
        // The cbflush=1 query is passed on the second page's own URL, with request code 1.
        PluginRely.startActivityOrFragmentForResult(host, "plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + "/zygroup/article?id=3&cbflush=1"), null, 1, true);
        idle();
        GroupWebViewFragment article = (GroupWebViewFragment) host.getCoverFragmentManager().getTopFragment();
        find(article.getView(), TitleBar.class).getNavigationView().performClick();
        idle();
        assertSame(list, host.getCoverFragmentManager().getTopFragment());
        // Closing that page makes the page beneath it load javascript:cbflush().
        assertEquals("javascript:cbflush()", shadowOf(webView(list)).getLastLoadedUrl());
    }

    @Test
    public void gobackClosesThePageWithItsOwnResult() {
        Opener opener = open("plugin://pluginwebdiff_k12group/" + Opener.class.getName());
        PluginRely.startActivityOrFragmentForResult(opener.getActivity(), "plugin://pluginwebdiff_k12group/GroupWebViewFragment?url="
                + Uri.encode(server.baseUrl() + "/zygroup/task?circleId=1"), null, 78, false);
        idle();
        GroupWebViewFragment page = (GroupWebViewFragment) host.getCoverFragmentManager().getTopFragment();
        ((GroupJavaScriptAction) webView(page).getJavascriptAction()).goback(Activity.RESULT_OK, "picked");
        idle();
        assertSame(opener, host.getCoverFragmentManager().getTopFragment());
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        // The data goes back as the "resultData" extra, the same key that setResult uses.
        assertEquals("picked", opener.data.getStringExtra("resultData"));
    }
}
