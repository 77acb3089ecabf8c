/*
 * Acts as its own OnNetCallBack: the pre-execute and cancel hooks do nothing, and networkCallBack
 * reacts only to responses tagged with the UPLOAD_RECORD request id.
 */
package com.netease.vopen.pay.model;

import android.os.Bundle;

import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;

public class PayUploadRecordModel implements OnNetCallBack {

    /**
     * Request id matched in networkCallBack to pick out upload responses.
     */
    private static final int UPLOAD_RECORD = 101;

    public void uploadRecord(String cid, String vid, int type) {
    }

    @Override
    public void onPreExecute(int requestId) {

    }

    @Override
    public void onCancelled(int requestId) {

    }

    @Override
    public void networkCallBack(int requestId, Bundle bundle, Result result) {
        if (requestId == UPLOAD_RECORD) {
            int code = result.code;
        }
    }
}
