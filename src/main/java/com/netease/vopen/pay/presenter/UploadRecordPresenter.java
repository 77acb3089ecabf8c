/*
 * Thin pass-through that creates its own PayUploadRecordModel and hands each upload request
 * straight to it.
 */
package com.netease.vopen.pay.presenter;

import com.netease.vopen.pay.model.PayUploadRecordModel;

public class UploadRecordPresenter {

    private PayUploadRecordModel recordModel = new PayUploadRecordModel();

    public void uploadRecord(String cid, String vid, int type) {
        recordModel.uploadRecord(cid, vid, type);
    }
}
