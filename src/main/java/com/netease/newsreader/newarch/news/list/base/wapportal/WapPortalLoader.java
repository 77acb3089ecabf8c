/*
 * Header data loader that keeps an array of portal entries for one column. It starts from the
 * entries cached for that column. Whenever a list loads, it replaces them with the entries the
 * extractor pulls from the first item and writes them back to the cache.
 */
package com.netease.newsreader.newarch.news.list.base.wapportal;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.HeaderEntranceCache;

import java.util.List;

/**
 * Loader，用于获取Wap舌叉
 */
public class WapPortalLoader extends HeaderDataLoader<NewsItemBean.WapPortalEntity[]> {

    public interface WapPluginExtractor {
        List<NewsItemBean.WapPortalEntity> extract(NewsItemBean bean);
    }

    private WapPluginExtractor extractor;

    public WapPortalLoader(String columnId) {
        // The default extractor reads the entries from the bean itself and yields null for a null
        // bean.
        this(columnId, new WapPluginExtractor() {

            @Override
            public List<NewsItemBean.WapPortalEntity> extract(NewsItemBean bean) {
                if (bean == null) {
                    return null;
                } else {
                    return bean.getWap_pluginfo();
                }
            }
        });
    }

    public WapPortalLoader(String columnId, WapPluginExtractor extractor) {
        super(columnId);
        this.extractor = extractor;
        setData(HeaderEntranceCache.loadHeaderEntrance(getColumnId(), NewsItemBean.WapPortalEntity[].class));
    }

    @Override
    public void onItemsLoaded(List<NewsItemBean> list) {
        // A null or empty list, or a null extractor, leaves the current data and the cache
        // untouched.
        if (list != null && !list.isEmpty() && extractor != null) {
            setData(CollectionUtils.toArray(extractor.extract(list.get(0)), NewsItemBean.WapPortalEntity.class));
            HeaderEntranceCache.saveHeaderEntrance(getColumnId(), getData());
        }
    }
}
