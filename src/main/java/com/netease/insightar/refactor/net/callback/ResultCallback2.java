/*
 * Final receiver of a request's outcome: the parsed response object, or an integer error code and
 * message, each with the originating Request2.
 */
package com.netease.insightar.refactor.net.callback;

import com.netease.insightar.refactor.request.Request2;

public interface ResultCallback2 {

    void onSuccess(Request2 request, Object data);

    void onError(Request2 request, int errCode, String msg);

}
