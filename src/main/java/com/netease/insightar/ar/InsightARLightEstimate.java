package com.netease.insightar.ar;

/**
 * Light of the scene as the native AR engine estimates it.
 */
public class InsightARLightEstimate {
}
