package com.netease.nr.biz.subscribe.base.fragment.tabinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;

/**
 * <p>
 * 当订阅主页需要顶部多加一个 Header 容器时，需要继承这个类来实现 Header 的 apply
 * 实例化时要求传入按所需的 Header 布局，具体的获取方式在 BaseTabInfoFragment 中
 * 继承这个类后，订阅主页的数据解析等无需额外操作，只需要多实现 bindHeaderView 和 onScroll 方法即可
 */
public abstract class TabHeaderHolder<HD> implements ThemeManager.ThemeListener {
    private int layoutRes;
    private HD headerData;
    private ImageManager imageLoader;
    private Context context;

    /**
     * Registers with the device manager right away; the owner must call unregister to drop that
     * reference.
     */
    public TabHeaderHolder(Context context, ImageManager imageLoader, int layoutRes) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.layoutRes = layoutRes;
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void unregister() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
    }

    /**
     * 下拉 HeaderViewPager 的回调
     *
     * @param percent 0-1，开始下拉到上拉到此状态的比例
     */
    public abstract void onScroll(float percent);

    /**
     * Fragment 完成 Header 的创建后，会调用这个方法来将 Header 布局的实例传给你处理
     *
     * @param headerView 按 Layout 创建的实例
     */
    public abstract void bindHeaderView(View headerView);

    /**
     * 当数据返回并解析完成后会来到这个方法
     */
    public void setHeaderData(@NonNull HD headerData) {
        this.headerData = headerData;
    }

    public HD getHeaderData() {
        return headerData;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sets the alpha inverted: 0 leaves the view opaque and 1 hides it. For example, 0.25 gives
     * alpha 0.75. A null view is ignored.
     */
    public void fadeView(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(1.f - alpha);
    }
}
