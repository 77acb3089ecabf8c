package com.netease.newsreader.newarch.video.detail.content.view.advert;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.ad.bean.AdItemBean;

import java.util.List;

/**
 * 广告渲染协议
 */
public interface AdDelegate {

    /**
     * @return 广告条目的布局id
     */
    @LayoutRes
    int getLayoutId();

    /**
     * 设置用于获取广告条目视图的提供者
     */
    void setViewProvider(AdViewProvider provider);

    /**
     * view与新数据绑定
     */
    void bindItem(AdItemBean bean);

    /**
     * 部分更新
     */
    void bindItemWithPayloads(AdItemBean bean, @NonNull List<Object> payloads);
}
