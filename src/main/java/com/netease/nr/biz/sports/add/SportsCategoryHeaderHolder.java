/*
 * Header row of the team picker: it shows the Integer it is bound to, the follow count given by
 * the adapter, through SportsCategoryManager.showFollowCount, and resets the check icon.
 */
package com.netease.nr.biz.sports.add;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.nr.biz.sports.SportsCategoryManager;

public class SportsCategoryHeaderHolder extends BaseViewHolder<Integer> {


    public SportsCategoryHeaderHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.kk);
    }

    @Override
    public void setData(Integer data1) {
        super.setData(data1);
        // A null count leaves the header views as they were.
        if (data1 != null) {
            SportsCategoryManager.showFollowCount((TextView) findChildView(R.id.bo5), data1);
            ListItemBinder.resetCheckIcon(findChildView(R.id.u5));
        }
    }
}
