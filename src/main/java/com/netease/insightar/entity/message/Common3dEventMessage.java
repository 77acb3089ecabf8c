package com.netease.insightar.entity.message;

/**
 * A 3d event whose only payload is one string (model name, image url, ...); null until set.
 */
public class Common3dEventMessage extends BaseAr3dEventMessage {

    private String mCommonMessage;

    public Common3dEventMessage(int version, int type) {
        super(version, type);
    }

    public String getCommonMessage() {
        return mCommonMessage;
    }

    public void setCommonMessage(String commonMessage) {
        mCommonMessage = commonMessage;
    }
}
