/*
 * Fetches decode tokens for one encrypted media id and passes the parsed MediaDecodeTokens, or the
 * error code and message, to a listener. Each getTokens call cancels any token request from this
 * model that is still in flight before sending a new one, so only the latest reply is expected.
 * onDestroy clears the listener so late replies are dropped.
 */
package com.netease.vopen.pay.model;

import android.os.Bundle;

import com.netease.vopen.config.NetConstants;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.pay.beans.MediaDecodeTokens;
import com.netease.vopen.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MediaDecodeInfoModel implements OnNetCallBack {

  public interface MediaDecodeTokenListener {
    void onMediaDecodeTokenSu(MediaDecodeTokens beans);

    void onMediaDecodeTokenErr(int code, String msg);
  }

  private MediaDecodeTokenListener mListener;

  public MediaDecodeInfoModel(MediaDecodeTokenListener listener) {
    mListener = listener;
  }

  public void onDestroy() {
    if (mListener != null) {
      mListener = null;
    }
  }

  private static final int GET_TOKEN = 101;

  public void getTokens(String encryptId) {

    Map<String, String> params = new HashMap<>();
    // String.valueOf turns a null id into the text "null" rather than leaving the parameter out.
    params.put("encryptId", String.valueOf(encryptId));
    String url = StringUtil.appendUrl(NetConstants.URL_GET_MEDIA_DECODE_TOKEN, params);

    NetManager.getInstance().cancelSingle(this, GET_TOKEN);
    NetManager.getInstance().requestGetNetworkData(this, GET_TOKEN, null, url, null);
  }

  @Override
  public void onCancelled(int requestCode) {

  }

  @Override
  public void onPreExecute(int requestCode) {

  }

  @Override
  public void networkCallBack(int requestCode, Bundle requestBundle, Result result) {
    if (requestCode == GET_TOKEN) {
      if (result.code == 200) {
        MediaDecodeTokens token = result.getBean(MediaDecodeTokens.class);
        if (mListener != null) {
          mListener.onMediaDecodeTokenSu(token);
        }
      } else {
        if (mListener != null) {
          mListener.onMediaDecodeTokenErr(result.code, result.message);
        }
      }
    }
  }
}
