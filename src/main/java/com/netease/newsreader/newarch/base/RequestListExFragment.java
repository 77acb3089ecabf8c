package com.netease.newsreader.newarch.base;

import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;

/**
 * List fragment base whose loaded data is a RequestResult pairing T items with extra data D.
 */
public abstract class RequestListExFragment<T, D, HD> extends BaseRequestListFragment<T, RequestResult<T, D>, HD> {


}
