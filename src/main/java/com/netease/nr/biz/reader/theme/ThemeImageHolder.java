/*
 * List holder built on VideoHolder that makes the image view clickable and forwards image clicks
 * to the item listener with a fixed event code. Its bottom offset is fixed at 3.
 */
package com.netease.nr.biz.reader.theme;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.VideoHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.vopen.R;

public class ThemeImageHolder extends VideoHolder implements View.OnClickListener {

    public ThemeImageHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<IListBean> viewWrapper) {
        super(imageManager, parent, viewWrapper);
    }

    @Override
    public int getBottomOffset() {
        return 3;
    }

    @Override
    public void bindData(IListBean data) {
        super.bindData(data);
        // The holder itself becomes the click listener, and only when the bound layout has an
        // image view.
        if (findChildView(R.id.image) != null) {
            findChildView(R.id.image).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the image view are handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.image:
                // With no item listener set, the click is dropped.
                if (getItemListener() != null) {
                    // event type sent for a click on the image
                    getItemListener().onItemClick3(this, 1056);
                }
                break;
        }
    }
}
