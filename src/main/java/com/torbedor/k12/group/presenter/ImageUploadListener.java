/*
 * Turns upload events for an inserted image into an upload state on its ImgBean, and refreshes the
 * view when that state changes. A success event parses the server JSON, records the returned daily
 * quota and image url, and maps any error to the failed state. When the quota ends at zero, the
 * state update is skipped and the presenter is told on the UI thread through QuotaLoadedTask2.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.listener.ImgUploadListener;
import com.torbedor.k12.group.ui.widget.DailyQuota;

import org.json.JSONObject;

final class ImageUploadListener implements ImgUploadListener {

    final PublishWorksPresenter presenter;

    ImageUploadListener(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUploadEvent(ImgBean imgBean, int what, Object object) {
        int status;
        // Code 1 goes through the response parser. Codes 2 and 3 map straight to states 2 and 3,
        // and 3 also shows a network toast. Any other code sets state 0.
        switch (what) {
            case 1:
                status = handWhenUploadSuccess(imgBean, object);
                // 今日图片额度已用完，不再更新上传状态
                if (status == -1) {
                    return;
                }
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 3;
                PluginRely.showToast("图片上传失败，请检查网络状态");
                break;
            default:
                status = 0;
                break;
        }
        // Comparing first avoids a list refresh when the state is unchanged. The state is still
        // written even when the view is detached.
        if (status != imgBean.uploadState) {
            imgBean.uploadState = status;
            if (presenter.isViewAttached()) {
                presenter.getView().notifyDataChanged();
            }
        }
    }

    /**
     * Returns 1 with imgBean.url set when the server answers code 0 with a usable saveImgUrl.
     * Returns 3 on any other answer or on a parse error. Returns -1 when the daily quota ends at
     * 0.
     */
    private int handWhenUploadSuccess(ImgBean imgBean, Object object) {
        int status;
        try {
            JSONObject rootJson = new JSONObject(String.valueOf(object));
            int code = rootJson.optInt("code");
            String msg = rootJson.optString("msg");
            if (code == 0) {
                String body = rootJson.optString("body");
                JSONObject bodyData = new JSONObject(body);
                DailyQuota.setQuota(bodyData.optInt("quota"));
                String saveImgUrl = bodyData.optString("saveImgUrl");
                // An empty url, or one whose text ends in null, counts as a failed upload and
                // gives status 3.
                if (!TextUtils.isEmpty(saveImgUrl) && !saveImgUrl.endsWith("null")) {
                    imgBean.url = saveImgUrl;
                    status = 1;
                } else {
                    status = 3;
                }
            } else {
                status = 3;
                // Code 1008 zeroes the stored quota, which then sends control into the
                // quota-exhausted branch below.
                if (code == 1008) {
                    DailyQuota.setQuota(0);
                }
                if (!TextUtils.isEmpty(msg)) {
                    PluginRely.showToast(msg);
                }
            }
            // This check also runs after a success. A quota of 0 returned together with a valid
            // url still returns -1, so the bean keeps its old state even though its url was set.
            if (DailyQuota.getQuota() == 0) {
                PluginRely.runOnUiThread(new QuotaLoadedTask2(this));
                return -1;
            }
        } catch (Throwable e) {
            // Any throwable, such as an object that is not JSON or a body string that cannot be
            // parsed, yields failed state 3.
            status = 3;
        }
        return status;
    }
}
