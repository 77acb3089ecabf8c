/*
 * Factory contract that turns a Request2 into a Call of the type imported here.
 */
package com.netease.insightar.refactor.net.call;

import android.telecom.Call;

import com.netease.insightar.refactor.request.Request2;

public interface CallFactory {

    Call createCall(Request2 request);

}
