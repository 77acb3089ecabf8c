package com.netease.newsreader.newarch.base.exposure;

/**
 * 标记接口:实现此接口的holder,其item view上的曝光tag会被ExposureCollector采集
 */
public interface ExposureMarker {
}
