package com.netease.newsreader.newarch.base;

import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;

import java.util.List;

/**
 * List fragment base whose loaded data is a plain List of its item type T.
 */
public abstract class RequestListFragment<T, HD> extends BaseRequestListFragment<T, List<T>, HD> {


}
