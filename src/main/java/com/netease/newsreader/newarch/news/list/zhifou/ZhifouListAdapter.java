/*
 * List adapter for this feed. Load-more is offered only while the header holds no portal entries.
 * Every show-style holder is set to rounded corners before the base binding, and both divider
 * views are always hidden rather than bound.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;

public class ZhifouListAdapter extends NewsListAdapter<CommonHeaderData<ArrayDataBean<NewsItemBean.WapPortalEntity>>> {

    public ZhifouListAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public boolean isLoadMoreAvailable() {
        // Missing header data counts as empty, so load-more stays available.
        if (getHeaderData() == null) {
            return true;
        }
        ArrayDataBean<NewsItemBean.WapPortalEntity> customHeaderData = getHeaderData().getCustomHeaderData();

        return customHeaderData == null || customHeaderData.isListEmpty();
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder viewHolder, int position) {
        // The flag is set before the base binding runs for this position.
        if (viewHolder instanceof BaseShowStyleHolder) {
            ((BaseShowStyleHolder) viewHolder).setRoundCorners(true);
        }
        super.onBindItemHolder(viewHolder, position);
    }

    @Override
    protected void bindDivider(BaseViewHolder holder, int position) {

        ViewUtils.gone(holder.findChildView(R.id.bi_));
        ViewUtils.gone(holder.findChildView(R.id.u5));
    }
}
