/*
 * Ad list holder for layout u5 that binds its text, source and image only for ads with normal
 * style 20. For those, the title and source are drawn in the same colour at 70 percent opacity.
 * For any other style, or a null bean, only the base ad binding runs.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.AdItemViewBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class AdTextImageHolder extends AdBaseHolder {
    public AdTextImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u5, itemFieldProvider);
    }

    @Override
    public void bindData(AdItemBean adItem) {
        super.bindData(adItem);
        // For any other style, the title, source and image views keep whatever a previous bind
        // left in them.
        if(adItem != null && adItem.getNormalStyle() == 20) {
            TextView title = (TextView) findChildView(R.id.bdt);
            AdItemViewBinder.bindText(title, adItem, getItemListener2());
            // The colour is applied after the text binder, so it overrides any colour the binder
            // set. 0.7f is the alpha fraction, and the source below gets the same treatment.
            CommonManager.getInstance().getDeviceManager().setTextColorWithAlpha((TextView) findChildView(R.id.bdt), R.color.sv, 0.7f);
            TextView source = (TextView) findChildView(R.id.b9o);
            ListItemBinder.bindSourceText(source, adItem, getItemListener2());
            CommonManager.getInstance().getDeviceManager().setTextColorWithAlpha((TextView) findChildView(R.id.b9o), R.color.sv, 0.7f);
            CommonManager.getInstance().getDeviceManager().setDrawable(findChildView(R.id.afz), R.drawable.ao7);
            ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), adItem, getItemListener2());
        }
    }
}
