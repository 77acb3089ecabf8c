/*
 * Relays a request's outcome into its PreRequestTask: success sets step 2 and stores the result,
 * and error sets step 3 with an empty result. Either outcome is then forwarded to the task's sync
 * callback if one is set, and a null task ignores both.
 */
package com.netease.sdk.offline.config;

import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;

public class PreRequestCallback implements RequestTask.RequestCallback{

	private PreRequestTask preTask;
	
	public PreRequestCallback(PreRequestTask preTask){
		this.preTask = preTask;
	}
	
	@Override
	public void onSuccess(String result) {
		if(null != preTask){
			preTask.setStep(2);
			preTask.setResult(result);
			if(preTask.getSynCallback() != null){
				preTask.getSynCallback().onSuccess(result);
			}
		}
		
	}

	@Override
	public void onError(String msg) {
		if (null != preTask) {
			preTask.setStep(3);
			preTask.setResult("");
			if (preTask.getSynCallback() != null) {
				preTask.getSynCallback().onError(msg);
			}
		}
	}

}
