/*
 * Video holder variant for recommended videos. It reuses ReaderVideoHolder's binding, then adds
 * the topic entry click and clears the root's horizontal margins. For scroll playback it reports
 * the recommend info's video bean when that info is valid, and otherwise the detail's own video
 * info. It also supplies its own top offset and PK layout.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

public class ReaderRecommendVideoHolder extends ReaderVideoHolder {

    public ReaderRecommendVideoHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<ReaderDetailBean> listener, String from) {
        super(imageLoader, parent, listener, from);
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);
        // The topic entry and margin removal run after the parent bind, so they act on the fully
        // bound row.
        ReaderDetailHelper.bindTopicEntry(this);
        removeHorizontalMargins();

    }

    @Override
    public IListBean getItemBean() {

        ReaderDetailBean detail = getData();
        if (!CollectionUtils.isValid(detail)) {
            return null;
        }

        NewsItemBean.RecommendInfo recommendInfo = null;

        // When recInfo is valid, its video info is returned even if that value is null. The
        // detail's own video info is used only when recInfo is invalid.
        if (CollectionUtils.isValid(detail.getRecInfo())) {

            recommendInfo = detail.getRecInfo();
            return recommendInfo.getVideoInfo();

        } else {
            return detail.getVideoInfo();
        }

    }

    /**
     * The rn root must sit in a LinearLayout, because its layout params are cast to
     * LinearLayout.LayoutParams. The changed params are set back on the view so that a new layout
     * is requested.
     */
    private void removeHorizontalMargins() {
        View rootView = findChildView(R.id.rn);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        rootView.setLayoutParams(params);
    }

    @Override
    public int getTopOffset() {
        return 12;
    }

    @Override
    public int getPkLayoutRes() {
        return R.layout.ip;
    }


}
