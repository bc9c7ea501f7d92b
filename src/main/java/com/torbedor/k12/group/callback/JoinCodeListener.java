/*
 * Handles the HTTP events of a join code request and reports them to a FetchCallback. On event 5
 * it parses the envelope and, on code 0, delivers "body" as a JoinCodeBean flagged as not cached.
 * Unlike the neighbouring listeners, it passes a non-zero server code on unchanged as the failure
 * code, together with "msg". Exceptions report -20, and event 0 reports -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class JoinCodeListener implements PluginRely.IPluginHttpListener {

  private FetchCallback callback;

  JoinCodeListener(FetchCallback callback) {
    this.callback = callback;
  }

  @Override public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
    switch (event) {
      case 5:// 成功
        try {
          JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
          int code = resultObj.optInt("code");
          String msg = resultObj.optString("msg", "");
          if (null != callback) {
            if (0 == code) {
              JoinCodeBean bodyObj =
                  JSON.parseObject(resultObj.optString("body", ""), JoinCodeBean.class);
              CommonUtil.onFetchSuccess(callback, bodyObj, false);
            } else {
              // For example, a response with code 3 reaches onFetchFail as 3, not -30.
              CommonUtil.onFetchFail(callback, code, msg);
            }
          }
        } catch (Throwable e1) {
          CommonUtil.onFetchFail(callback, -20, "");
        }
        break;

      case 0:// 失败
        CommonUtil.onFetchFail(callback, -10, "");
        break;

    }
  }
}
