/*
 * Binds an entertainment ranking card from the item's yule ranking plugin: a title and a subtitle,
 * each with a default string resource, plus a RankView filled with the star list using the
 * holder's image loader. The background is applied before the plugin is checked, and a missing
 * plugin ends binding early. The item divider is hidden last.
 */
package com.netease.newsreader.newarch.base.holder;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.YuleRankBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.RankView;

public class YuleRankHolder extends ListItemHolder<NewsItemBean> {
    public YuleRankHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, parent, R.layout.v5, fieldProvider);
    }

    @Override
    public void bindItem(NewsItemBean data) {
        super.bindItem(data);
        CommonManager.getInstance().getDeviceManager().setViewBackground(itemView, R.drawable.b3);
        // data must not be null, because the plugin is read without a check.
        YuleRankBean yuleRankBean = data.getYuleRankingPlugin();
        // Returning here skips the texts, the ranks and hideDivider, so those views keep whatever
        // an earlier bind left in them.
        if (yuleRankBean == null) {
            return;
        }
        MyTextView title = (MyTextView) findChildView(R.id.axf);
        // An empty or null title falls back to string resource lv, and an empty subtitle falls
        // back to lu.
        if (TextUtils.isEmpty(yuleRankBean.getTitle())) {
            title.setText(R.string.lv);
        } else {
            title.setText(yuleRankBean.getTitle());
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(title, R.color.t1);

        MyTextView subTitle = (MyTextView) findChildView(R.id.axe);
        if (TextUtils.isEmpty(yuleRankBean.getSubTitle())) {
            subTitle.setText(R.string.lu);
        } else {
            subTitle.setText(yuleRankBean.getSubTitle());
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(subTitle, R.color.t7);

        RankView rankView = (RankView) findChildView(R.id.axi);
        // The star list goes straight to RankView; how it handles a null or empty list is up to
        // bindRanks.
        rankView.bindRanks(getImageLoader(), yuleRankBean.getStar());

        ListItemBinder.hideDivider(this);
    }
}
