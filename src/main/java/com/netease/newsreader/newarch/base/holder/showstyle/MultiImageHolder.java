/*
 * Binds a multi-image list item on top of the vote show-style layout and forwards image taps to
 * the item listener. A tap first stores the tapped image in currentImage and then raises item
 * click 1031. A listener that calls getMultiImageAdapter during that click therefore sees the
 * image just tapped.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.MultiImageProvider;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;

public class MultiImageHolder extends VoteShowStyleHolder implements MultiImageProvider {


    private ItemFieldProvider listener;

    /**
     * Image from the most recent tap. It is null until the first tap, and bindContent does not
     * reset it when the holder is rebound to other data.
     */
    private MultiImageView.MultiImageInfo currentImage;

    public MultiImageHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageManager, parent, fieldProvider);
        listener = fieldProvider;
    }

    @Override
    protected void bindContent(IListBean data) {
        super.bindContent(data);
        // super.bindContent runs before this check, so the parent still receives null data; only
        // the multi-image binding is skipped.
        if (data == null) {
            return;
        }
        ((MultiImageView) findChildView(R.id.ajy)).setShowRoundCorner(roundCorners);
        ShowStyleBinder.bindMultiImage(this, data, new MultiImageView.MultiImageClickListener() {
            @Override
            public void onImageClick(MultiImageView.MultiImageInfo info, int position) {
                currentImage = info;
                getItemListener().onItemClick3(MultiImageHolder.this, 1031);
            }
        });
    }



    @Override
    protected int getLayoutRes() {
        return R.layout.wm;
    }

    @Override
    public MultiImageView.MultiImageInfo getMultiImageAdapter() {
        return currentImage;
    }
}
