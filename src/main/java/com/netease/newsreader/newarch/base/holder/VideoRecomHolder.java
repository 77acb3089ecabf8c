/*
 * Renders a recommended video item whose cover plays in a scroll player. bindData delegates to the
 * base holder and then binds the video cover. Clicks on the cover view are reported as action 1048
 * before the base handler runs. The exposure key pairs the skip id, or the docid when the skip id
 * is empty, with the video id, and fixed offsets tell the scroll player where the playable area
 * sits.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class VideoRecomHolder extends BaseNewsItemHolder implements View.OnClickListener, ExposureHelper.KeyProvider
        , ScrollPlayerContract.ScrollItem {

    public VideoRecomHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageLoader, parent, fieldProvider);
    }

    @Override
    public void onClick(View v) {
        // The cover click is reported to the listener only when one is set, and the base click
        // handling still runs afterwards.
        if (v.getId() == R.id.brn) {
            if (getItemListener() != null) {
                getItemListener().onItemClick3(this, 1048);
            }
        }
        super.onClick(v);
    }

    @Override
    public void bindData(NewsItemBean data) {
        // A null bean leaves the previous binding in place.
        if (data == null) {
            return;
        }
        super.bindData(data);
        ShowStyleBinder.bindVideoCover(this, data, this);
    }

    @Override
    public IListBean getItemBean() {
        return getData() != null ? getData().getVideoinfo() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.iq;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.brn);
    }

    @Override
    public String getTitleKey() {
        return new StringBuilder().append("rec").append("|").append("video").toString();
    }

    @Override
    public String getSourceKey() {
        // Requires bound data. For example, an empty skipID with docid "d1" and vid "v9" gives
        // "d1|v9", and without video info it gives "d1|".
        String skipId = !TextUtils.isEmpty(getData().getSkipID()) ? getData().getSkipID() : getData().getDocid();
        BaseVideoBean videoBean = getData().getVideoinfo();
        String offset = CollectionUtils.isValid(videoBean) ? videoBean.getVid() : "";
        return skipId + "|" + offset;
    }

    @Override
    public int getTopOffset() {
        return 13;
    }

    @Override
    public int getBottomOffset() {
        return 3;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

}
