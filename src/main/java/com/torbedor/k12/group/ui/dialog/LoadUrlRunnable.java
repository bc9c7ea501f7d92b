/*
 * Loads one URL into a WebView when run, so the load can be queued and happen later.
 */
package com.torbedor.k12.group.ui.dialog;

import android.webkit.WebView;

final class LoadUrlRunnable implements Runnable
			{
				private String url;
				private WebView webView;

                LoadUrlRunnable(ReplyInput replyInput, WebView webView, String url) {
                    this.webView = webView;
                    this.url = url;
                }

				@Override
				public void run()
					{
						webView.loadUrl(url);
					}
			}
