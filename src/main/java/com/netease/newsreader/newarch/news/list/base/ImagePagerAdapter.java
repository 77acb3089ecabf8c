/*
 * Turns each pager item into a center-cropped image page that fills its container. Image loading
 * goes to ListItemBinder.bindImage with the stored ImageManager and field provider. The base
 * adapter decides item identity by comparing the recommend reasons the provider returns, and uses
 * its own comparison when no provider is set.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class ImagePagerAdapter<T> extends BaseViewPagerAdapter<T> {


    private ImageManager imageLoader;
    private ItemFieldProvider<T> itemViewFactory;

    public ImagePagerAdapter(ImageManager imageLoader, ItemFieldProvider<T> itemViewFactory) {
        this.itemViewFactory = itemViewFactory;
        this.imageLoader = imageLoader;
    }


    public ImageManager getImageLoader() {
        return imageLoader;
    }

    /**
     * Returned as a raw type, so callers such as HeaderImagePagerAdapter can pass it on without
     * the element type.
     */
    public ItemFieldProvider getViewFactory() {
        return itemViewFactory;
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {

        NTESImageView2 ivTh = new NTESImageView2(container.getContext());
        //默认Fit_center,居中显示剪切多余边
        ivTh.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivTh.setPlaceholderSrc(R.drawable.vc);
        //宽高和container保持一致
        ivTh.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The item is fetched by position only after the view is set up, and the binder fills the
        // image from it.
        T data = getItem(position);
        ListItemBinder.bindImage(imageLoader, ivTh,data,itemViewFactory);
        return ivTh;
    }

    @Override
    protected boolean isSameItem(T old, T news) {
        if (itemViewFactory == null) {
            return super.isSameItem(old, news);
        }
        String oldId = itemViewFactory.getRecommendReason(old);
        String newsId = itemViewFactory.getRecommendReason(news);
        return CollectionUtils.isEqual((Object) oldId, (Object) newsId);
    }
}
