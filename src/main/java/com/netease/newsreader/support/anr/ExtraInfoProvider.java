/*
 * Supplies extra text that reports pass to AnrDeviceInfo.dumpDeviceInfo.
 */
package com.netease.newsreader.support.anr;

/**
 * 额外信息提供
 */
public interface ExtraInfoProvider {
    String getExtraInfo();
}
