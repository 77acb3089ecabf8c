/*
 * Stores a non-empty URL in the inherited actUrl, marks the request as a GET and starts it; null
 * or empty URLs are dropped without a request.
 */
package com.netease.newad.event;

import android.text.TextUtils;

import com.netease.newad.request.SendAdEventRequester;

import java.io.Serializable;

public class BaseAdEvent extends SendAdEventRequester implements Serializable {
	static final long serialVersionUID = -6143228708829140406L;

	public void sendEvent(String actUrl) {
		if(TextUtils.isEmpty(actUrl)){
			return;
		}
		this.actUrl = actUrl;
		isGet = true;
		StartRequest(null);
	}
}
