/*
 * Reports a media playback error to the server from a new background thread. It collects the
 * device model, network type, the mobile-data playback setting, DNS servers and the playback
 * context into a string map. For http URLs it also contacts the media server to read the Via and
 * Content-Length headers and pings the host for its IP. The map is then posted through NetManager
 * to NetConstants.URL_DA_VIDEO_INFO and the response is ignored. The six-argument overload passes
 * empty strings for the optional fields, which leaves them out of the map.
 */
package com.netease.vopen.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.awakening.setting.SettingConfig;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaErrFeedback {
	
	/**
	 * Request code given to NetManager along with this upload.
	 */
	public static final int REQUEST_CODE_COLLECT_INFO = 6;
	
	/**
	 * 收集方式
	 *
	 * @param errInfo 错误信息
	 */
	public static void uploadCollectInfo(final Context context, final String type, final String pid, 
			final String mid, final String url, final int pos, final String errInfo, final String contentType, final String source){
		// A separate thread is used because getDNS, the URL connection and the ping all block.
		new Thread(){
			@Override
			public void run() {
				super.run();
				Map<String, String> map = new HashMap<String, String>();
				
				// Model name without spaces; when it is empty, a placeholder text is sent instead.
				String mobileVersion = DeviceUtil.getDeviceType();
				if (TextUtils.isEmpty(mobileVersion)) {
					mobileVersion = "未知机型";
				}
				map.put("type", type);
				map.put("mobileVersion", mobileVersion);
				if (NetUtils.isWIFI(context)) {
					// 网络类型：1-wifi，2-其他
					map.put("networkType", "1");
				} else {
					map.put("networkType", "2");
				}
				// mobnetSwitch is "1" when the setting allows playback on mobile networks,
				// otherwise "2".
				if (SettingConfig.is2g3gPlayAllowed(context)) {
					map.put("mobnetSwitch", "1");
				} else {
					map.put("mobnetSwitch", "2");
				}
				map.put("dns", DeviceUtil.getDNS());
				// mid, plid, url and lastPlayPointTime are always put, even when null; only
				// errInfo, contextType and source are skipped when empty.
				map.put("mid", mid);
				map.put("plid", pid);
				map.put("url", url); // 视频地址
				map.put("lastPlayPointTime", String.valueOf(pos)); // 视频播放时间记录
				if (!TextUtils.isEmpty(errInfo)) {
					map.put("errInfo", errInfo);	
				}
				if (!TextUtils.isEmpty(contentType)) {
					map.put("contextType", contentType);
				}
				if (!TextUtils.isEmpty(source)) {
					map.put("source", source);
				}
				
				// Opening the connection and reading its header fields sends a real request to the
				// media server.
				if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
					try {
						URL urlTemp = new URL(url);
						URLConnection conn = urlTemp.openConnection();
						String via = "";
						String cl = "";
						Map<String, List<String>> map1 = conn.getHeaderFields();
						// Header values are lists, so toString gives "[value]"; that is why the
						// first and last characters are cut off below. A null key (the status
						// line) is skipped.
						for (Map.Entry<String, List<String>> m : map1.entrySet()) {
							if (m.getKey() != null && m.getKey().equals("Via"))
								via = m.getValue().toString();
							if (m.getKey() != null
									&& m.getKey().equals("Content-Length"))
								cl = m.getValue().toString();

						}
						if (conn instanceof HttpURLConnection) {
							((HttpURLConnection) conn).disconnect();
						}
						String a = "{";
						if (!TextUtils.isEmpty(via)) {
							a = a + "\"Via\":\""
									+ via.substring(1, via.length() - 1) + "\",";
						} else {
							a = a + "\"Via\":\"(null)\",";
						}
						if (!TextUtils.isEmpty(cl)) {
							a = a
									+ "\"Content-Length\":\""
									+ cl.substring(1, cl.length() - 1) + "\",";
						} else {
							a = a + "\"Content-Length\":\"(null)\",";
						}
						//add Video Ip to send to Server
						String ip=DeviceUtil.getVideoHostIP(url);
						a = a + "\"ip\":\"" + ip +"\"";
						
						a = a + "}";
						map.put("extInfo", a);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Empty callback: nothing is done with the outcome of the upload.
				OnNetCallBack netCallBack = new OnNetCallBack() {
					
					@Override
					public void onPreExecute(int requestCode) {
						
					}
					
					@Override
					public void onCancelled(int cancelTaskId) {
						
					}
					
					@Override
					public void networkCallBack(int requestCode, Bundle params,
							Result result) {
					}
				};
				
				NetManager manager = NetManager.getInstance();
				manager.requestPostNetworkData(netCallBack, REQUEST_CODE_COLLECT_INFO, null, NetConstants.URL_DA_VIDEO_INFO, map, null);
			}
		}.start();
		
	}
	
	/**
	 * 收集方式
	 */
	public static void uploadCollectInfo(final Context context, final String type, final String pid, 
			final String mid, final String url, final int pos){
		uploadCollectInfo(context, type, pid, mid, url, pos, "", "", "");
	}
}
