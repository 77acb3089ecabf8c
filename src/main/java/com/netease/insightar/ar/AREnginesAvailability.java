package com.netease.insightar.ar;

/**
 * Whether an AR engine can run on this device, and if not why; getValue is the code the session
 * hands back for its availability checks (0 available, otherwise the reason).
 */
public enum AREnginesAvailability {
    Available(0),
    Unknown_Error(1),
    JVM_Error(2),
    Check_Timeout(3),
    Device_OS_NotSupport(4),
    Device_Arch_NotSupport(5),
    Device_NO_IMU(6),
    AREngine_NotInstalled(7),
    AREngine_Too_Old(8);

    private final int value;

    AREnginesAvailability(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
