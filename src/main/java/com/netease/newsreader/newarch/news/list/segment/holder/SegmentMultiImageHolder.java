/*
 * Extends the segment item with a grid of images built from the item's comma-separated image set
 * string. bindData gets the layout and points its item clicks at the item listener with code 1031.
 * It then builds one ImageData per non-empty URL, giving GIF URLs the tip "GIF", and shows them or
 * hides the layout.
 */
package com.netease.newsreader.newarch.news.list.segment.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.news.list.segment.view.MultiImageLayout;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.ImageLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class SegmentMultiImageHolder extends SegmentHolder {

    public SegmentMultiImageHolder(ImageManager imageManager, ViewGroup viewGroup, ItemFieldProvider<NewsItemBean> fieldProvider) {
        super(imageManager, viewGroup, fieldProvider);
    }

    @Override
    public void bindData(NewsItemBean data) {
        super.bindData(data);
        if (data == null) {
            return;
        }
        MultiImageLayout multiImageLayout = bindMultiImages(data);
        String imageUrls = data.getImgsetUrls();
        // An empty string gives a null array. Otherwise split keeps inner empty entries, so
        // "a.jpg,,b.gif" gives three entries, and buildImageData skips the empty one.
        String[] imageUrlArr = TextUtils.isEmpty(imageUrls) ? null : imageUrls.split(",");
        bindImages(imageUrlArr, multiImageLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jl;
    }

    private MultiImageLayout bindMultiImages(NewsItemBean data) {
        MultiImageLayout multiImageLayout = (MultiImageLayout) findChildView(R.id.ajy);
        multiImageLayout.setOnItemClickListener(new MultiImageLayout.ItemClickListener() {
            @Override
            public void onItemClick(MultiImageLayout.ItemClickResult result) {
                // Every tile reports the same code 1031 with the result the layout builds.
                getItemListener().onItemChildClick(SegmentMultiImageHolder.this, result, 1031);
            }
        });
        return multiImageLayout;
    }


    private void bindImages(String[] imageUrls, MultiImageLayout multiImageLayout) {
        List<ImageData> imageDatas = buildImageData(imageUrls);

        // The layout is hidden when no usable URL remains, for example with a string of only
        // commas, and showImages is then skipped.
        ViewUtils.setVisibility(multiImageLayout, CollectionUtils.isNotEmpty(imageDatas) ? View.VISIBLE : View.GONE);

        if (!CollectionUtils.isNotEmpty(imageDatas)) {
            return;
        }

        multiImageLayout.showImages(getImageLoader(), imageDatas);

    }

    private List<ImageData> buildImageData(String[] urls) {
        if (!CollectionUtils.isNotEmpty(urls)) {
            return null;
        }
        List<ImageData> result = new ArrayList<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageData imageData = new ImageData();
            imageData.setUrl(url);
            // Only the tip differs for GIFs; still and GIF URLs otherwise get the same ImageData.
            if (ImageLayoutUtils.isGif(url)) {
                imageData.setTips("GIF");
            }
            result.add(imageData);
        }
        return result;
    }

}
