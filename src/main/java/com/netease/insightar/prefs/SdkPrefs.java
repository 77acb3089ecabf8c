/*
 * General SDK preferences store. Like Engine3dPrefs, its file name appends
 * NetUtil.getVersionCode(), so a different returned value opens a separate file.
 */
package com.netease.insightar.prefs;

import android.content.Context;

import com.netease.insightar.util.NetUtil;

public class SdkPrefs extends PrefsBase {
    private static final String prefsName = "INSIGHT_SDK_PREFS" + NetUtil.getVersionCode();

    public SdkPrefs(Context context) {
        super(context);
    }

    @Override
    protected String prefsName() {
        return prefsName;
    }
}
