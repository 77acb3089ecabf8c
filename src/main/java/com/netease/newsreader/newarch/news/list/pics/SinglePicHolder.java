/*
 * Binds a picture-set row that shows one picture; this is the default row type in PhotoSetAdapter.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.PhotoSetBean;

public class SinglePicHolder extends PhotoSetHolder {
    public SinglePicHolder(ImageManager imageManager,ViewGroup parent) {
        super(imageManager,parent, R.layout.ba);
    }

    @Override
    public void bindData(PhotoSetBean data) {
        super.bindData(data);
        if(data == null) {
            return;
        }

        // Uses the first picture. If the list is missing or empty, or its first entry is empty,
        // the cover image is used instead, and nothing is loaded when both are empty.
        String imageUrl = null;
        if(data.getPics() != null && data.getPics().size() > 0) {
            imageUrl = data.getPics().get(0);
        }

        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = data.getClientcover1();
        }

        if(!TextUtils.isEmpty(imageUrl)) {
            ((RatioByWidthImageView)findChildView(R.id.a5u)).loadImage(getImageLoader(),getImageUrl(imageUrl));
        }
    }
}
