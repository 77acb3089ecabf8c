/*
 * Supplies BlockCanary configuration, keeping every BlockCanaryContext default unchanged.
 */
package com.netease.newsreader.common.base.monitor;

public class MonitorConfig extends com.github.moduth.blockcanary.BlockCanaryContext {

}
