package com.netease.newsreader.common.base.adapter;

/**
 * The recycling pager adapter under the name the picture pages use.
 */
public abstract class BasePagerAdapter extends RecyclePagerAdapter {
}
