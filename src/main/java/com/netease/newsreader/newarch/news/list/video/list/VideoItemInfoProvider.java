/*
 * Adapts the generic item-provider callbacks to video beans. Each override casts its untyped
 * argument to BaseVideoBean and hands it to a typed helper. The title, album and refresh-id
 * helpers return a default when the bean is null.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;

import java.util.List;

public class VideoItemInfoProvider extends DefaultNewsItemProvider {

    @Override
    public String getItemTitle(Object itemBean) {
        return getTitle((BaseVideoBean) itemBean);
    }

    @Override
    public List getItemAlbums(Object itemBean) {
        return getVideoAlbums((BaseVideoBean) itemBean);
    }

    @Override
    public String getItemRefreshId(Object listBean) {
        return getStableId((BaseVideoBean) listBean);
    }

    @Override
    public String getItemSkipId(Object listBean) {
        return getSkipId((BaseVideoBean) listBean);
    }

    public String getTitle(BaseVideoBean itemBean) {
        if (itemBean == null) {
            return "";
        }
        return itemBean.getTitle();
    }

    public List<BaseVideoBean> getVideoAlbums(BaseVideoBean itemBean) {
        if (itemBean == null) {
            return null;
        }
        return itemBean.getVideoAlbums();
    }

    /**
     * A null bean or an empty refresh id falls back to the current time in milliseconds, so
     * callers always get a non-empty id; e.g. an empty refresh id read at 12345 ms yields "12345".
     */
    public String getStableId(BaseVideoBean listBean) {
        if (listBean == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return DataUtils.isNotEmpty(listBean.getRefreshId()) ? listBean.getRefreshId() : String.valueOf(System.currentTimeMillis());
    }

    public String getSkipId(BaseVideoBean listBean) {
        return listBean.getSkipID();
    }
}
