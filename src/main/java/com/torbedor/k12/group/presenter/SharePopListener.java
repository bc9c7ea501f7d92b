/*
 * Listens for footer events of the publish-success dialog. When event 11 arrives, it copies the
 * share data from the publish response into a ShareBean, shows the share picker, and records a
 * click event, tagged with the match id when one is given.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

final class SharePopListener implements IDefaultFooterListener {

    private PublishEntriesSuccessBody body;
    private String matchId;
    private PublishWorksPresenter presenter;

    SharePopListener(PublishWorksPresenter presenter, PublishEntriesSuccessBody body, String matchId) {
        this.body = body;
        this.matchId = matchId;
        this.presenter = presenter;
    }

    @Override
    public void onEvent(int what, Object obj) {
        // Any other what value does nothing.
        if (what == 11) {
            ShareBean bean = new ShareBean();
            // This expects publishSDialog and its share to be non-null; a missing one throws here.
            bean.title = body.publishSDialog.share.title;
            bean.summary = body.publishSDialog.share.desc;
            bean.url = body.publishSDialog.share.link;
            bean.picUrl = body.publishSDialog.share.imgUrl;
            bean.shareType = "none";
            bean.type = "";
            bean.posterUrl = body.publishSDialog.share.posterUrl;
            // The picker opens on the current top activity rather than on the presenter's view.
            ShareUtils.showShareSelectDialog(PluginRely.getCurrActivity(), bean);

            //点击埋点
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_name = "作品发布成功弹窗";
            eventMapData.page_key = "work_pop_page";
            eventMapData.cli_res_name = "点击分享拉人气";
            eventMapData.cli_res_type = "click_pull";
            // A null or empty matchId leaves ext unset instead of sending an empty entry.
            if (!TextUtils.isEmpty(matchId)) {
                Map<String, String> ext = new HashMap<>();
                ext.put("matchId", matchId);
                eventMapData.ext = ext;
            }
            CommonUtil.clickEvent(eventMapData);
        }
    }

}
