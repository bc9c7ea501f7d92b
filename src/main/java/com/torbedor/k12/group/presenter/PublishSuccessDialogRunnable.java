/*
 * Runs after the delay that PublishEntriesCallback schedules. With no success dialog in the body,
 * it closes the screen at once. Otherwise, if the dialog has button text, it shows the dialog on
 * the current activity with PublishDialogFooterListener handling its footer, and then closes the
 * screen without animation in either case.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;

import android.text.TextUtils;

class PublishSuccessDialogRunnable implements Runnable {
    private PublishEntriesCallback publishCallback;

    private PublishEntriesSuccessBody result;

    PublishSuccessDialogRunnable(PublishEntriesCallback callback, PublishEntriesSuccessBody res) {
        this.publishCallback = callback;
        this.result = res;
    }

    @Override
    public void run() {
        //弹窗为空直接finish
        if (result.publishSDialog == null) {
            // result is dereferenced just above, so it must be non-null when run executes.
            publishCallback.publisher.getView().finishWithoutAnimation();
            return;
        }

        if(result != null&&result.publishSDialog!=null&&!TextUtils.isEmpty(result.publishSDialog.buttonText)){
            AlertDialogController controller = new AlertDialogController();
            controller.setListenerResult(new PublishDialogFooterListener(publishCallback.publisher,result));
            // Content, title and button text all come from the server's publishSDialog. The dialog
            // is hosted by the activity that PluginRely reports as current.
            controller.showDialog(PluginRely.getCurrActivity(),result.publishSDialog.content,result.publishSDialog.title,"取消","",result.publishSDialog.buttonText,true,true);
        }
        // The screen closes whether or not the dialog was shown.
        publishCallback.publisher.getView().finishWithoutAnimation();
    }
}
