/*
 * Publishes circle posts and loads the config used to publish into an activity. Both publish
 * methods gather their fields into a string map and join the non-empty image paths into one
 * comma-separated imgs value. They then form-encode the map with GroupUtil.getUrledParamStr and
 * POST it to PUBLISH_FEED_URL, and their listeners report through the FetchCallback.
 * loadGamePublishInfo instead GETs a formatted config URL in CACHE_THEN_NET mode, with separate
 * network and cache listeners on one callback.
 */
package com.torbedor.k12.group.request;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupPublishApi {

	/**
	 * 发帖
	 * 
	 * @param callback 回调
	 * @param circle_id 社团id
	 * @param type 发帖类型
	 * @param content 内容
	 */
	public static void publishEntries(FetchCallback<PublishEntriesSuccessBody> callback, String circle_id,
			String gameID, int source, int type, String content, List<String> picList, boolean disableDownloadPic) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circle_id);
		params.put("type", String.valueOf(type));
		params.put("content", content);
		params.put("source", String.valueOf(source));
		params.put("gameId", gameID);
		// The flag travels as "1" or "0"; the other values are put as given, null included.
		params.put("disableDownloadPic", disableDownloadPic ? "1" : "0");

		StringBuffer sbMedias = new StringBuffer();
		// Null or empty entries are skipped, and commas go only between kept ones: ["a", "", null,
		// "b"] gives "a,b". When nothing is kept, the imgs key is left out.
		if (picList != null && picList.size() > 0) {
			for (String picPath : picList) {
				if (!TextUtils.isEmpty(picPath)) {
					if (sbMedias.length() > 0) {
						sbMedias.append(",");
					}
					sbMedias.append(picPath);
				}
			}
		}
		if (!TextUtils.isEmpty(sbMedias.toString())) {
			params.put("imgs", sbMedias.toString());
		}

		PluginRely.IPluginHttpListener httpListener = new PublishEntriesListener(callback);
		// If postUrlString throws, the exception is only printed and this call makes no callback.
		try {
			PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.PUBLISH_FEED_URL), httpListener, null, GroupUtil.getUrledParamStr(params, ""));
        } catch (Exception e) {
	        e.printStackTrace();
        }

	}

	/**
	 * 发帖，类型2时附带书籍类型，类型3、4时附带任务ID
	 * @param callback
	 * @param circle_id 社团id
	 * @param taskId 任务ID
	 * @param publishType 发贴类型
	 * @param content 内容
	 * @param imgUrls 图片列表
	 */
	public static void publishMessage(FetchCallback<Integer> callback, String circle_id,
			String taskId, int publishType, String content, List<String> imgUrls,
			String bookId, int bookType, boolean disableDownloadPic, String backgroundId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circle_id);
		params.put("type", String.valueOf(publishType));
		// bookId and content go in for every type; only the switch below adds type-specific keys.
		params.put("bookId", bookId);
		params.put("content", content);
		params.put("disableDownloadPic", disableDownloadPic ? "1" : "0");
		if (!TextUtils.isEmpty(backgroundId)) {
			params.put("backgroundId", backgroundId);
		}
		// Type 2 adds bookType, types 3 and 4 add taskId, and other types add neither; for type 3
		// the map gets taskId but no bookType.
		switch (publishType) {
		case 3:
			params.put("taskId", taskId);
			break;
		case 2:
			params.put("bookType", String.valueOf(bookType));
			break;
		case 4:
			params.put("taskId", taskId);
			break;
		default:
			break;
		}

		// Same joining as publishEntries: non-empty paths, comma-separated, with the key dropped
		// when none remain.
		StringBuffer sbMedias = new StringBuffer();
		if (imgUrls != null && imgUrls.size() > 0) {
			for (String picPath : imgUrls) {
				if (!TextUtils.isEmpty(picPath)) {
					if (sbMedias.length() > 0) {
						sbMedias.append(",");
					}
					sbMedias.append(picPath);
				}
			}
		}
		if (!TextUtils.isEmpty(sbMedias.toString())) {
			params.put("imgs", sbMedias.toString());
		}

		PluginRely.IPluginHttpListener httpListener = new PublishMessageListener(callback);
		try {
			PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.PUBLISH_FEED_URL), httpListener, null, GroupUtil.getUrledParamStr(params, ""));
        } catch (Exception e) {
	        e.printStackTrace();
        }

	}

	/**
	 * 获取活动发贴信息
	 * 
	 * @param circleId
	 *            社团id
	 * @param gameId
	 *            活动id
	 */
	public static void loadGamePublishInfo(String gameId, String circleId, FetchCallback<EntriesConfig> callback) {
		// The two ids fill the format placeholders of GROUP_CONFIG_URL in that order (gameId, then circleId, as the callers pass them).
		String url = String.format(ApiUrls.GROUP_CONFIG_URL, gameId, circleId);

		EntriesConfigListener httpListener = new EntriesConfigListener(callback);
		EntriesConfigCacheListener cacheListener = new EntriesConfigCacheListener(callback);
		// Both listeners report to the same callback, so it may be called once from the cache and
		// again from the network.
		PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(url), httpListener, cacheListener);
	}


}
