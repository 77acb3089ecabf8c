// Stand-in for the maker's security library class com.netease.mobsecurity.interfacejni.SecruityInfo (a native device fingerprint): no native library here, so no info.
package com.netease.mobsecurity.interfacejni;

import android.content.Context;

public class SecruityInfo {
    public SecruityInfo(Context context) {
    }

    public String getSecInfo() {
        return "";
    }
}
