package com.netease.newsreader.common.base.stragety.refresh;

/**
 * No cache and no timed refresh: every load goes to the network.
 */
public class DefaultListStrategy extends NoCacheStrategy {
}
