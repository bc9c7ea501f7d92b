/*
 * Footer listener for the publish success dialog. On event 11 it builds a share bean from the
 * response's share data, opens the share picker on the current activity, and logs a click event.
 * All other events are ignored, and the presenter argument is not kept.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.util.ShareUtil;

import java.util.HashMap;

final class ShareDialogListener implements IDefaultFooterListener {

    private PublishEntriesSuccessBody body;
    private String matchId;

    ShareDialogListener(PublishWorksPresenter publishWorksPresenter, PublishEntriesSuccessBody body,
                        String matchId) {
        this.body = body;
        this.matchId = matchId;
    }

    @Override
    public void onEvent(int event, Object arg) {
        // Event 11 requires body.publishSDialog and its share to be non-null.
        if (event == 11) {
            ShareBean shareBean = new ShareBean();
            shareBean.title = body.publishSDialog.share.title;
            shareBean.summary = body.publishSDialog.share.desc;
            shareBean.url = body.publishSDialog.share.link;
            shareBean.picUrl = body.publishSDialog.share.imgUrl;
            // shareType none and an empty type are fixed values, not taken from the response.
            shareBean.shareType = "none";
            shareBean.type = "";
            shareBean.posterUrl = body.publishSDialog.share.posterUrl;
            ShareUtil.showShareSelectDialog(PluginRely.getCurrActivity(), shareBean);

            // The event fields are fixed labels for this dialog's share button.
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_name = "作品发布成功弹窗";
            eventMapData.page_key = "work_pop_page";
            eventMapData.cli_res_name = "点击分享拉人气";
            eventMapData.cli_res_type = "click_pull";
            // A null or empty matchId leaves ext unset.
            if (!TextUtils.isEmpty(matchId)) {
                HashMap<String, String> ext = new HashMap<>();
                ext.put("matchId", matchId);
                eventMapData.ext = ext;
            }
            GroupUtil.clickEvent(eventMapData);
        }
    }
}
