/*
 * List header row for a live classify column that inflates its layout and hands both the forecast
 * binding and the theme colors to a LiveHeaderHolder built over the same item view. The page tag
 * given to the constructor goes only to that helper.
 */
package com.netease.newsreader.newarch.news.list.live.biz.classify;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.live.biz.LiveHeaderHolder;

public class LiveClassifyHeaderHolder extends ListItemHolder<CommonHeaderData<LiveClassifyHeaderData>> implements Themeable {

    private LiveHeaderHolder liveHeader;

    public LiveClassifyHeaderHolder(ImageManager imageManager, ViewGroup parent, String pageTag) {
        super(imageManager, parent, R.layout.t4);
        // One helper is created per holder and reused on every bind and theme pass.
        liveHeader = new LiveHeaderHolder(getItemView(), pageTag);
    }

    @Override
    public void bindData(CommonHeaderData<LiveClassifyHeaderData> data) {
        super.bindData(data);
        // With null data the base bind still runs, but the forecast views keep whatever they
        // showed before.
        if (data == null) {
            return;
        }
        liveHeader.bindForecast(getItemView(), data.getCustomHeaderData());
    }

    @Override
    public void applyTheme2() {
        liveHeader.applyThemeColors(getItemView());
    }
}
