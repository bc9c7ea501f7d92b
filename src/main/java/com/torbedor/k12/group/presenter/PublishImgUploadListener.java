/*
 * Turns upload events for one image into an upload state on its ImgBean and refreshes the publish
 * view when that state changes. Event 1 carries a JSON reply whose quota updates DailyQuota and
 * whose saveImgUrl becomes the image's url. Event 2 maps to state 2, and event 3 to a failure
 * toast and state 3. When the quota is zero after a reply, the bean's state is left as it was and
 * the quota recheck is posted to the UI thread instead.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.ui.widget.DailyQuota;

import org.json.JSONObject;

/**
 * @Description 图片上传接口回调实现
 */
final class PublishImgUploadListener implements com.torbedor.k12.group.listener.ImgUploadListener {

    final GroupPublishPresenter presenter;

    PublishImgUploadListener(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUploadEvent(InserImgAdapter.ImgBean imgBean, int event, Object obj) {
        // Starts at 0, so an event other than 1, 2 or 3 resets the bean to state 0 if it differed.
        int uploadState = 0;
        switch (event) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(obj));
                    final int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        String body = jsonObject.optString("body");
                        JSONObject bodyObj = new JSONObject(body);
                        DailyQuota.setQuota(bodyObj.optInt("quota"));

                        String saveImgUrl = bodyObj.optString("saveImgUrl");
                        // A url that is empty or ends with "null" counts as a failed upload (state
                        // 3).
                        if (!TextUtils.isEmpty(saveImgUrl) && !saveImgUrl.endsWith("null")) {
                            imgBean.url = saveImgUrl;
                            uploadState = 1;
                        } else {
                            uploadState = 3;
                        }
                    } else {
                        // Code 1008 forces the local quota to zero, which triggers the recheck
                        // below.
                        if (code == 1008) {
                            DailyQuota.setQuota(0);
                        }

                        if (!TextUtils.isEmpty(msg)) {
                            PluginRely.showToast(msg);
                        }

                        uploadState = 3;
                    }

                    // Returning here skips the state update at the end, so even a bean that just
                    // got its url keeps its previous state while handPicQuotaLoaded trims the
                    // list.
                    if (DailyQuota.getQuota() == 0) {
                        PluginRely.runOnUiThread(new QuotaLoadedTask(this));
                        return;
                    }

                } catch (Throwable e) {
                    uploadState = 3;
                }
                break;
            case 2:
                uploadState = 2;
                break;
            case 3:
                PluginRely.showToast("图片上传失败，请检查网络状态");
                uploadState = 3;
                break;
        }

        // The view is notified only on an actual change, so repeated events of the same kind don't
        // redraw.
        if (uploadState != imgBean.uploadState) {
            imgBean.uploadState = uploadState;
            if (presenter.isViewAttached()) {
                presenter.getView().notifyDataChanged();
            }
        }
    }

}
