/*
 * Binds a single-image list item with a 16:9 image, a count, a video flag and an expert tag, and
 * routes taps to the item listener. It does not call super.bindContent, so all binding happens
 * here. The view bqz is both the scroll player's item view and a click target whose visibility
 * follows the image's.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class SingleImageHolder extends BaseShowStyleHolder implements ScrollPlayerContract.ScrollItem {

    public SingleImageHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
    }



    @Override
    protected void bindContent(IListBean data) {
        // The ratio is set only when the image view is a RatioByWidthImageView; other image view
        // types keep their own sizing.
        if (findChildView(com.netease.vopen.R.id.image) instanceof RatioByWidthImageView) {
            ((RatioByWidthImageView) findChildView(com.netease.vopen.R.id.image)).setWHRatio(16f / 9);
        }
        ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
        NTESImageView2 image = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        ListItemBinder.setCornerType(image, roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);
        ListItemBinder.bindImage(getImageLoader(), image, data, getFieldProvider());
        // Runs after bindImage so that bqz takes on whatever visibility the image has once bound.
        ViewUtils.setVisibility(findChildView(R.id.bqz), findChildView(com.netease.vopen.R.id.image).getVisibility());
        ListItemBinder.bindCount(findChildView(R.id.xs), data, getFieldProvider());
        ListItemBinder.bindVideoFlag(((ImageView) findChildView(R.id.bs4)), data, getFieldProvider(), true);
        ListItemBinder.bindExpertTag(this, getDisplayBean());

        // getItemView2 returns bqz, so this attaches the listener whose clicks onClick below
        // handles.
        if (getItemView2() != null) {
            getItemView2().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aly:
                // If handleItemClick reports the click as handled, nothing else runs; otherwise
                // control falls into the bqz case.
                if (ShowStyleBinder.handleItemClick(this)) {
                    return;
                }
                // fall through
            case R.id.bqz:
                // Both aly and bqz return here without reaching super.onClick; only other ids go
                // to super.
                if (getItemListener() != null) {
                    getItemListener().onItemClick3(this, 1004);
                }
                return;
        }
        super.onClick(v);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wr;
    }

    @Override
    public IListBean getItemBean() {
        if (getDisplayBean() instanceof NewsItemBean) {
            // Only a NewsItemBean yields video info; null or other display data gives null.
            return ((NewsItemBean) getDisplayBean()).getVideoinfo();
        }
        return null;
    }

    @Override
    public View getItemView2() {
        return findChildView(R.id.bqz);
    }

    @Override
    public int getTopOffset() {
        return 6;
    }

    @Override
    public int getBottomOffset() {
        return 1;
    }

    @Override
    public boolean isPlayable() {
        // Reports not playable, although it still supplies an item bean and a view to the scroll
        // player.
        return false;
    }
}
