/*
 * Sends a YP monitoring hit as a GET: after the YP switch and null checks it appends cache, tag
 * and timing parameters to the URL and hands it to BaseAdEvent.sendEvent.
 */
package com.netease.newad.event;

import android.text.TextUtils;

import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.AdMonitor;
import com.netease.newad.config.AdConfig;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

public class YpAdEvent extends BaseAdEvent implements Serializable {
	private static final String TAG = YpAdEvent.class.getName();
	static final long serialVersionUID = 5261791901528114800L;

	public void sendEvent(String actUrl, MonitorAction action, AdItem adItem, AdMonitor.MonitorItem monitorItem, String tag, long time) {
		if (MonitorTracking.YP.checkTracking(AdConfig.bTracking)){
			AppLog.i("[AD_EVENT]_#EXPOSE#_"+TAG+"-sendEvent方法-开始发起曝光");
			if(TextUtils.isEmpty(actUrl)|| adItem==null || monitorItem==null){
				return;
			}
			// Uses "?" for the first parameter unless the URL already has a query, e.g. "x?a=1"
			// becomes "x?a=1&cache=0".
			char linkType = '?';
			if (actUrl.indexOf("?") != -1) {
				linkType = '&';
			}
			if (adItem.isCache()) {
				actUrl += linkType+"cache=1";
			} else {
				actUrl += linkType+"cache=0";
			}
			if (!Tools.isEmpty(tag)) {
				actUrl += ("&tag="+tag);
			}
			// Only the three timed actions add a value: PLAY_PAUSE adds vpt, VIDEO_QUIT_INTERVAL
			// vq and SKIP_INTERVAL vs, so time 1200 on a pause adds "&vpt=1200".
			switch (action) {
			case PLAY_PAUSE:
				actUrl += ("&vpt="+time);
				break;
			case VIDEO_QUIT_INTERVAL:
				actUrl += ("&vq="+time);
				break;
			case SKIP_INTERVAL:
				actUrl += ("&vs="+time);
				break;
			default:
				break;
			}
			super.sendEvent(actUrl);
		}
	}
}
