/*
 * Holds what an external launch resolved to: the scheme Uri, the intent to jump to and the encoded
 * open path, plus the launch status, the cold-start flag and whether it came from a folded push.
 * Jump info and status are each set as a group through their setters, while the folded flag has
 * its own setter; fields nobody sets stay null, 0 or false.
 */
package com.netease.nr.biz.push.newpush;

import android.content.Intent;
import android.net.Uri;

/**
 * 外部调用信息实体类
 * 实例化时应填充成员变量，尤其是jumpIntent和schemeUri；未填充时需自行处理为null的情况
 */
public class OuterCalledBean {
    /**
     * 跳转之后的Intent，用于处理跳转后的逻辑
     */
    private Intent jumpIntent;
    /**
     * 外部跳转URI，用于处理打开路径
     */
    private Uri schemeUri;
    /**
     * uri打开路径
     */
    private String openPath;
    /**
     * 状态
     */
    private int status;

    /**
     * 该页面是否为冷启动,true代表冷启动，false代表热启动
     */
    private boolean coldStart;
    /**
     * 是否为折叠状态
     */
    private boolean folded;

    /**
     * set jump info
     */
    public void setJumpInfo(Uri schemeUri, Intent jumpIntent, String openPath) {
        // All three are overwritten together, so passing null clears any earlier value.
        this.schemeUri = schemeUri;
        this.jumpIntent = jumpIntent;
        this.openPath = openPath;
    }

    /**
     * set status
     *
     * @param status 状态
     */
    public void setStatus(int status, boolean isColdStart) {
        this.status = status;
        this.coldStart = isColdStart;
    }

    // region getter && setter
    public boolean isColdStart() {
        return coldStart;
    }

    public int getStatus() {
        return status;
    }

    public Uri getSchemeUri() {
        return schemeUri;
    }

    public Intent getJumpIntent() {
        return jumpIntent;
    }

    public String getOpenPath() {
        return openPath;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    @Override
    public String toString() {
        // The folded flag is not included.
        return "OuterCalledBean{" +
                "mSchemeUri=" + schemeUri +
                ", mJumpIntent=" + jumpIntent +
                ", mOpenPath='" + openPath + '\'' +
                ", mStatus=" + status +
                ", mIsColdStart=" + coldStart +
                '}';
    }
    // endregion
}
