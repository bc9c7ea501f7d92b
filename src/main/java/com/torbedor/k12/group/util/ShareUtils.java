/*
 * Share helpers: parsing share data from JSON into a ShareBean, showing the channel selection
 * dialog and carrying out the chosen share. The dialog's listener sends poster and group choices
 * to the poster and group-picker flows and other channels to checkToShare, which checks that the
 * target app is installed and the network is up before handing off to the host share API. Dialogs
 * are created on the UI thread through posted tasks, and exposures and clicks are sent as tracking
 * events keyed by the share URL.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.SelectShareGroupFragment;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.model.ShareEventMapData;
import com.torbedor.k12.group.ui.dialog.ShareSelectDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class ShareUtils {
    /**
     * Each missing field becomes an empty string, never null, including attract type and pos when
     * the attract object is absent. Keys are case sensitive, so the speaker is read from Speaker.
     * Returns null only for null input or an unexpected error.
     */
    public static ShareBean parseShare(JSONObject shareChild) {
        if (shareChild == null) {
            return null;
        }

        try {
            ShareBean shareBean = new ShareBean();
            shareBean.title = shareChild.optString("title", "");
            shareBean.summary = shareChild.optString("summary", "");
            shareBean.url = shareChild.optString("url", "");
            shareBean.picUrl = shareChild.optString("picUrl", "");
            shareBean.shareType = shareChild.optString("shareType", "");
            shareBean.speaker = shareChild.optString("Speaker", "");
            shareBean.type = shareChild.optString("type", "");
            shareBean.posterUrl = shareChild.optString("posterUrl", "");
            shareBean.circleInfo = shareChild.optString("circle", "");
            JSONObject attractObj = shareChild.optJSONObject("attract");
            shareBean.attractType = attractObj == null ? "" : attractObj.optString("type", "");
            shareBean.attractPos = attractObj == null ? "" : attractObj.optString("pos", "");
            return shareBean;
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        return null;
    }

    /**
     * Falls back to the current plugin activity when none is given and does nothing when there is
     * none; the dialog itself is built on the UI thread by ShowShareSelectDialogTask.
     */
    public static void showShareSelectDialog(Activity activity, ShareBean shareBean) {
        if (activity == null) {
            if (PluginRely.getCurrActivity() == null) {
                return;
            }
            activity = PluginRely.getCurrActivity();
        }
        PluginRely.runOnUiThread(new ShowShareSelectDialogTask(activity, shareBean));
    }

    /**
     * Group sharing is offered only when shareType is exactly none_group, and poster sharing only
     * when a poster URL is present.
     */
    public static ShareSelectDialog doShowShareSelectDialog(Activity activity, ShareBean shareBean) {
        ShareSelectDialog shareSelectDialog = new ShareSelectDialog(activity);
        shareSelectDialog.setShareGroupEnable(shareBean != null && !TextUtils.isEmpty(shareBean.shareType) && shareBean.shareType.equals("none_group"));
        shareSelectDialog.setSharePosterEnable(shareBean != null && !TextUtils.isEmpty(shareBean.posterUrl));
        // For an image attract type on a host package version code below the fixed threshold, the
        // Ding option is disabled; the type comparison ignores case, so IMAGE also matches.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.attractType) && shareBean.attractType.toLowerCase().equals("image") && CommonUtil.getPkgVersionCode() < 14080353) {
            shareSelectDialog.setShareDingEnable(false);
        }
        shareSelectDialog.setData(shareBean);
        shareSelectDialog.updateView();
        shareSelectDialog.setOnShareSelectListener(new ShareSelectHandler(activity));
        shareSelectDialog.show();

        // An exposure event is sent only when the bean has a non-empty URL, which becomes the page
        // source.
        String url = shareBean == null ? null : shareBean.url;
        if (!TextUtils.isEmpty(url)) {
            ShareEventMapData eventMap = new ShareEventMapData();
            eventMap.page_key = "share_page";
            eventMap.page_name = "分享页面";
            eventMap.cli_res_type = "expose";
            eventMap.cli_res_name = "页面曝光";
            eventMap.page_source = url;
            CommonUtil.showEvent(eventMap);
        }

        return shareSelectDialog;
    }

    /**
     * Checks run in order: target app not installed, then no network, and each one stops the share
     * with a toast, after showing the poster dialog instead when showErrorPoster is set. Types
     * with no mapped package skip the install check, so poster or an unknown type goes straight to
     * the network check.
     */
    public static void checkToShare(ShareBean shareBean) {
        String packageName = getPackageName(shareBean.shareType);
        if (!TextUtils.isEmpty(packageName) && !isAppInstalled(packageName)) {
            if (shareBean.showErrorPoster) {
                showSharePosterDialog(PluginRely.getCurrActivity(), shareBean);
                PluginRely.showToast(R.string.tip_share_no_install);
            } else {
                PluginRely.showToast("应用未安装");
            }
            return;
        }

        // A network type of -1 is treated as no connection.
        if (PluginRely.getNetTypeImmediately() == -1) {
            if (shareBean.showErrorPoster) {
                showSharePosterDialog(PluginRely.getCurrActivity(), shareBean);
                PluginRely.showToast(R.string.tip_share_no_net);
            } else {
                PluginRely.showToast("网络异常，请稍后重试");
            }
            return;
        }

        if (shareBean != null && !TextUtils.isEmpty(shareBean.shareType)) {
            // Hosts at or above the version threshold get the full bundle through K12Rely.doShare;
            // there the type key carries attractType, not the bean's type field, and pos carries
            // attractPos. Older hosts get only the channel, title, summary twice, URL and picture
            // through PluginRely.share.
            if (K12Rely.getVersionCode() >= 12000053) {
                Bundle bundle = new Bundle();
                bundle.putString("title", shareBean.title);
                bundle.putString("content", shareBean.summary);
                bundle.putString("summary", shareBean.summary);
                bundle.putString("url", shareBean.url);
                bundle.putString("picUrl", shareBean.picUrl);
                bundle.putString("shareType", shareBean.shareType);
                bundle.putString("Speaker", shareBean.speaker);
                bundle.putString("type", shareBean.attractType);
                bundle.putString("posterUrl", shareBean.posterUrl);
                bundle.putString("pos", shareBean.attractPos);
                K12Rely.doShare(PluginRely.getCurrActivity(), bundle);
            } else {
                PluginRely.share(shareBean.shareType, shareBean.title, shareBean.summary, shareBean.summary, shareBean.url, shareBean.picUrl);
            }
        }
    }

    /**
     * Ignores a null activity; otherwise posts SharePosterTask, which also records the click.
     */
    public static void showSharePosterDialog(Activity activity, ShareBean shareBean) {
        if (activity == null) {
            return;
        }
        PluginRely.runOnUiThread(new SharePosterTask(activity, shareBean));
    }

    /**
     * When not logged in, only the login screen opens and no click is tracked. When logged in, the
     * page URL is the plugin URL plus "/SelectShareGroupFragment", the circle text is passed as
     * shareInfo, and a result is requested with code 8471.
     */
    public static void showShareGroupDialog(ShareBean shareBean) {
        if (PluginRely.isLoginSuccess()) {
            StringBuilder url = new StringBuilder();
            url.append(CommonUtil.makePluginUrl("pluginwebdiff_k12group")).append("/").append(SelectShareGroupFragment.class.getSimpleName());
            Bundle bundle = new Bundle();
            bundle.putString("shareInfo", shareBean.circleInfo);
            PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url.toString(), bundle, 8471, true);
            trackShareClick(shareBean);
        } else {
            PluginRely.login(PluginRely.getCurrActivity());
        }
    }

    /**
     * Maps a share channel to the package of the app that performs it; weixin and weixin_friend
     * share one package, as do qq and qq_zone. Unmapped types return an empty string, which
     * checkToShare reads as no install check needed.
     */
    public static String getPackageName(String shareType) {
        switch (shareType) {
            case "weixin":
            case "weixin_friend":
                return "com.tencent.mm";

            case "qq":
            case "qq_zone":
                return "com.tencent.mobileqq";

            case "sina":
                return "com.sina.weibo";

            case "dingding":
                return "com.alibaba.android.rimet";

            default:
                break;
        }
        return "";
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            PackageManager manager = PluginRely.getAppContext().getPackageManager();
            if (manager == null) {
                return false;
            }

            // Compares each installed package name, lowercased, with the argument as given, so the
            // argument must already be lowercase to match. Any failure, including a missing
            // package manager, yields false.
            List<PackageInfo> packageInfoList = manager.getInstalledPackages(0);
            for (PackageInfo info : packageInfoList) {
                if (packageName.equals(info.packageName.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        return false;
    }

    /**
     * Only beans with a URL are tracked. Poster and group set their own click resource fields; any
     * other type leaves them unset but still sends the event with the URL as page source and type
     * enter_app.
     */
    static void trackShareClick(ShareBean shareBean) {
        String url = shareBean.url;
        if (!TextUtils.isEmpty(url)) {
            ShareEventMapData eventMap = new ShareEventMapData();
            eventMap.page_key = "share_page";
            eventMap.page_name = "分享页面";
            int res_type = -1;
            String shareType = shareBean.shareType;
            switch(shareType.hashCode()) {
                case -982450867:
                    if (shareType.equals("poster")) {
                        res_type = 0;
                    }
                    break;
                case 98629247:
                    if (shareType.equals("group")) {
                        res_type = 1;
                    }
                    break;
            }
            switch (res_type) {
                case 0: {
                    eventMap.cli_res_type = "click_invite_picture";
                    eventMap.cli_res_name = "点击生成邀请图片";
                    break;
                }
                case 1: {
                    eventMap.cli_res_type = "click_world";
                    eventMap.cli_res_name = "点击世界";
                    break;
                }
            }
            eventMap.page_source = shareBean.url;
            eventMap.type = "enter_app";
            CommonUtil.clickEvent(eventMap);
        }
    }
}
