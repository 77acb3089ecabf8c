/*
 * Lists the news stored offline for one channel, whose id arrives in the arguments under
 * "ARGS_KEY_COLUMN_ID". Rows come from OfflineNewsTable, at most 50, which matches the cap
 * OfflineController keeps per channel. The title is the channel's name. On a click, the base class
 * first records the row for read-status refresh, and then the article's detail page opens.
 */
package com.netease.nr.biz.offline.newarch.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.biz.offline.newarch.OfflineBaseFragment;
import com.netease.nr.biz.offline.newarch.OfflineController;
import com.netease.nr.biz.offline.newarch.home.OfflineNewsHolder;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;

import java.util.List;

public class OfflineDetailFragment extends OfflineBaseFragment<OfflineNewsBean> {

    private String columnId;

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Gives a null title when columnId is unset or is not one of the known channels.
        return TopBarFactoryKt.createTitleBar(this, OfflineController.getChannelName(columnId));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = getArguments().getString("ARGS_KEY_COLUMN_ID");
        }
    }

    @Override
    protected ListAdapter2<OfflineNewsBean, Void> provideAdapter() {
        return new ListAdapter2<OfflineNewsBean, Void>(getImageLoader()) {
            @Override
            public BaseViewHolder<OfflineNewsBean> createItemHolder(ImageManager imgMgr, ViewGroup parent, int viewType) {
                return new OfflineNewsHolder(imgMgr, parent);
            }
        };
    }

    @Override
    public void onItemClick(BaseViewHolder<OfflineNewsBean> holder, OfflineNewsBean newsBean) {
        // The super call runs first so the clicked row is tracked before the detail page opens.
        super.onItemClick(holder, newsBean);
        if (OfflineNewsBean.class.isInstance(newsBean)) {
            OfflineController.openDetail(getContext(), newsBean.getDocId(), newsBean.getColumnId());
        }
    }

    @Override
    public List<OfflineNewsBean> getData2() {
        return OfflineNewsTable.loadOfflineNews(columnId, 50);
    }

}
