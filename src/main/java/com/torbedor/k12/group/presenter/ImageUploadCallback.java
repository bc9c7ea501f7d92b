/*
 * Turns image upload events into an upload state on the image bean, and refreshes the presenter's
 * view when that state changes. Event 2 maps to state 2, and event 3 maps to state 3 with a
 * network toast. Event 1 parses the server's JSON reply and updates the CircleSelector quota and
 * the bean's url. Any other event leaves state 0.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.view.ImgUploadListener;

import org.json.JSONObject;

final class ImageUploadCallback implements ImgUploadListener {

    final GroupPublishPresenter presenter;

    ImageUploadCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUploadEvent(InserImgAdapter.ImgBean bean, int state, Object result) {
        // This is the default for unlisted event codes, and it is compared with bean.uploadState
        // at the end.
        int uploadState = 0;
        switch (state) {
            case 2:
                uploadState = 2;
                break;
            case 1:
                try {
                    // A null result becomes the text "null", which is not a JSON object, so
                    // parsing throws and the catch sets state 3.
                    JSONObject json = new JSONObject(String.valueOf(result));
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (0 == code) {
                        String body = json.optString("body");
                        JSONObject bodyObj = new JSONObject(body);
                        CircleSelector.setQuota(bodyObj.optInt("quota"));
                        String saveUrl = bodyObj.optString("saveImgUrl");
                        // A blank url, or one ending in "null", counts as a failed upload (state
                        // 3).
                        if (!TextUtils.isEmpty(saveUrl) && !saveUrl.endsWith("null")) {
                            bean.url = saveUrl;
                            uploadState = 1;
                        } else {
                            uploadState = 3;
                        }
                    } else {
                        // 1008: no upload quota left
                        if (1008 == code) {
                            CircleSelector.setQuota(0);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            PluginRely.showToast(msg);
                        }
                        uploadState = 3;
                    }
                    // At zero quota, from the body or from code 1008, a QuotaResetRunnable is
                    // posted and the method returns early. The bean's uploadState is then left
                    // unchanged and the view is not notified here.
                    if (CircleSelector.getQuota() == 0) {
                        PluginRely.runOnUiThread(new QuotaResetRunnable(this));
                        return;
                    }
                } catch (Throwable e) {
                    // Any parse error, such as a body that is not a JSON object, marks the upload
                    // failed.
                    uploadState = 3;
                }
                break;
            case 3:
                uploadState = 3;
                PluginRely.showToast("图片上传失败，请检查网络状态");
                break;
        }
        // The view is refreshed only when the state actually changes, and only while it is
        // attached.
        if (uploadState != bean.uploadState) {
            bean.uploadState = uploadState;
            if (presenter.isViewAttached()) {
                presenter.getView().notifyDataChanged();
            }
        }
    }
}
