package com.netease.neliveplayer.sdk;

/**
 * Native libraries downloaded at run time instead of bundled: whether to do it, for which ABIs,
 * and who is told when a download ends.
 */
public class NEDynamicLoadingConfig {

    public enum ArchitectureType {
        NELP_ARCHITECTURE_INVALID,
        NELP_ARCHITECTURE_ARMEABI,
        NELP_ARCHITECTURE_ARMEABI_V7A,
        NELP_ARCHITECTURE_ARM64_V8A,
        NELP_ARCHITECTURE_X86
    }

    public boolean isDynamicLoading;

    public boolean isArmeabi;

    public boolean isArmeabiv7a;

    public boolean isArmeabiv8a;

    public boolean isX86;

    public NELivePlayer.OnDynamicLoadingListener onDynamicLoadingListener;
}
