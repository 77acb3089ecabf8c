/*
 * Row showing one image with a count, where the image corners follow the roundCorners flag and a
 * companion view bqz is shown or hidden together with the image. It uses layout we, and
 * isSingleStyle in the base returns true for it and its subclasses.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Des ：单图显示样式
 */
public class SingleImageShowStyleHolder extends BaseShowStyleHolder {

    public SingleImageShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.we;
    }

    @Override
    protected void bindContent(IListBean itemData) {
        // A null bean leaves every view as it was from the previous bind.
        if (itemData == null) {
            return;
        }
        // The rounded style is applied to the ark container before the image itself is bound.
        ListItemBinder.setRoundStyle((NTESImageView2) findChildView(R.id.ark), roundCorners);
        NTESImageView2 imageView = (NTESImageView2) findChildView(com.netease.vopen.R.id.image);
        ListItemBinder.setCornerType(imageView, roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);
        ListItemBinder.bindImage(getImageManager(), imageView, itemData, getItemListener2());
        // Copies the visibility that bindImage left on the image, so bqz hides whenever bindImage
        // hides the image.
        ViewUtils.setVisibility(findChildView(R.id.bqz), findChildView(com.netease.vopen.R.id.image).getVisibility());
        ListItemBinder.bindCount(findChildView(R.id.xs), itemData, getItemListener2());
    }
}
