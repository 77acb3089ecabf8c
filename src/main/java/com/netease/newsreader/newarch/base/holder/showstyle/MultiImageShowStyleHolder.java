/*
 * Group-image row that extends the vote row, so vote, fold text and share handling run first and a
 * single cover image is then shown through a multi-image view. bindContent stores the first
 * image's URL and posts ShowStyleBinder.bindMultiImage, which reads it back through
 * getMultiImageAdapter because the holder acts as its own MultiImageProvider. Tapping the cover
 * opens an image preview.
 */
package com.netease.newsreader.newarch.base.holder.showstyle;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.MultiImageProvider;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.nr.biz.reader.ReaderItemBinder;

import java.util.ArrayList;

/**
 * Des ：组图
 */
public class MultiImageShowStyleHolder extends VoteShowStyleHolder implements MultiImageProvider {
    /**
     * Written by bindContent and read later by buildImageDataList, which runs from the posted
     * binding, so it holds the first image URL of the latest bean that had images.
     */
    private String imageUrl;
    /**
     * Reused across calls: each call clears and refills this same list instance rather than
     * creating a new one.
     */
    private ArrayList<ImageData> imageDataList;

    public MultiImageShowStyleHolder(ImageManager imageManager, ViewGroup parent
            , ItemFieldProvider<IListBean> listener) {
        super(imageManager, parent, listener);
    }

    @Override
    public void onClick(View v) {
        // The preview is opened for b8r and then super.onClick still runs for every id, so
        // VoteShowStyleHolder and the base handler see the click too.
        switch (v.getId()) {
            case R.id.b8r:
                ReaderItemBinder.openImagePreviewFromHolder(getContext2(), this, getDisplayBean(), getItemListener2());
                break;
        }
        super.onClick(v);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.wk;
    }


    @Override
    protected void bindContent(final IListBean itemData) {
        // The vote binding runs before the null check, so click listeners and vote state are set
        // even when there is no bean.
        super.bindContent(itemData);
        if (itemData == null) {
            return;
        }
        // Assumes the display bean is a NewsItemBean.
        final NewsItemBean newsItemBean = (NewsItemBean) itemData;
        // The row stops here when the images list is empty or its first entry is null, so the
        // cover binding is skipped.
        if (!DataUtils.isNotEmpty(newsItemBean.getImages()) || newsItemBean.getImages().get(0) == null) {
            return;
        }
        imageUrl = newsItemBean.getImages().get(0).getUrl();
        ListItemBinder.setCornerType(((NTESImageView2) findChildView(R.id.b8r))
                , roundCorners ? RoundedCornersTransformation.CornerType.ALL : null);
        // Posted to the item view's message queue, so the multi-image binding runs after
        // bindContent and bindItem have returned rather than during them.
        getItemView().post(new Runnable() {
            @Override
            public void run() {
                ShowStyleBinder.bindMultiImage(MultiImageShowStyleHolder.this, itemData, MultiImageShowStyleHolder.this);
            }
        });
    }

    @Override
    public MultiImageView.MultiImageInfo getMultiImageAdapter() {
        // Always wraps a one-element list holding the cover URL; the second argument is passed
        // unchanged.
        return new MultiImageView.MultiImageInfo(buildImageDataList(), 1);
    }

    @NonNull
    private ArrayList<ImageData> buildImageDataList() {
        if (imageDataList != null) {
            imageDataList.clear();
        } else {
            imageDataList = new ArrayList<>();
        }
        ImageData imageData = new ImageData();
        imageData.setUrl(imageUrl);
        imageDataList.add(imageData);
        return imageDataList;
    }


}
