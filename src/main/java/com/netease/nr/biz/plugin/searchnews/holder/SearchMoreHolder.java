/*
 * Capsule row for the "more" words. It keeps the base filtering and fold behaviour, hides the
 * R.id.b53 button and sets the header text from string vq. The base onClick runs first for the
 * arrow, and then a capsule click reports its stored search word with code 3005.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

/**
 * 功能：搜索页，更多底部胶囊
 *
 */
public class SearchMoreHolder extends SearchCapsuleHolder {

    public SearchMoreHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent);
    }

    @Override
    public void setData(MiddlePage.BaseSearchBean data) {
        super.setData(data);
        ViewUtils.gone(findChildView(R.id.b53));
        ((MyTextView) findChildView(R.id.b5_)).setText(R.string.vq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.b4p) {
            getItemListener().onItemChildClick(this, v.getTag(), 3005);
        }
    }

}
