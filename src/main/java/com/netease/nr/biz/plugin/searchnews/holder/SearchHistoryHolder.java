/*
 * Capsule row for search history. Unlike the base filter, it keeps any entry that has a search
 * word and copies that word into the display slot. It also shows an extra R.id.b53 button. A
 * capsule click reports its stored search word with code 3001, a b53 click reports code 3002, and
 * both then go on to the base onClick for arrow handling.
 */
package com.netease.nr.biz.plugin.searchnews.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

import java.util.Iterator;

/**
 * 功能：搜索页，搜索历史 底部胶囊
 *
 */
public class SearchHistoryHolder extends SearchCapsuleHolder {

    public SearchHistoryHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent);
    }

    @Override
    public void setData(MiddlePage.BaseSearchBean data) {
        super.setData(data);
        ViewUtils.show(findChildView(R.id.b53));
        ThemeManager.getInstance().setImageDrawable((ImageView) findChildView(R.id.b53), R.drawable.adn);
        findChildView(R.id.b53).setOnClickListener(this);
    }

    @Override
    protected void filterCapsules(MiddlePage.BaseSearchBean baseSearchBean) {
        if (baseSearchBean == null || baseSearchBean.getCapsuleList() == null || baseSearchBean.getCapsuleList().isEmpty()) {
            return;
        }
        Iterator<HotWordBean.BaseSearchWordBean> iterator = baseSearchBean.getCapsuleList().iterator();
        while (iterator.hasNext()) {
            HotWordBean.BaseSearchWordBean next = iterator.next();
            if (next == null || TextUtils.isEmpty(next.getSearchWord())) {
                iterator.remove();
            } else {
                // The display word is overwritten with the search word, so a history capsule shows
                // exactly what was searched. For example, {hot "x", search "y"} becomes {hot "y",
                // search "y"}.
                next.setHotWord(next.getSearchWord());
            }
        }

    }

    @Override
    public void onClick(View view) {

        int viewType;
        switch (view.getId()) {
            case R.id.b4p:
                viewType = 3001;
                // The tag is the search word that CapsuleAdapter.createView stored on the capsule
                // text view.
                getItemListener().onItemChildClick(this, view.getTag(), viewType);
                break;
            case R.id.b53:
                viewType = 3002;
                getItemListener().onItemClick3(this, viewType);
                break;
        }
        // Runs after the switch, so a click on the arrow anchor still toggles folding.
        super.onClick(view);
    }

}
