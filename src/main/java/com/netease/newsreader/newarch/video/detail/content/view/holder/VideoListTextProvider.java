/*
 * Supplies list-item text for video beans: the Object-typed accessors cast to IListBean and
 * delegate to the typed overloads, which answer from BaseVideoBean fields and fall back to the
 * parent provider for any other bean type. For a video bean the tag is the literal "视频" and the
 * skip type is "video".
 */
package com.netease.newsreader.newarch.video.detail.content.view.holder;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;

public class VideoListTextProvider extends NewsListItemInfoProvider {

    @Override
    public String getSkipType4(Object data) {
        // The cast throws ClassCastException for data that isn't an IListBean, while null passes
        // through to the typed method.
        return getSkipType3((IListBean) data);
    }

    @Override
    public String getTag3(Object data) {
        return getTag4((IListBean) data);
    }

    @Override
    public String getImage(Object data) {
        return getImage3((IListBean) data);
    }

    @Override
    public String getTitle(Object data) {
        return getTitle4((IListBean) data);
    }

    @Override
    public String getSubtitle(Object data) {
        return getSubtitle4((IListBean) data);
    }

    @Override
    public String getTitle4(IListBean data) {
        // instanceof is false for null, so a null bean goes to the parent implementation, as in
        // each typed override below.
        if (data instanceof BaseVideoBean) {
            return ((BaseVideoBean) data).getTitle();
        }
        return super.getTitle4(data);
    }

    @Override
    public String getImage3(IListBean data) {
        if (data instanceof BaseVideoBean) {
            return ((BaseVideoBean) data).getCover();
        }
        return super.getImage3(data);
    }

    @Override
    public String getSubtitle4(IListBean data) {
        if (data instanceof BaseVideoBean) {
            return ((BaseVideoBean) data).getDescription();
        }
        return super.getSubtitle4(data);
    }

    @Override
    public String getTag4(IListBean data) {
        if (data instanceof BaseVideoBean) {
            return "视频";
        }
        return super.getTag4(data);
    }

    @Override
    public String getSkipType3(IListBean data) {
        if (data instanceof BaseVideoBean) {
            return "video";
        }
        return super.getSkipType3(data);
    }
}
