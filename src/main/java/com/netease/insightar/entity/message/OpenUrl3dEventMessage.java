package com.netease.insightar.entity.message;

/**
 * The 3d scene asks to open a url, with optional json for the page; both null until set.
 */
public class OpenUrl3dEventMessage extends BaseAr3dEventMessage {

    private String mOpenUrl;

    private String mOpenJson;

    public OpenUrl3dEventMessage(int version, int type) {
        super(version, type);
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public void setOpenUrl(String openUrl) {
        mOpenUrl = openUrl;
    }

    public String getOpenJson() {
        return mOpenJson;
    }

    public void setOpenJson(String openJson) {
        mOpenJson = openJson;
    }
}
