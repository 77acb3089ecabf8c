/*
 * Opens the page for a list item on action 2, choosing the NewsJumper route by the data's runtime
 * type: news, ad, header filler, live, or video detail by its vid. Other actions, and data of any
 * other type, do nothing.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.content.Context;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

/**
 * @Description: 点击分发类
 */

public class ListItemDispatcher {

    /**
     * The type checks run in order, so only the first matching type's route is taken.
     */
    public void openItem(Context context, Object data, int action) {
        switch (action) {
            case 2: {
                if (data instanceof NewsItemBean) {
                    NewsJumper.openNews(context, (NewsItemBean) data);
                } else if (data instanceof AdItemBean) {
                    NewsJumper.openAdItem(context, (AdItemBean) data);
                } else if (data instanceof NewsHeaderFillerItemBean) {
                    NewsJumper.openHeaderFillerItem(context, (NewsHeaderFillerItemBean) data);
                } else if (data instanceof LiveItemBean) {
                    NewsJumper.openLiveItem(context, (LiveItemBean) data);
                } else if (data instanceof BaseVideoBean) {
                    NewsJumper.openVideoDetail(context, ((BaseVideoBean) data).getVid());
                }
                break;
            }
        }
    }
}
