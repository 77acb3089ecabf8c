package com.netease.thirdsdk.provider;

import com.netease.thirdsdk.gexiang.GeXiang;

/**
 * Supplies a tracking id; GeXiangWrapper loads its implementation by name and uses it as GeXiang.
 */
public interface TrackingIdProvider extends GeXiang {
}
