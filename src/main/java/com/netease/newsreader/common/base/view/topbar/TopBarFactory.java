package com.netease.newsreader.common.base.view.topbar;

import android.content.Context;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;

/**
 * 整体TopBar的Builder
 */

public class TopBarFactory {
    /**
     * 创建一种状态模板样式 View。
     *
     * @param context 上下文
     * @param builder 状态下Cell设定
     * @return TopBar 的实现。
     */
    public static BaseTopBarImpl create(Context context, FragmentTopBar builder) {
        // The bar gets its fixed id in the constructor, before setData builds any children.
        BaseTopBarImpl bar = new BaseTopBarImpl(context);
        // builder must not be null. setData removes any existing children and builds new ones from
        // the builder's items.
        bar.setData(builder);
        return bar;
    }

}
