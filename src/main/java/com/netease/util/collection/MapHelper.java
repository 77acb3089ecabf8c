package com.netease.util.collection;

/**
 * Same as com.netease.util.data.MapHelper.
 */
public class MapHelper extends com.netease.util.data.MapHelper {
}
