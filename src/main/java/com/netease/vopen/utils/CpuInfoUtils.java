package com.netease.vopen.utils;

import android.os.Build;

public class CpuInfoUtils {

    /**
     * The CPU family of the device's main ABI: "x86_none" on x86, "arm64_neon", "armv7_neon" or
     * "armv5_none" otherwise.
     */
    public static String getCpuType() {
        String abi = Build.CPU_ABI == null ? "" : Build.CPU_ABI.toLowerCase();
        if (abi.startsWith("x86")) {
            return "x86_none";
        } else if (abi.startsWith("arm64")) {
            return "arm64_neon";
        } else if (abi.startsWith("armeabi-v7")) {
            return "armv7_neon";
        }
        return "armv5_none";
    }
}
