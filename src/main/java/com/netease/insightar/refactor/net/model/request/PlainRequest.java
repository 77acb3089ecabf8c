/*
 * BaseRequest with only the common fields and no signature to refresh.
 */
package com.netease.insightar.refactor.net.model.request;

public class PlainRequest extends BaseRequest {

    @Override
    public void refreshSignature(long serverTime) {
        // do nothing
    }
}
