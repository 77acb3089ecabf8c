/*
 * Describes where an ad's external link opens. The app type starts as the default type "1", and
 * "2" marks a WeChat mini program. The program's original ID, path and configuration are plain
 * fields behind unchecked getters and setters.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * Description:外部APP信息（小程序）
 */
public class AdExternalAppInfo implements Serializable {
    static final long serialVersionUID = -5768289634180195031L;
    public static final String TYPE_TO_APP_DEFAULT = "1";
    public static final String TYPE_TO_APP_WXMINIPROGRAM = "2";

    /**
     * Starts as TYPE_TO_APP_DEFAULT, so an object whose type is never set reads as "1"; the setter
     * accepts any string, including null, without checking it against the two constants.
     */
    private String appType = TYPE_TO_APP_DEFAULT;  //  外链到APP的类型，链到什么类型的APP:
                                        // 1 默认，2 微信小程序

    private String prgId;   //  外链程序的原始ID
    private String prgPath;   //  外链程序路径
    private String prgMold;   //  外链程序配置

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPrgId(String prgId) {
        this.prgId = prgId;
    }

    public void setPrgPath(String prgPath) {
        this.prgPath = prgPath;
    }

    public void setPrgMold(String prgMold) {
        this.prgMold = prgMold;
    }

    public String getAppType() {
        return appType;
    }

    public String getPrgId() {
        return prgId;
    }

    public String getPrgPath() {
        return prgPath;
    }

    public String getPrgMold() {
        return prgMold;
    }
}
