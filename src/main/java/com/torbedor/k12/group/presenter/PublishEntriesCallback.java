/*
 * Finishes a publish request. On success with a positive id and a non-empty url, it returns the
 * result to the opener, either through the presenter's JS callback or as a message_id extra with
 * RESULT_OK. It then opens the url and, 500 ms later, runs PublishSuccessDialogRunnable, which
 * shows the success dialog and closes the screen. A success body without those fields only toasts
 * and finishes. A failure hides the progress dialog, toasts, and re-enables the submit button that
 * doPublish disabled.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.GroupUtil;

 class PublishEntriesCallback implements FetchCallback<PublishEntriesSuccessBody> {
    /**
     * Package-visible so PublishSuccessDialogRunnable can reach the presenter's view through this
     * callback.
     */
    final PublishEntriesPresenter publisher;

    PublishEntriesCallback(PublishEntriesPresenter p) {
        this.publisher = p;
    }

    @Override
    public void onFetchSuccess(PublishEntriesSuccessBody publishSuccessBody, boolean fromCache) {
        if (publisher.isViewAttached()) {
            // Hides the progress dialog that doPublish opened, on both success branches.
            PluginRely.hideProgressDialog();

            if (publishSuccessBody != null && publishSuccessBody.id > 0 && (!TextUtils.isEmpty(publishSuccessBody.url))) {
                Intent result = new Intent();

                // The JS callback route is used only when the presenter flags a callback and also
                // has a non-empty callback name.
                if (publisher.hasCallback && !TextUtils.isEmpty(publisher.callback)) {
                    GroupUtil.setJSCallBack(publisher.getView(), result, publisher.callback);
                } else {
                    result.putExtra("message_id", publishSuccessBody.id);
                    publisher.getView().setResult(Activity.RESULT_OK, result);
                }

                PluginRely.startActivityOrFragment(publisher.getView().getActivity(), publishSuccessBody.url, null);
                // Falls back to a new Handler when the view has none. That Handler is bound to the
                // looper of the thread running this callback.
                Handler mHandler = publisher.getView().getHandler();
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.postDelayed(new PublishSuccessDialogRunnable(this, publishSuccessBody), 500);
            } else {
                PluginRely.showToast("发布成功");
                publisher.getView().finish();
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (publisher.isViewAttached()) {
            PluginRely.hideProgressDialog();
            PluginRely.showToast(TextUtils.isEmpty(errMsg) ? "发布失败，请重新发布" : errMsg);
            // Re-enabling submit lets the user retry after the failure toast.
            publisher.getView().setSubmitEnable(true);
        }
    }
}
