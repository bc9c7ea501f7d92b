/*
 * Copies the share fields from the dialog fragment's arguments into one ShareBean, which the
 * dialog reads through getShareBean.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.SelectShareDialogFragment;
import com.torbedor.k12.group.model.ShareBean;

public final class ShareDialogPresenter extends FragmentPresenter<SelectShareDialogFragment> {
    private ShareBean shareBean;

    public ShareDialogPresenter(final SelectShareDialogFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getView().getArguments();
        // With no arguments shareBean stays null, so getShareBean returns null. With arguments,
        // each missing string key becomes an empty string.
        if (argument != null) {
            shareBean = new ShareBean();
            shareBean.title = argument.getString("title", "");
            shareBean.summary = argument.getString("summary", "");
            shareBean.picUrl = argument.getString("picUrl", "");
            shareBean.shareType = argument.getString("shareType", "");
            // Keys are case-sensitive: the speaker is read from Speaker, and the URL is read from
            // shareUrl, not url.
            shareBean.speaker =  argument.getString("Speaker", "");//主播名字
            shareBean.type = argument.getString("type", "");//分享类型
            shareBean.posterUrl = argument.getString("posterUrl", "");//大图链接
            shareBean.circleInfo = argument.getString("circle", "");//显示家族信息
            // The type key fills both type and attractType, so the two always hold the same value.
            shareBean.attractType = argument.getString("type", "");//家族拉新分享类型
            shareBean.attractPos = argument.getString("pos", "");//家族拉新分享位置
            shareBean.showErrorPoster = argument.getBoolean("localErrPoster", true);//生成海报失败时用本地海报
            shareBean.url = argument.getString("shareUrl", "");//分享的url
        }
    }

    public final ShareBean getShareBean() {
        return shareBean;
    }
}
