/*
 * Handles events from the publish-success dialog. When it receives the share event, it shares the
 * link from the response's publishSDialog.share and logs a click to the work-pop tracking page. It
 * ignores all other events.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.CommonUtil;

final class PublishSuccessDialogListener implements IDefaultFooterListener {
    private PublishEntriesPresenter presenter;
    private PublishEntriesSuccessBody body;

    PublishSuccessDialogListener(PublishEntriesPresenter presenter, PublishEntriesSuccessBody body) {
        this.presenter = presenter;
        this.body = body;
    }

    @Override
    public void onEvent(int what, Object obj) {
        // 11 is the dialog's share button
        if (what == 11) {
            // Needs body.publishSDialog.share to be non-null, because nothing here checks it. desc
            // is passed for two of the arguments.
            PluginRely.share(body.publishSDialog.share.title, body.publishSDialog.share.desc,
                body.publishSDialog.share.desc, body.publishSDialog.share.link, body.publishSDialog.share.imgUrl);
            // Tracking record for the share tap, sent through CommonUtil.clickEvent.
            EventMapData map = new EventMapData();
            map.page_name = "作品发布成功弹窗";
            map.page_key = "work_pop_page";
            map.cli_res_name = "点击分享拉人气";
            map.cli_res_type = "click_pull";
            CommonUtil.clickEvent(map);
        }
    }
}
