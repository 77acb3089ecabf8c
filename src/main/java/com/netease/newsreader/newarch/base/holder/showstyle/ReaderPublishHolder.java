/*
 * Shows a list item with a publish bar, opens the recommended news when the bar view is tapped,
 * and supplies exposure keys. The bar click and both key methods start from convertRecommend on
 * the display bean. Both key methods return an empty string when that yields null.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.publish.ReaderPublishBarView;

public class ReaderPublishHolder extends VoteShowStyleHolder implements ExposureHelper.KeyProvider {

    public ReaderPublishHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }

    @Override
    protected void bindContent(IListBean data) {
        super.bindContent(data);

        ((ReaderPublishBarView) findChildView(R.id.avj)).setShowRoundCorner(roundCorners);
        // The holder itself is passed as the third argument; onClick below handles the publish
        // bar's view id, avj.
        ShowStyleBinder.bindPublishBar(this, data, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avj) {
            NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
            if (CollectionUtils.isNotEmpty(target)) {
                NewsJumper.openNews(getContext2(), target);

                // The click event is sent only when the item view holds a ListItemEventCell under
                // the fw tag; opening the news does not depend on it.
                Object tag = getItemView().getTag(R.id.fw);
                if (tag != null && tag instanceof ListItemEventCell) {
                    GalaxyEventSender.sendListItemClick((ListItemEventCell) tag);
                }
            }
        }
        // Runs for every view id, including after the publish bar click was handled above.
        super.onClick(v);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wl;
    }

    @Override
    public String getTitleKey() {
        NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
        if (target != null) {
            // The raw bean is cast to NewsItemBean, so this assumes it is one. Empty skip types
            // fall back to "rec" and "doc"; e.g. an empty raw skip type and a target skip type
            // "web" give "rec|web".
            NewsItemBean rawBean = (NewsItemBean) getRawBean();
            String type1 = !TextUtils.isEmpty(rawBean.getSkipType()) ? rawBean.getSkipType() : "rec";
            String type2 = !TextUtils.isEmpty(target.getSkipType()) ? target.getSkipType() : "doc";
            return type1 + "|" + type2;
        } else {
            return "";
        }
    }

    @Override
    public String getSourceKey() {
        NewsItemBean target = convertRecommend((NewsItemBean) getDisplayBean());
        if (target != null) {
            NewsItemBean rawBean = (NewsItemBean) getRawBean();
            // Both ids fall back to the target's docid. The web check uses the target skip type
            // with the same "doc" fallback, so an empty skip type never triggers URL formatting.
            // E.g. target skip type "web" with skip id U gives refId1, a bar, then U as formatted
            // by UrlUtils.formatUrl.
            String refId1 = !TextUtils.isEmpty(rawBean.getSkipID()) ? rawBean.getSkipID() : target.getDocid();
            String refId2 = !TextUtils.isEmpty(target.getSkipID()) ? target.getSkipID() : target.getDocid();
            String type2 = !TextUtils.isEmpty(target.getSkipType()) ? target.getSkipType() : "doc";
            if ("web".equals(type2)) {
                refId2 = UrlUtils.formatUrl(refId2);
            }
            return refId1 + "|" + refId2;
        } else {
            return "";
        }
    }
}
