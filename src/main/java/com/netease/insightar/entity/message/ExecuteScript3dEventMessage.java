/*
 * Carries the name and description of a script on top of the version and type kept by the base
 * event message. Both fields start null and change only through the setters.
 */
package com.netease.insightar.entity.message;

public class ExecuteScript3dEventMessage extends BaseAr3dEventMessage {

    private String mScriptName;

    private String mScriptDesc;

    public ExecuteScript3dEventMessage(int version, int type) {
        super(version, type);
    }

    public String getScriptDesc() {
        return mScriptDesc;
    }

    public String getScriptName() {
        return mScriptName;
    }

    public void setScriptDesc(String scriptDesc) {
        mScriptDesc = scriptDesc;
    }

    public void setScriptName(String scriptName) {
        mScriptName = scriptName;
    }

}
