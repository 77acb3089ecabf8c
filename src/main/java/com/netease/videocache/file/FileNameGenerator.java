package com.netease.videocache.file;

/**
 * Names the cache file of a media url.
 */
public interface FileNameGenerator {
    String generate(String url);
}
