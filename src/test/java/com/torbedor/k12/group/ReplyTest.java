/*
 * Drives the reply box that an article page opens through the script bridge's addComment command.
 * Every test first calls openArticle, which fills page and js. Commands then go through
 * js.do_command, and what the box sends back is read with lastJs as the last javascript: URL
 * loaded into the page's web view. The cases cover typed text, a draft passed in by the page, the
 * fixed-reply panel with its daily count, the points-mall prompt when the count is used up, and
 * the length limit. useUpReplies uses reflection to change a user's daily count directly inside
 * the server's private store.
 */
package com.torbedor.k12.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.ui.dialog.ReplyInput;
import com.torbedor.k12.group.ui.widget.fixcontent.FixContentLayout;
import com.torbedor.k12.group.util.GroupJavaScriptAction;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The reply box a page opens with addComment. */
public class ReplyTest extends PluginTestBase {

    /**
     * Set by openArticle to the fragment on top of the host's cover stack right after the page
     * opens.
     */
    GroupWebViewFragment page;
    /**
     * Bridge object whose do_command stands in for the page's own script calls.
     */
    GroupJavaScriptAction js;

    /**
     * Must run before any command, because lastJs and the tests read these two fields.
     */
    void openArticle() {
        js = ShareTest.openPage("/zygroup/article?id=1");
        page = (GroupWebViewFragment) host.getCoverFragmentManager().getTopFragment();
    }

    /**
     * Callbacks to the page are loaded into the web view as javascript: URLs, so the shadow's last
     * loaded URL is the most recent callback.
     */
    String lastJs() {
        return shadowOf(GroupWebTest.webView(page)).getLastLoadedUrl();
    }

    @Test
    public void typedReplyIsSentToThePageCallback() {
        openArticle();
        // Callback names the page function the box calls back, and Hint becomes the input's hint
        // text.
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"MaxLength\":50,\"Hint\":\"说点什么\"}}");
        idle();
        EditText input = host.findViewById(R.id.edt_content);
        assertEquals("说点什么", input.getHint().toString());
        input.setText("读完很感动");
        host.findViewById(R.id.btn_publish).performClick();
        idle();
        // Only the start of the call is compared: the substring ends just after the first ",0,",
        // so any arguments after it are ignored. The comment text reaches the page encoded by
        // ReplyInput.encodeComment and then JSON-quoted.
        assertEquals("javascript:onReply(true," + JSONObject.quote(ReplyInput.encodeComment("读完很感动")) + ",\"\",0,",
                lastJs().substring(0, lastJs().indexOf(",0,") + 3));
        // After a successful send the box is closed, so the input view can no longer be found in
        // the host.
        assertTrue(host.findViewById(R.id.edt_content) == null);
    }

    /** The page's draft shows, and opening the box does not call the page back. */
    @Test
    public void aDraftFromThePageShowsInTheBox() {
        openArticle();
        // Records the last callback before the command, so that opening the box can be shown to
        // load nothing new.
        String before = lastJs();
        // The page passes its draft already encoded, and the box shows the decoded text.
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"Comment\":"
                + JSONObject.quote(ReplyInput.encodeComment("草稿：主角")) + "}}");
        idle();
        assertEquals("草稿：主角", ((EditText) host.findViewById(R.id.edt_content)).getText().toString());
        assertEquals(before, lastJs());
    }

    @Test
    public void fixedReplyIsChosenFromTheQuotaList() {
        openArticle();
        // With fixedContentId "0" the fixed-reply panel opens at once, and its list is filled
        // asynchronously, hence the wait for the row.
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"fixedContentId\":\"0\"}}");
        idle();
        FixContentLayout fixed = GroupWebTest.find(host.getWindow().getDecorView(), FixContentLayout.class);
        waitUntil(() -> ShareTest.row(fixed.recyclerView, "写得真好，给你点赞！") != null);
        // A user with no replies spent sees a count of 3.
        assertEquals("x3", ((TextView) fixed.findViewById(R.id.prop_count_tv)).getText().toString());
        ShareTest.row(fixed.recyclerView, "写得真好，给你点赞！").performClick();
        host.findViewById(R.id.btn_publish).performClick();
        idle();
        assertTrue(lastJs(), lastJs().startsWith("javascript:onReply(true,"
                + JSONObject.quote(ReplyInput.encodeComment("写得真好，给你点赞！")) + ","));
        // When a fixed reply is sent, the callback's last argument is "r1".
        assertTrue(lastJs(), lastJs().endsWith(",\"r1\")"));
    }

    @Test
    public void typingAgainAfterTheFixedRepliesHidesTheirPanel() {
        openArticle();
        // With fixedContentId "-1" the panel only appears after the first tap on the switch
        // button.
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"fixedContentId\":\"-1\"}}");
        idle();
        GroupWebTest.pause();
        host.findViewById(R.id.btn_switch_input).performClick();
        FixContentLayout fixed = GroupWebTest.find(host.getWindow().getDecorView(), FixContentLayout.class);
        waitUntil(() -> ShareTest.row(fixed.recyclerView, "写得真好，给你点赞！") != null);
        assertTrue(fixed.isShown());
        GroupWebTest.pause();
        // The second tap on the switch button returns to typing, and the panel must then be
        // hidden.
        host.findViewById(R.id.btn_switch_input).performClick();
        idle();
        assertFalse("fixed replies still shown over the keyboard", fixed.isShown());
    }

    /** The backend keeps no way to spend canned replies: the user's day is marked used up directly. */
    static void useUpReplies(String usr) throws Exception {
        // getDeclaredField finds the field only on the server object's own class, not on a
        // superclass.
        Field f = server.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Method user = store.getClass().getDeclaredMethod("user", String.class);
        user.setAccessible(true);
        // The store's monitor is held while the record changes, so any code synchronized on the
        // same store never sees replyDay updated without replyUsedToday.
        synchronized (store) {
            Object u = user.invoke(store, usr);
            // today is invoked with a null target, so it has to be a static method of the store's
            // class.
            Method today = store.getClass().getDeclaredMethod("today");
            today.setAccessible(true);
            set(u, "replyDay", today.invoke(null));
            set(u, "replyUsedToday", 3);
        }
    }

    /**
     * Sets a field declared on the object's own class by name, ignoring its access modifier. An
     * inherited field throws NoSuchFieldException.
     */
    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    @Test
    public void withNoRepliesLeftTheMallIsOffered() throws Exception {
        signIn("noprops");
        // Spending 3 replies uses up the daily count of 3 seen in
        // fixedReplyIsChosenFromTheQuotaList, so the panel shows x0.
        useUpReplies("noprops");
        openArticle();
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"fixedContentId\":\"0\"}}");
        idle();
        FixContentLayout fixed = GroupWebTest.find(host.getWindow().getDecorView(), FixContentLayout.class);
        waitUntil(() -> ShareTest.row(fixed.recyclerView, "写得真好，给你点赞！") != null);
        assertEquals("x0", ((TextView) fixed.findViewById(R.id.prop_count_tv)).getText().toString());

        GroupWebTest.pause();
        // With none left, tapping the switch button opens a dialog that offers the mall instead of
        // a reply.
        host.findViewById(R.id.btn_switch_input).performClick();
        idle();
        assertEquals("当前没有可用的回复道具哦~", shadowOf(PluginRely.lastDialog).getMessage().toString());
        PluginRely.lastDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The mall URL is the last one the host was asked to open. It must carry the reply source
        // and the signed-in user.
        String mall = PluginRely.openedUrls.get(PluginRely.openedUrls.size() - 1);
        assertTrue(mall, mall.contains("/zyuc/points/mall/index?source=reply&hash=reply") && mall.contains("usr=noprops"));
    }

    @Test
    public void aReplyOverTheMaxLengthIsNotSent() {
        openArticle();
        // MaxLength 5 against a 7-character reply: the counter shows an excess of 7 − 5 = 2.
        js.do_command("{\"Action\":\"addComment\",\"Data\":{\"Callback\":\"onReply\",\"MaxLength\":5}}");
        idle();
        String before = lastJs();
        EditText input = host.findViewById(R.id.edt_content);
        input.setText("一二三四五六七");
        assertEquals("已超出2字", ((TextView) host.findViewById(R.id.tv_content_length)).getText().toString());
        host.findViewById(R.id.btn_publish).performClick();
        idle();
        // Nothing new was loaded into the page, and the box is still open with the text kept.
        assertEquals(before, lastJs());
        assertTrue(host.findViewById(R.id.edt_content) != null);
    }
}
