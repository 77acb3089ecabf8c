package com.netease.util.map;

/**
 * Same as com.netease.util.data.MapResults.
 */
public class MapResults extends com.netease.util.data.MapResults {
}
