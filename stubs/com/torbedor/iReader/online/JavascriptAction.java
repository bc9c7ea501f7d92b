/* Stand-in for the host app's JavascriptAction: the object a page's script calls. Commands the host
 * itself would act on are only recorded here (commands, gobacks). */
package com.torbedor.iReader.online;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JavascriptAction {
    /** Every command that reached this class's do_command (the JSON text). */
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    /** Every goback that reached this class: "resultCode:data". */
    public static final List<String> gobacks = Collections.synchronizedList(new ArrayList<String>());

    protected WebView mWebView;

    public JavascriptAction(AbsDownloadWebView webView) {
        mWebView = webView;
    }

    public JavascriptAction(WebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    public void do_command(String json) {
        commands.add(json);
    }

    @JavascriptInterface
    public void goback(int resultCode, String data) {
        gobacks.add(resultCode + ":" + data);
    }
}
