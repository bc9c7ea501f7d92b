/*
 * Listens for events from the footer of the publish-success dialog. Only event 11 acts: it shares
 * the published work using the title, description, link and image from the success body, then logs
 * a click event for the share action. Other event ids are ignored.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.GroupUtil;

class PublishDialogFooterListener implements IDefaultFooterListener {

    /**
     * Success body whose publishSDialog.share block supplies every share field. It must be
     * non-null, with that block present, when event 11 fires.
     */
    private PublishEntriesSuccessBody result;

    PublishDialogFooterListener(PublishEntriesPresenter publisher,PublishEntriesSuccessBody result) {
        this.result = result;
    }

    @Override
    public void onEvent(int eventId, Object obj) {
        if (eventId == 11) {
            // 三方分享
            PluginRely.share(result.publishSDialog.share.title, result.publishSDialog.share.desc, result.publishSDialog.share.desc, result.publishSDialog.share.link, result.publishSDialog.share.imgUrl);
            // The tracking record names this dialog's page and the share click so
            // GroupUtil.clickEvent can report it.
            EventMapData map = new EventMapData();
            map.page_name = "作品发布成功弹窗";
            map.page_key = "work_pop_page";
            map.cli_res_name = "点击分享拉人气";
            map.cli_res_type = "click_pull";
            GroupUtil.clickEvent(map);
        }
    }
}
