package com.netease.videocache;

/**
 * One cached item of a video cache store, kept under its url.
 */
public class CacheEntry {
}
