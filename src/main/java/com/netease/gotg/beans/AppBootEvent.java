/*
 * Data holder for one app start: its mode and its start and end wall-clock times. BootReporter
 * keeps a single shared instance, mutating and dispatching it as boot phases arrive; class id is
 * 0.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;

public class AppBootEvent extends BaseEvent {

    /**
     * A fresh instance has mode 0, which is none of these, until BootReporter assigns one.
     */
    public static final int SYSTEM_BOOT_MODE_ERROR = 1;  // 启动失败
    public static final int SYSTEM_BOOT_MODE_COLD = 2;   // 冷启动
    public static final int SYSTEM_BOOT_MODE_WARM = 3;   // 温启动
    public static final int SYSTEM_BOOT_MODE_HOT = 4;    // 热启动

    @SerializedName("systemBootMode")
    private int systemBootMode; // 系统启动方式
    @SerializedName("startTimeMills")
    private long startTimeMills; // 系统启动开始时间
    /**
     * Stays 0 while a cold boot has begun but not completed; BootReporter.isColdBootPending relies
     * on that.
     */
    @SerializedName("endTimeMills")
    private long endTimeMills; // 系统启动结束时间

    public int getSystemBootMode() {
        return systemBootMode;
    }

    public void setSystemBootMode(int systemBootMode) {
        this.systemBootMode = systemBootMode;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    @Override
    public int getEventClassId() {
        return 0;
    }
}
