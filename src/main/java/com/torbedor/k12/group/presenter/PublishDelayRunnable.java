/*
 * Runs after an entry is published successfully and closes the publish page without animation.
 * When the response's publishSDialog has non-empty buttonText, it first shows a success dialog on
 * the current activity. That dialog uses PublishSuccessDialogListener and the same publisher.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.iReader.plugin.PluginRely;

final class PublishDelayRunnable implements Runnable{
    private PublishEntriesSuccessBody body;
    private PublishEntriesCallback callback;

    PublishDelayRunnable(PublishEntriesCallback callback, PublishEntriesSuccessBody body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        // Without publishSDialog the page closes at once and no dialog is shown.
        if (body.publishSDialog == null) {
            callback.publisher.getView().finishWithoutAnimation();
        } else {
            // A dialog with empty buttonText is not shown, but the page still closes below.
            if (body != null && body.publishSDialog != null && !TextUtils.isEmpty(body.publishSDialog.buttonText)) {
                AlertDialogController controller = new AlertDialogController();
                controller.setListenerResult(new PublishSuccessDialogListener(callback.publisher, body));
                // Shows the response's content and title, a "cancel" button and buttonText as the
                // other button.
                controller.showDialog(PluginRely.getCurrActivity(), body.publishSDialog.content, body.publishSDialog.title,
                    "取消", "", body.publishSDialog.buttonText, true, true);
            }
            callback.publisher.getView().finishWithoutAnimation();
        }
    }
}
