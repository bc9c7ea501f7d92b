/*
 * Turns web view events into poster state changes, using the dialog's pageLoaded flag to choose
 * between the web poster and the QR-code-or-error fallback; events other than 0, 1 and 3 are
 * ignored.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;

final class PosterWebViewListener implements OnWebViewEventListener
{
    private SharePosterDialog posterDialog;

    PosterWebViewListener(SharePosterDialog posterDialog)
    {
        this.posterDialog = posterDialog;
    }

    @Override
    public final void onWebViewEvent(CustomWebView webView, int what, Object value)
    {
        switch(what) {
            case 0:
                // Event 0 sets the flag and then switches to the QR code or error view.
                this.posterDialog.pageLoaded = true;
                this.posterDialog.showQrCodeOrError();
                break;
            case 1:
                this.posterDialog.pageLoaded = false;
                break;
            case 3:
                // Event 3 shows the web poster only while the flag is false, for example after an
                // event 1 cleared it; otherwise it takes the fallback.
                if (this.posterDialog.pageLoaded) {
                    this.posterDialog.showQrCodeOrError();
                } else {
                    this.posterDialog.showWebPoster();
                }
                return;
            default:
                return;
        }
    }
}
