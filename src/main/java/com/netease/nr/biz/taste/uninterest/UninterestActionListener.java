/*
 * Callbacks a view sends when a reason item is exposed or hidden, with its bean.
 */
package com.netease.nr.biz.taste.uninterest;

import android.view.View;

/**
 * 不感兴趣弹窗中条目的点击：主条目（有子项时展开）与子项
 */
interface UninterestActionListener {

    void onItemExposed(View view, UninterestDataItemBean data);

    void onItemHidden(View view, UninterestDataItemBean data);
}
