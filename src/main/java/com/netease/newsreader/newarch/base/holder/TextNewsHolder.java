/*
 * Text-only news row on the common news row that also binds a question-answer section and provides
 * exposure keys. A tap on R.id.avj opens the recommended child news built in setData and reports a
 * list-item click before the base click handling runs. Both keys join a parent part and a child
 * part with a pipe, and both are empty when there is no child.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper.KeyProvider;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Desc: 纯文字列表项
 */
public class TextNewsHolder extends BaseNewsItemHolder implements KeyProvider {

    public TextNewsHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView) {
        super(imageManager, parent, listView);
    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        // The cast assumes the item listener also implements ItemFieldProvider.
        ShowStyleBinder.bindQuestionAnswer(this, data, (ItemFieldProvider) getItemListener2());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avj:
                NewsItemBean recommendNews = getRecommendNews(getData3());
                if (CollectionUtils.isValid(recommendNews)) {
                    NewsJumper.openNews(getContext2(), recommendNews);
                    //打点
                    Object object = getItemView().getTag(R.id.fw);
                    if (object != null && object instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) object);
                    }
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public String getTitleKey() {
        // An empty skip type defaults to doc; for example, a parent with no skip type and a child
        // of type web give doc|web.
        String parentKey = "";
        NewsItemBean bean = getRecommendNews(getData3());
        if(bean != null) {
            // 如果父布局的type为空，默认设置为doc
            String parentType = TextUtils.isEmpty(getData3().getSkipType()) ? "doc" : getData3().getSkipType();
            String childType = TextUtils.isEmpty(bean.getSkipType()) ? "doc" : bean.getSkipType();
            parentKey = parentType + "|" + childType;
        }
        return parentKey;
    }

    @Override
    public String getSourceKey() {
        String parentKey;
        NewsItemBean bean = getRecommendNews(getData3());
        if(bean != null) {
            String parentSkipId = TextUtils.isEmpty(getData3().getSkipID()) ? getData3().getDocid() : getData3().getSkipID();
            String childSkipId = TextUtils.isEmpty(bean.getSkipID()) ? bean.getDocid() : bean.getSkipID();
            String childSkipType = TextUtils.isEmpty(bean.getSkipType()) ? "doc" : bean.getSkipType();
            // Only a child whose skip type is web gets its ID URL-encoded, so reserved characters
            // such as a pipe are escaped before the join. A child with an empty type counts as doc
            // and is left as is.
            childSkipId = "web".equals(childSkipType) ? UrlUtils.encode(childSkipId) : childSkipId;
            parentKey = parentSkipId + "|" + childSkipId;
        } else {
            parentKey = "";
        }
        return parentKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ib;
    }
}
