/*
 * Wraps the MMA Countly SDK behind static calls: setTracking initializes the shared Countly
 * instance at most once, and OnClick and OnExpose forward click and exposure URLs to it. Each
 * entry point first checks the MMA switch against AdConfig.bTracking, and forwarding happens only
 * when the detected CPU type matches a bit in CPUTYPE_Flag. Exceptions and Errors are logged,
 * never rethrown.
 */
package com.netease.newad.event;

import cn.com.mma.mobile.tracking.api.Countly;

import com.netease.newad.AdManager;
import com.netease.newad.config.AdConfig;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.DeviceInfo;

import java.io.Serializable;

public class MMATracking implements Serializable {
	static final long serialVersionUID = 3457203742110206484L;
    private static int CPUTYPE_Flag = 0x01; //CPU类型标识,默认arm

    private static String cpuLabel = "";
    /**
     * Set before Countly.init runs, so an init skipped for a disabled CPU is never retried; it
     * stays false when the MMA switch is off, letting a later call try again.
     */
    private static boolean bMMAInit = false;
    private static final String CONFIG_URL = "http://ads.example/special/newsclient/mmaconfig.xml";

    private static synchronized void InitTrackManager(String url) {
        try {
            if (bMMAInit) return;
            if(MonitorTracking.MMA.checkTracking(AdConfig.bTracking)){
                cpuLabel = DeviceInfo.getCPUType();

                bMMAInit = true;
                if (canEnableMMA()) {
                    // A null url falls back to CONFIG_URL; an empty string is passed through as
                    // is.
                    String configUrl = url == null ? CONFIG_URL : url;

                    Countly.sharedInstance().init(AdManager.getInstance().getContext().getApplicationContext(),configUrl);
                    // Countly logging is turned on only at log level 2 or higher.
                    if(AppLog.log_level>= 2){
                    	Countly.sharedInstance().setLogState(true);
                    }
                }
            }
        } catch (Exception e) {
        	AppLog.e("InitTrackManager error", e);			
		}catch(Error err){
			AppLog.e("InitTrackManager error", err);
		}
    }

    private static String replaceURL(String str) {
        return str.replace("[M_ADIP]", "127.0.0.1").replace("[M_MAC]", DeviceInfo.getIMEI());
    }

    public static void setTracking(String url) {
        InitTrackManager(url);
    }

    public static void OnClick(String clickURL) {
    	try{
	        if(!MonitorTracking.MMA.checkTracking(AdConfig.bTracking)){
	        	return;
	        }
	        // Null URLs and URLs of length 0 or 1 are ignored.
	        if (clickURL == null || clickURL.length() <= 1) { return; }
	        AppLog.i("OnClick : MMA : "+clickURL);
	        if (canEnableMMA()) {
	            Countly.sharedInstance().onClick(clickURL);
	        }
    	} catch (Exception e) {
			AppLog.e("OnClick error", e);
		} catch(Error err){
			AppLog.e("OnClick error", err);
		}
    }

    public static void OnExpose(String exposeURL) {
        try {
        	if(!MonitorTracking.MMA.checkTracking(AdConfig.bTracking)){
	        	return;
	        }
	        if (exposeURL == null || exposeURL.length() <= 1) { return; }
	        AppLog.i("OnExpose : MMA : "+exposeURL);
	        if (canEnableMMA()) {
	            Countly.sharedInstance().onExpose(exposeURL);
	        }
		} catch (Exception e) {
			AppLog.e("OnExpose error", e);
		} catch(Error err){
			AppLog.e("OnExpose error", err);
		}
    }

    public static void setCPUFlag(int type) { // 0x01arm,0x02x86,0x04mips
        CPUTYPE_Flag = type;
        AppLog.i("set cpu flag type:"+CPUTYPE_Flag);
    }

    /**
     * Maps cpuLabel to a bit (arm 0x01, x86 0x02, mips 0x04, anything else, including the empty
     * label before init, 0x01) and enables MMA when that bit is set in CPUTYPE_Flag. Example:
     * label "x86" with the default flag gives 0x02 & 0x01 = 0, so disabled.
     */
    protected static boolean canEnableMMA() {
    	int type = 0x01;
    	try{
	    	if (cpuLabel.contains("arm")) {
				type = 0x01;
			} else if (cpuLabel.contains("x86")) {
				type = 0x02;
			} else if (cpuLabel.contains("mips")) {
				type = 0x04;
			} else {
				type = 0x01;
			}
			
		} catch (Exception e) {
			AppLog.e("canEnableMMA error", e);
		} catch(Error err){
			AppLog.e("canEnableMMA error", err);
		}
    	
    	return (type & CPUTYPE_Flag) == 0 ? false : true;
    }
}
