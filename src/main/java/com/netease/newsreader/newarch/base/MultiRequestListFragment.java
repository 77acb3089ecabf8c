/*
 * List fragment base whose loaded data is a List of T, where T extends AD.
 */
package com.netease.newsreader.newarch.base;

import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;

import java.util.List;

public abstract class MultiRequestListFragment<AD, T extends AD, HD> extends BaseRequestListFragment<AD, List<T>, HD> {


}
