/*
 * Opens the message page from the group home screen, only while the view is attached. It first
 * zeroes the stored message count, saves the server or phone time as the last clear time and sends
 * message 910031. It then starts the message page for a result and records a click event.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.K12EventMapData;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.CommonUtil;

final class MessageEntranceTask implements Runnable {

    private GroupHomePresenter presenter;

    MessageEntranceTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            MineRely.saveMsgNum(0);
            CommonUtil.saveLastClearTimeStamp(PluginRely.getServerTimeOrPhoneTime() + "");
            PluginRely.sendMessage(910031, null);
            PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(),
                    PluginRely.appendURLParam(ApiUrls.MESSAGE_PAGE_URL), null, 0, true);
            // The event fields name the click on the world message entrance.
            K12EventMapData mEvent = new K12EventMapData();
            mEvent.page_name = "世界-消息入口的点击";
            mEvent.page_key = "word_msg_entrance";
            mEvent.cli_res_name = "点击消息入口";
            mEvent.cli_res_type = "click_msg_entrance";
            mEvent.page_source = "app";
            CommonUtil.clickEvent(mEvent);
        }
    }
}
