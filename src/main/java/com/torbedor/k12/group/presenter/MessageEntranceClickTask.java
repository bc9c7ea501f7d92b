/*
 * Runs when the message entrance is tapped: it zeroes the saved unread count, records the clear
 * time, asks the home tab to redraw its red point, opens the message list and logs a click event.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.K12EventMapData;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

final class MessageEntranceClickTask implements Runnable {
    private GroupHomePresenter presenter;

    MessageEntranceClickTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        /* 进入消息列表时将未读消息总数清空 */
        if (!presenter.isViewAttached()) {
            return;
        }
        // The count and timestamp are saved before 910031 is sent;
        // GroupHomePresenter.handleMessage answers that message by calling updateRedPoint.
        MineRely.saveMsgNum(0);
        GroupUtil.saveLastClearTimeStamp(PluginRely.getServerTimeOrPhoneTime() + "");
        PluginRely.sendMessage(910031, null);
        // Opened with no arguments and request code 0.
        PluginRely.startActivityOrFragmentForResult(presenter.getView().getActivity(), PluginRely.appendURLParam(ApiUrls.MESSAGE_URL),
                null, 0, true);

        K12EventMapData eventData = new K12EventMapData();
        eventData.page_name = "世界-消息入口的点击";
        eventData.page_key = "word_msg_entrance";
        eventData.cli_res_name = "点击消息入口";
        eventData.cli_res_type = "click_msg_entrance";
        eventData.page_source = "app";
        GroupUtil.clickEvent(eventData);
    }
}
