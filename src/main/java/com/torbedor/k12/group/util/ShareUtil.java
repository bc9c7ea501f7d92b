/*
 * Drives the share flow. showShareSelectDialog posts a selection dialog to the UI thread, and the
 * dialog reports the chosen target to a ShareUtil instance. Its onShareSelected sends "poster" to
 * the poster dialog, "group" to the group picker page, and any other type to checkToShare.
 * checkToShare stops when the target app is missing or the network is down; otherwise it hands the
 * share fields to K12Rely or PluginRely, depending on the host version. parseShare turns server
 * JSON into a ShareBean, and the event helpers log analytics keyed by the bean's url.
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
import com.torbedor.k12.group.listener.ShareSelectListener;
import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.model.ShareEventMapData;
import com.torbedor.k12.group.ui.dialog.ShareSelectDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ShareUtil implements ShareSelectListener
{
	Activity activity;
	
	public ShareUtil()
	{
	}
	
	/**
	 * A null activity falls back to the current one, and if there is none the call returns without
	 * showing anything.
	 */
	public static void showShareSelectDialog(Activity activity, final ShareBean shareBean)
	{
		if (activity == null)
		{
			if (PluginRely.getCurrActivity() == null)
			{
				return;
			}
			else
			{
				activity = PluginRely.getCurrActivity();
			}
		}
		PluginRely.runOnUiThread(new ShareSelectDialogTask(activity, shareBean));
	}
	
	/**
	 * Unlike the select dialog, a null activity is not replaced, so the call does nothing.
	 */
	public static void showSharePosterDialog(final Activity activity, final ShareBean shareBean)
	{
		if (activity != null)
		{
			PluginRely.runOnUiThread(new SharePosterDialogTask(activity, shareBean));
		}
	}
	
	/**
	 * Must run on the UI thread. The group option is enabled only for shareType "none_group", and
	 * the poster option only when posterUrl is set. The ding option is turned off for an "image"
	 * attract type (compared case-insensitively) when the package version code is below 14080353.
	 * The dialog's listener is a new ShareUtil that holds this activity.
	 */
	public static ShareSelectDialog doShowShareSelectDialog(Activity activity, ShareBean shareBean)
	{
		ShareSelectDialog dialog = new ShareSelectDialog(activity);
		dialog.setShareGroupEnable(shareBean != null && !TextUtils.isEmpty(shareBean.shareType) && shareBean.shareType.equals("none_group"));
		dialog.setSharePosterEnable(shareBean != null && !TextUtils.isEmpty(shareBean.posterUrl));
		if (shareBean != null && !TextUtils.isEmpty(shareBean.attractType))
		{
			if (shareBean.attractType.toLowerCase().equals("image") && GroupUtil.getPkgVersionCode() < 14080353)
			{
				dialog.setShareDingEnable(false);
			}
		}
		dialog.setData(shareBean);
		dialog.updateView();
		dialog.setOnShareSelectListener(new ShareUtil(activity));
		dialog.show();
		
		String pageSource = shareBean == null ? null : shareBean.url;
		if (!TextUtils.isEmpty(pageSource))
		{
			ShareEventMapData shareEvent = new ShareEventMapData();
			shareEvent.page_key = "share_page";
			shareEvent.page_name = "分享页面";
			shareEvent.cli_res_type = "expose";
			shareEvent.cli_res_name = "页面曝光";
			shareEvent.page_source = pageSource;
			GroupUtil.showEvent(shareEvent);
		}
		return dialog;
	}
	
	/**
	 * Returns null for null input. Otherwise each missing string field defaults to "", so callers
	 * can test fields with TextUtils.isEmpty. The speaker is read from the capitalised key
	 * "Speaker", and the attract type and pos come from the nested "attract" object, both "" when
	 * it is absent.
	 */
	public static ShareBean parseShare(JSONObject shareObject)
	{
		ShareBean shareBean = null;
		if (shareObject != null)
		{
			try
			{
				ShareBean parsedBean = new ShareBean();
				parsedBean.title = shareObject.optString("title", "");
				parsedBean.summary = shareObject.optString("summary", "");
				parsedBean.url = shareObject.optString("url", "");
				parsedBean.picUrl = shareObject.optString("picUrl", "");
				parsedBean.shareType = shareObject.optString("shareType", "");
				parsedBean.speaker = shareObject.optString("Speaker", "");
				parsedBean.type = shareObject.optString("type", "");
				parsedBean.posterUrl = shareObject.optString("posterUrl", "");
				parsedBean.circleInfo = shareObject.optString("circle", "");
				
				JSONObject attractObject = shareObject.optJSONObject("attract");
				parsedBean.attractType = attractObject == null ? "" : attractObject.optString("type", "");
				parsedBean.attractPos = attractObject == null ? "" : attractObject.optString("pos", "");
				shareBean = parsedBean;
			}
			catch (Throwable e)
			{
				LOG.e(e);
			}
		}
		return shareBean;
	}
	
	/**
	 * Checks run in order: target app installed, then network, then the share call. Types that map
	 * to no package skip the install check. When showErrorPoster is set, each failure opens the
	 * poster dialog with a resource toast; otherwise a literal toast is shown.
	 */
	public static void checkToShare(ShareBean shareBean)
	{
		String packageName = getPackageName(shareBean.shareType);
		if (!TextUtils.isEmpty(packageName) && !isAppInstalled(packageName))
		{
			if (shareBean.showErrorPoster)
			{
				ShareUtil.showSharePosterDialog(PluginRely.getCurrActivity(), shareBean);
				PluginRely.showToast(R.string.tip_share_no_install);
			}
			else
			{
				PluginRely.showToast("应用未安装");
			}
			return;
		}
		
		if (PluginRely.getNetTypeImmediately() == -1)
		{
			if (shareBean.showErrorPoster)
			{
				ShareUtil.showSharePosterDialog(PluginRely.getCurrActivity(), shareBean);
				PluginRely.showToast(R.string.tip_share_no_net);
			}
			else
			{
				PluginRely.showToast("网络异常，请稍后重试");
			}
			return;
		}
		
		if (shareBean != null && !TextUtils.isEmpty(shareBean.shareType))
		{
			// Version codes at or above 12000053 get the full bundle, with attract type under
			// "type" and pos; older hosts get only the basic fields, with summary filling both the
			// content and summary slots.
			if (K12Rely.getVersionCode() >= 12000053)
			{
				Bundle shareParam = new Bundle();
				shareParam.putString("title", shareBean.title);
				shareParam.putString("content", shareBean.summary);
				shareParam.putString("summary", shareBean.summary);
				shareParam.putString("url", shareBean.url);
				shareParam.putString("picUrl", shareBean.picUrl);
				shareParam.putString("shareType", shareBean.shareType);
				shareParam.putString("Speaker", shareBean.speaker);
				shareParam.putString("type", shareBean.attractType);
				shareParam.putString("posterUrl", shareBean.posterUrl);
				shareParam.putString("pos", shareBean.attractPos);
				K12Rely.doShare(PluginRely.getCurrActivity(), shareParam);
			}
			else
			{
				PluginRely.share(shareBean.shareType, shareBean.title, shareBean.summary, shareBean.summary, shareBean.url, shareBean.picUrl);
			}
		}
	}
	
	/**
	 * A logged-in user gets the SelectShareGroupFragment page, opened for result with request code
	 * 8471 and the circle info under "shareInfo", plus a click event. Otherwise only the login
	 * screen opens.
	 */
	public static void showShareGroupDialog(final ShareBean shareBean)
	{
		if (PluginRely.isLoginSuccess())
		{
			String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + SelectShareGroupFragment.class.getSimpleName();
			Bundle args = new Bundle();
			args.putString("shareInfo", shareBean.circleInfo);
			PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url, args, 8471, true);
			sendClickEvent(shareBean);
		}
		else
		{
			PluginRely.login(PluginRely.getCurrActivity());
		}
	}
	
	/**
	 * Maps each known share type to one package; other types, including "poster" and "group",
	 * return "". A null shareType throws NullPointerException, as switch on a null String does.
	 */
	public static String getPackageName(String shareType)
	{
		String packageName = "";
		switch (shareType)
		{
			case "weixin":
			case "weixin_friend":
				packageName = "com.tencent.mm";
				break;
			case "qq":
			case "qq_zone":
				packageName = "com.tencent.mobileqq";
				break;
			case "sina":
				packageName = "com.sina.weibo";
				break;
			case "dingding":
				packageName = "com.alibaba.android.rimet";
				break;
		}
		return packageName;
	}
	
	/**
	 * Scans every installed package and compares lowercased names with equals, so packageName must
	 * itself be lowercase to match. Any exception returns false.
	 */
	public static boolean isAppInstalled(String packageName)
	{
		try
		{
			PackageManager manager = PluginRely.getAppContext().getPackageManager();
			if (manager == null)
			{
				return false;
			}
			List<PackageInfo> infoList = manager.getInstalledPackages(0);
			for (PackageInfo info : infoList)
			{
				String name = info.packageName.toLowerCase(Locale.ENGLISH);
				if (packageName.equals(name))
				{
					return true;
				}
			}
		}
		catch (Throwable e)
		{
			LOG.e(e);
		}
		return false;
	}
	
	static void sendClickEvent(ShareBean shareBean)
	{
		String pageSource = shareBean.url;
		if (!TextUtils.isEmpty(pageSource))
		{
			ShareEventMapData shareEvent = new ShareEventMapData();
			shareEvent.page_key = "share_page";
			shareEvent.page_name = "分享页面";
			// Only "poster" and "group" set the clicked resource fields; other types send the
			// event with them unset.
			switch (shareBean.shareType)
			{
				case "poster":
					shareEvent.cli_res_type = "click_invite_picture";
					shareEvent.cli_res_name = "点击生成邀请图片";
					break;
				case "group":
					shareEvent.cli_res_type = "click_world";
					shareEvent.cli_res_name = "点击世界";
					break;
			}
			shareEvent.page_source = pageSource;
			shareEvent.type = "enter_app";
			GroupUtil.clickEvent(shareEvent);
		}
	}
	
	private ShareUtil(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onShareSelected(ShareBean shareBean)
	{
		if (shareBean != null && !TextUtils.isEmpty(shareBean.shareType))
		{
			switch (shareBean.shareType)
			{
				case "poster":
					ShareUtil.showSharePosterDialog(activity, shareBean);
					break;
				case "group":
					ShareUtil.showShareGroupDialog(shareBean);
					break;
				default:
					ShareUtil.checkToShare(shareBean);
			}
		}
	}
}
