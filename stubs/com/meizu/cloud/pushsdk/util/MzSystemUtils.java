// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.util.MzSystemUtils: tells a Meizu phone by its brand.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MzSystemUtils {
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
