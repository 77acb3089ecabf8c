/*
 * Each constant owns one bit of a tracking mask, with ALL covering the low eight bits.
 */
package com.netease.newad.em;

import java.io.Serializable;

public enum MonitorTracking implements Serializable {
    YP(0x1, "yp"),
    MMA(0x2, "mma"),
    ADMASTER(0x4, "admaster"),
    MZ(0x8, "mz"),
    NETEASY(0x10, "neteasy"),
    YITOU(0x20, "yitou"),
    ALL(0xFF, "all");

    int type;
    String name;

    MonitorTracking(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the mask shares any bit with this constant, e.g. 0x12 matches MMA and NETEASY but
     * not YP; ALL matches any mask with a low-eight bit set.
     */
    public boolean checkTracking(int tracking){
        return (tracking&this.getType())!=0;
    }

}
