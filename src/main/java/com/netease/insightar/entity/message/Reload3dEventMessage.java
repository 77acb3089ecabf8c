/*
 * Adds an optional pid to the version and type held by the base event message. The pid stays null
 * until it is set, so callers of getPid must handle null.
 */
package com.netease.insightar.entity.message;

import android.support.annotation.Nullable;

public class Reload3dEventMessage extends BaseAr3dEventMessage {

    /**
     * 重新加载ar时的pid.
     */
    @Nullable
    private String mPid;

    public Reload3dEventMessage(int version, int type) {
        super(version, type);
    }

    @Nullable
    public String getPid() {
        return mPid;
    }

    public void setPid(@Nullable String pid) {
        mPid = pid;
    }
}
