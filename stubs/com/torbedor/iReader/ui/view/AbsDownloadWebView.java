/* Stand-in for the host app's AbsDownloadWebView: a plain android WebView base class. */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public abstract class AbsDownloadWebView extends WebView {
    public AbsDownloadWebView(Context context) {
        super(context);
    }

    public AbsDownloadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
