/*
 * Holds the permission guide row for view type 509; it only inflates its layout and binds no data
 * itself.
 */
package com.netease.nr.biz.pc.history.push;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;

public class PushHistoryPermissionHolder extends ListItemHolder<IGroupBean> {
    public PushHistoryPermissionHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.xy);
    }
}
