/*
 * Row showing one icon-style image with a count and a video flag, whose item click first goes to
 * ShowStyleBinder and falls back to the base handling. The layout is wh, and the image corners
 * follow the roundCorners flag.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class IconImageShowStyleHolder extends BaseShowStyleHolder {
    public IconImageShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wh;
    }

    /**
     * For the aly view, ShowStyleBinder.handleItemClick gets the first chance; only when it
     * returns false does the base ad-status check and code 8000 apply. Every other id goes
     * straight to the base handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aly:
                if (!(ShowStyleBinder.handleItemClick(this))) {
                    super.onClick(v);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    @Override
    protected void bindContent(IListBean itemData) {
        // A null bean leaves the image, count and video flag as they were from the previous bind.
        if (itemData == null) {
            return;
        }
        ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
        NTESImageView2 imageView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        // With rounded corners all four image corners are rounded; null clears the corner type for
        // square rows.
        ListItemBinder.setCornerType(imageView, roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);
        ListItemBinder.bindImage(getImageManager(), imageView, itemData, getItemListener2());
        ListItemBinder.bindCount(findChildView(R.id.xs), itemData, getItemListener2());
        // The final false argument is passed to bindVideoFlag unchanged.
        ListItemBinder.bindVideoFlag(((ImageView) findChildView(R.id.bs4)), itemData, getItemListener2(), false);
    }
}
