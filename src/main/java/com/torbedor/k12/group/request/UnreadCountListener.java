package com.torbedor.k12.group.request;

import android.os.SystemClock;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

/**
 * Refreshes the saved unread-group count. There is no callback, so failures are silent.
 */
final class UnreadCountListener implements PluginRely.IPluginHttpListener {

	@Override
		public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
			switch (tag) {
			case 0: // request failed
                // The loading flag is cleared on failure and before parsing a reply, so a bad
                // reply never leaves it set.
                CircleApi.requestingNewMsg = false;
				break;
			case 5: // response received
                CircleApi.requestingNewMsg = false;
				try {
					JSONObject object = new JSONObject(String.valueOf(resultObject));
					int code = object.optInt("code");
					if (code == 0) {
						int msgCount = object.optJSONObject("body").optInt("unReadGroup",0);
						// Moves only after a code-0 reply. uptimeMillis counts from boot and
						// excludes deep sleep, so compare it only with the same clock.
						CircleApi.lastNewMsgTime = SystemClock.uptimeMillis();
						GroupUtil.saveMsgCount(msgCount);
					}
				} catch (Throwable e) {
					LOG.e(e);
				}
				break;
		}
	}
}
