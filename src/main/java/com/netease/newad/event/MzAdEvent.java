/*
 * Sends an MZ tracking hit through BaseAdEvent's GET path, but only when the MZ switch accepts
 * AdConfig.bTracking and the URL is non-empty.
 */
package com.netease.newad.event;

import com.netease.newad.config.AdConfig;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.tool.Tools;

import java.io.Serializable;

public class MzAdEvent extends BaseAdEvent implements Serializable {

	static final long serialVersionUID = -3593129180536695091L;

	@Override
	public void sendEvent(String actUrl){
		if (MonitorTracking.MZ.checkTracking(AdConfig.bTracking) && !Tools.isEmpty(actUrl)){
			// Each "__TS__" placeholder becomes the current epoch milliseconds.
			String newActUrl = actUrl.replace("__TS__", "" + System.currentTimeMillis());
			super.sendEvent(newActUrl);
		}
	} 
}
