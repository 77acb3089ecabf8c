/*
 * Preferences store for 3D engine values. Its file name ends with NetUtil.getVersionCode(), so a
 * different returned value opens a separate file.
 */
package com.netease.insightar.prefs;

import android.content.Context;

import com.netease.insightar.util.NetUtil;

public class Engine3dPrefs extends PrefsBase {
    private static final String prefsName = "INSIGHT_3D_ENGINE" + NetUtil.getVersionCode();

    public Engine3dPrefs(Context context) {
        super(context);
    }

    @Override
    protected String prefsName() {
        return prefsName;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
