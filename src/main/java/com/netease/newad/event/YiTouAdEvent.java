/*
 * Reports an ad monitoring action as a POST with a JSON body. sendEvent stores the action, ad, tag
 * and time in instance fields and starts the request with isGet false, while createBody,
 * overriding the requester's body builder, reads those same fields to build the payload. The
 * fields must therefore be set before the body is built, and one instance holds one event's state
 * at a time. Nothing is sent when the YITOU switch rejects AdConfig.bTracking.
 */
package com.netease.newad.event;

import android.text.TextUtils;

import com.netease.newad.AdManager;
import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.AdMonitor;
import com.netease.newad.config.AdConfig;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.DeviceInfo;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiTouAdEvent extends BaseAdEvent implements Serializable {
	private static final String TAG = YiTouAdEvent.class.getName();
	static final long serialVersionUID = 855203700962194009L;

	/**
	 * Keys of the JSON body; refresh_time, id, req_id, flight_id and ext_info also serve as lookup
	 * keys into the ad's ext_param.
	 */
	private static final String TAG_DATA = "data";
	private static final String TAG_REFRESH_TIME = "refresh_time";
	private static final String TAG_ID = "id";
	private static final String TAG_REQ_ID = "req_id";
	private static final String TAG_FLIGHT_ID = "flight_id";
	private static final String TAG_EXT_INFO = "ext_info";
	private static final String TAG_IMEI = "imei";
	private static final String TAG_DEVICE_ID = "device_id";
	private static final String TAG_IDFA = "idfa";
	private static final String TAG_SDKVER = "sdkVer";
	private static final String TAG_APPVER = "appVer";

	private static final String TAG_MAD_PUT_FEEDBACKS = "mad_put_feedbacks";

	/**
	 * Per-event state written by sendEvent and read by createBody; it is overwritten, not cleared,
	 * by the next event.
	 */
	private MonitorAction action = null;
	private AdItem adItem = null;
	private AdMonitor.MonitorItem monitorItem = null;
	private String tag = null;
	/**
	 * Value sent for pause, quit, skip and close actions, in whatever unit the caller passes.
	 */
	private long time = 0;

	public void sendEvent(String actUrl, MonitorAction action, AdItem adItem, AdMonitor.MonitorItem monitorItem, String tag, long time){
		try {
			if (MonitorTracking.YITOU.checkTracking(AdConfig.bTracking)){
				AppLog.i("[AD_EVENT]_#EXPOSE#_"+TAG+"-sendEvent方法-开始发起曝光");
				// An empty URL or a missing ad or monitor item stops the send after the start log
				// line.
				if(TextUtils.isEmpty(actUrl)|| adItem==null || monitorItem==null){
					return;
				}
				this.action = action;
				this.adItem = adItem;
				this.monitorItem = monitorItem;
				this.tag = tag;
				this.time = time;
				this.actUrl = actUrl;
				// A POST, unlike the GET set by BaseAdEvent.sendEvent, so the JSON from createBody
				// is the payload.
				isGet = false;
				StartRequest(null);
			}
		}catch (Exception e) {
			AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_"+TAG+"-sendEvent方法-url-"+actUrl+"-Exception-", e);
		}
	}

	@Override
	public byte[] createBody() {
        JSONObject body = new JSONObject();
        try {

        	// The data array holds exactly one object describing this event.
        	JSONArray data = new JSONArray();
        	{
        		JSONObject zeus_id = new JSONObject();
        		// Each ext_param value is copied under the same key; with org.json a null value
        		// leaves no entry, and without ext_param the object holds only the tag and action
        		// fields.
        		if(adItem != null && adItem.getExt_param() != null){
        			zeus_id.put(TAG_REFRESH_TIME, adItem.getExt_param().get(TAG_REFRESH_TIME));
    				zeus_id.put(TAG_ID, adItem.getExt_param().get(TAG_ID));
    				zeus_id.put(TAG_REQ_ID, adItem.getExt_param().get(TAG_REQ_ID));
    				zeus_id.put(TAG_FLIGHT_ID, adItem.getExt_param().get(TAG_FLIGHT_ID));
        			zeus_id.put(TAG_EXT_INFO, adItem.getExt_param().get(TAG_EXT_INFO));
    			}
        		if (!Tools.isEmpty(tag)) {
					zeus_id.put("tag", tag);
				}

        		// Most actions put 1 under their own key, while PLAY_PAUSE, VIDEO_QUIT_INTERVAL,
        		// SKIP_INTERVAL and CLOSE_FUBIAO put the time field, e.g. PLAY_PAUSE with time
        		// 3500 gives "pause":3500; other actions add nothing. A null action throws here
        		// and is caught below, so the body becomes null.
        		switch (action) {
				case SHOW:
	        		zeus_id.put("show", 1);
					break;
				case CLICK:
					zeus_id.put("click", 1);
					break;
				case PLAY_START:
	        		zeus_id.put("startp", 1);
					break;
				case PLAY_PAUSE:
					zeus_id.put("pause", time);
					break;
				case PLAY_END:
	        		zeus_id.put("endp", 1);
					break;
				case DOWNLOAD:
	        		zeus_id.put("download", 1);
					break;
				case VIDEO_QUIT_INTERVAL:
					zeus_id.put("video_quit_interval", time);
					break;
				case SKIP_INTERVAL:
					zeus_id.put("skip_interval", time);
					break;
				case CLICK_DETAIL:
	        		zeus_id.put("click_detail", 1);
					break;
				case SEEN:
	        		zeus_id.put("seen", 1);
					break;
				case CONTINUE:
	        		zeus_id.put("continuep", 1);
					break;
				case CLICK_FORM:
	        		zeus_id.put("click_form", 1);
					break;
				case CLICK_CALL:
	        		zeus_id.put("click_call", 1);
					break;
				case DOWNLOAD_PAUSE:
	        		zeus_id.put("download_pause", 1);
					break;
				case DOWNLOAD_CONTINUE:
	        		zeus_id.put("download_continue", 1);
					break;
				case DOWNLOAD_SETUP:
	        		zeus_id.put("download_setup", 1);
					break;
				case DOWNLOAD_RESTART:
	        		zeus_id.put("download_restart", 1);
					break;
				case DOWNLOAD_OPEN:
	        		zeus_id.put("download_open", 1);
					break;
				case DOWNLOAD_FINISH:
	        		zeus_id.put("download_finish", 1);
					break;
				case CLOSE_FUBIAO:
					zeus_id.put("close", time);
					break;
				case VIEWMAP_LBS:
	        		zeus_id.put("view_map", 1);
					break;
				case CALLAPP:
	        		zeus_id.put("call_app", 1);
					break;
				case INSTALL_COMPLETION:
	        		zeus_id.put("install_completion", 1);
					break;
				default:
					break;
				}
        		
        		data.put(zeus_id);
        	}

        	// Device and version fields sit at the top level beside data, not inside the event
        	// object.
        	body.put(TAG_DATA, data);
            body.put(TAG_IMEI, DeviceInfo.getIMEI());
            body.put(TAG_DEVICE_ID, AdConfig.getDevice_id());
            body.put(TAG_SDKVER, AdManager.getSDKVersion());
            body.put(TAG_APPVER, AdManager.getInvokeAppVersion());

        } catch (JSONException e) {
        	AppLog.e("[AD_DATAHANDLING]_#REQUEST#_"+TAG+"-createBody方法-JSONException-", e);
            // Any build failure yields null instead of a body.
            return null;
        } catch (Exception e) {
			AppLog.e("[AD_DATAHANDLING]_#REQUEST#_"+TAG+"-createBody方法-Exception-", e);
			return null;
		}
        // String.getBytes() uses the default charset, UTF-8 on Android.
        return body.toString().getBytes();
	}
}
