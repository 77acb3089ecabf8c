/*
 * Row showing three pictures in a ThreePicsView together with a count, using layout wi. The
 * rounded-corner flag is set on the view right away, while the pictures themselves are bound in a
 * task posted to the item view.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.ThreePicsView;

/**
 * Des ：三图显示样式
 */
public class ThreePicsShowStyleHolder extends BaseShowStyleHolder {

    public ThreePicsShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wi;
    }


    @Override
    protected void bindContent(IListBean itemData) {
        // A null bean leaves the previous pictures and count in place.
        if (itemData == null) {
            return;
        }
        ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
        final ThreePicsView threePics = (ThreePicsView) findChildView(R.id.cq);
        // Set before the posted binding so the pictures are drawn with the current corner setting.
        threePics.setShowRoundCorner(roundCorners);
        // Runs after bindContent returns, so the count below is bound before the pictures are.
        getItemView().post(new Runnable() {
            @Override
            public void run() {
                ShowStyleBinder.bindThreePics(ThreePicsShowStyleHolder.this, threePics);
            }
        });
        ListItemBinder.bindCount(findChildView(R.id.xs), itemData, getItemListener2());
    }
}
