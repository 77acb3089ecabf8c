/*
 * Turns a raw response string into either a typed result or an error for a ResultCallback2.
 * onSuccess parses the string as an ApiResponse envelope with Gson. It rejects a null envelope, an
 * empty code, or any code other than the success code. It then converts respParam into the
 * response class that the request names. Transport failures arrive through onFailure and are
 * reported with code -100. An exception thrown by the receiver's own onSuccess is logged and
 * swallowed.
 */
package com.netease.insightar.refactor.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.insightar.refactor.net.call.Callback;
import com.netease.insightar.refactor.net.call.Task2;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.resource.model.ApiResponse;
import com.netease.insightar.refactor.request.Request2;
import com.netease.insightar.util.GeneralUtil;
import com.netease.insightar.util.Logger;

public class ApiRequestCallback implements Callback {

    private final Request2 request;

    private final ResultCallback2 callback;

    /**
     * The envelope's code must equal this string exactly; any other non-empty code is treated as a
     * server error.
     */
    private static final String SUCCESS_CODE = "000000";

    private Gson gson;

    public ApiRequestCallback(Request2 request, ResultCallback2 callback) {
        this.request = request;
        this.callback = callback;
        gson = new Gson();
    }

    public Request2 getRequest() {
        return request;
    }

    @Override
    public void onFailure(Exception e, Task2 task) {
        Logger.error("HttpRequest", "onResult: " + e.fillInStackTrace().getMessage());
        // -100 is the code used for every local failure, both here and in the parsing path below.
        callback.onError(request,  -100, e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(String result, Task2 task) {
        Logger.debug("HttpRequest", "mRequest: " + request.getClass().getName() + " result: " + result);
        Object obj;
        try {
            ApiResponse apiResponse = gson.fromJson(result, ApiResponse.class);
            if(apiResponse == null) {
                callback.onError(request, -100, "other error, api response is null"); ;
                return;
            }
            String code = apiResponse.getCode();
            if(TextUtils.isEmpty(code)) {
                callback.onError(request, -100, "other error");
                return ;
            }

            if(!code.equals(SUCCESS_CODE)) {
                // The server's code string is converted through GeneralUtil.parseInt and passed on
                // with the envelope's desc as the message.
                callback.onError(request, GeneralUtil.parseInt(code), apiResponse.getDesc());
                return;
            }
            // The static type of respParam is not the target class, so it is written back to JSON
            // and parsed again as request.getResponseClass().
            String param = gson.toJson(apiResponse.respParam);
            obj = gson.fromJson(param, request.getResponseClass());
        }catch (Exception e) {
            callback.onError(request, -100, e.getMessage());
            return;
        }
        // This call sits outside the parsing try, so an exception in the receiver's handler is
        // only logged and never becomes an onError after a success.
        try {
            callback.onSuccess(request, obj);
        } catch (Exception e) {
            Logger.error("HttpRequest", "onSuccess: " + e.getMessage());
        }

    }
}
