/*
 * Bridges a web page's JavaScript commands to the host screen. The page calls do_command with a
 * JSON string holding "Action" and usually a "Data" object. Known actions become a numeric type
 * plus arguments, passed to the one JavaScriptCallback set through
 * setJavaScriptActionCallBackListener, and any other action goes to the parent JavascriptAction.
 * With no listener set, the group actions are dropped. getMeta and reportGoBackResult use the same
 * callback with types 1 and 9, and goback posts its work to the UI thread.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * js 事件处理
 */
public class GroupJavaScriptAction extends JavascriptAction {
    /**
     * Only one listener is held; setting a new one replaces the old, and null turns off every
     * group callback.
     */
    private JavaScriptCallback listener;
    WebView webView;

    public GroupJavaScriptAction(AbsDownloadWebView webView) {
        super(webView);
        this.webView = webView;
    }

    public GroupJavaScriptAction(WebView webView) {
        super(webView);
        this.webView = webView;
    }

    @Override
    @JavascriptInterface
    public void do_command(String arg) {
        // The activity comes from the WebView's context if that is an Activity, otherwise from
        // PluginRely, and a child activity is replaced by its parent. With no activity, the
        // command, including the fallback to super, is ignored.
        Activity activity = null;
        if (webView != null && (webView.getContext() instanceof Activity)) {
            activity = (Activity) webView.getContext();
        } else {
            activity = PluginRely.getCurrActivity();
        }

        if (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }

        if (activity == null) {
            return;
        }

        try {
            // The top-level value must be a JSON object with an "Action" string; anything else
            // throws and is logged below.
            Object object = new JSONTokener(arg).nextValue();
            JSONObject jsonObject = (JSONObject) object;
            String actionName = jsonObject.getString("Action");
            LOG.I("js", "actionName:" + actionName);
            // Type codes: 4 menu Data, 3 comment Data, 2 status bar color, 5 title, 6 title filter
            // color, 7 immersive mode with no payload, 8 matchId and author, 9 result code and
            // data, 10 share Data.
            if ("addGroupTitleBarMenu".equals(actionName)) {
                JSONObject data = jsonObject.optJSONObject("Data");
                if (listener != null) {
                    listener.onGroupJavaScriptCallback(webView, 4, data);
                }
            } else if ("addComment".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    listener.onGroupJavaScriptCallback(webView, 3, data);
                }
            } else if ("setStatusBarStyle".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    String color = data.optString("Color");
                    listener.onGroupJavaScriptCallback(webView, 2, color);
                }
            } else if ("setTitle".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    String title = data.optString("Title");
                    listener.onGroupJavaScriptCallback(webView, 5, title);
                }
            } else if ("setTitleFilterColor".equals(actionName)) {
                JSONObject data = jsonObject.optJSONObject("Data");
                if (listener != null) {
                    String color = data.optString("Color");
                    listener.onGroupJavaScriptCallback(webView, 6, color);
                }
            } else if ("setPImmersiveMode".equals(actionName)) {
                if (listener != null) {
                    listener.onGroupJavaScriptCallback(webView, 7);
                }
            } else if ("DoCapture".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    String matchId = data.optString("matchId");
                    String author = data.optString("author");
                    listener.onGroupJavaScriptCallback(webView, 8, matchId, author);
                }
            } else if ("setResult".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // A missing resultCode becomes 0 and a missing resultData becomes an empty
                    // string.
                    int resultCode = data.optInt("resultCode", 0);
                    String resultData = data.optString("resultData", "");
                    listener.onGroupJavaScriptCallback(webView, 9, resultCode, resultData);
                }
            } else if ("share".equals(actionName)) {
                if (listener != null) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    listener.onGroupJavaScriptCallback(webView, 10, data);
                }
            } else {
                // Any unrecognised action is handled by the parent JavascriptAction.
                super.do_command(arg);
            }
        } catch (Exception e) {
            // Errors are only logged; nothing is reported back to the page.
            LOG.e(e);
        }
    }

    @Override
    @JavascriptInterface
    public void goback(int resultCode, String data) {
        // JavascriptInterface methods run on a WebView background thread, so the finishing work is
        // posted to the UI thread.
        PluginRely.runOnUiThread(new FinishWebViewTask(this, resultCode, data));
    }

    /**
     * 数据接收接口
     */
    @JavascriptInterface
    public void getMeta(String method, String err) {
        if (listener != null) {
            // Type 1 passes the method name and error string exactly as the page sent them.
            listener.onGroupJavaScriptCallback(webView, 1, method, err);
        }
    }

    /**
     * Reports the result that goback carries, as a setResult action (type 9).
     */
    void reportGoBackResult(int resultCode, String data) {
        if (listener != null) {
            listener.onGroupJavaScriptCallback(webView, 9, resultCode, data);
        }
    }

    public void setJavaScriptActionCallBackListener(JavaScriptCallback listener) {
        this.listener = listener;
    }

    public interface JavaScriptCallback {

        /**
         * The type code decides how many arguments follow and what kinds they are, as listed in
         * do_command.
         */
        void onGroupJavaScriptCallback(WebView web, int type, Object... object);
    }
}
