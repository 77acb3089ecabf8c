/*
 * Maps a fixed entry source (1, 2 or 3, given at construction) and a screen action to one event
 * label, which it sends through GalaxyEventSender.sendEntrance. Each report method sends at most
 * one event. Any other source value sends nothing.
 */
package com.netease.newsreader.newarch.taste;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;

/**
 * 兴趣引导 相关数据采集
 */
public class TasteStatistics {

    private int source;

    public TasteStatistics(int source) {
        this.source = source;
    }

    public void reportShow() {
        switch (source) {
            case 1:
                GalaxyEventSender.sendEntrance("新装机兴趣弹出");
                break;
            case 2:
                GalaxyEventSender.sendEntrance("兴趣修正进入");
                break;
            case 3:
                GalaxyEventSender.sendEntrance("阅读偏好点击");
                break;
        }
    }

    /**
     * stage only matters for source 1, where stage 1 and stage 2 pick different labels and any
     * other stage sends nothing. Sources 2 and 3 ignore it.
     */
    public void reportClose(int stage) {
        switch (source) {
            case 1:
                if (stage == 1) {
                    GalaxyEventSender.sendEntrance("性别关闭");
                } else if (stage == 2) {
                    GalaxyEventSender.sendEntrance("兴趣关闭");
                }
                break;
            case 2:
                GalaxyEventSender.sendEntrance("兴趣退出");
                break;
            case 3:
                GalaxyEventSender.sendEntrance("兴趣返回");
                break;
        }
    }

    public void reportSave() {
        switch (source) {
            case 1:
                GalaxyEventSender.sendEntrance("开启阅读");
                break;
            case 2:
                GalaxyEventSender.sendEntrance("老用户保存修改");
                break;
            case 3:
                GalaxyEventSender.sendEntrance("个人中心保存修改");
                break;
        }
    }



}
