package com.netease.util.map;

/**
 * Same as com.netease.util.data.MapHelper.
 */
public class MapHelper extends com.netease.util.data.MapHelper {
}
