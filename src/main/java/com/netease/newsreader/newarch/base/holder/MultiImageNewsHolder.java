/*
 * Multi-image news row that keeps the URL of the item's first image and binds the image strip with
 * itself as the click listener. getMultiImageAdapter wraps that single URL in a one-element list
 * for the image view. A tap on R.id.b8r opens an image preview before the shared click handling
 * runs.
 */
package com.netease.newsreader.newarch.base.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;
import com.netease.nr.biz.reader.ReaderItemBinder;

import java.util.ArrayList;

/**
 * Description: 多图新闻
 */

public class MultiImageNewsHolder extends BaseNewsItemHolder implements View.OnClickListener, MultiImageProvider {

    private ItemFieldProvider listView2;

    /**
     * This keeps the previous item's URL when new data has no usable first image.
     */
    private String imageUrl;

    private ArrayList<ImageData> imageList;

    public MultiImageNewsHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView2) {
        super(imageManager, parent, listView2);
        this.listView2 = listView2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.in;
    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        // The strip is bound only for a non-empty image list whose first element is non-null;
        // otherwise nothing is bound.
        if (DataUtils.isNotEmpty(data.getImages()) && data.getImages().get(0) != null) {
            imageUrl = data.getImages().get(0).getUrl();
            ShowStyleBinder.bindMultiImage(this, (IListBean) getData3(), this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b8r) {
            ReaderItemBinder.openImagePreviewFromHolder(getContext2(), this, getData3(), getItemListener2());

        }
        // The base handler is called for every id, so the shared row areas still report their
        // events.
        super.onClick(v);
    }


    @Override
    public MultiImageView.MultiImageInfo getMultiImageAdapter() {
        return new MultiImageView.MultiImageInfo(buildImageList(), 1);
    }

    @NonNull
    private ArrayList<ImageData> buildImageList() {
        if (imageList != null) {
            imageList.clear();
        } else {
            imageList = new ArrayList<>();
        }
        ImageData imageData = new ImageData();
        imageData.setUrl(imageUrl);
        imageList.add(imageData);
        return imageList;
    }

}
