/*
 * Caches one list item's NTESImageView2 for LiveChatAdapter: it is found by id once at
 * construction and given a border of width 3 in color sx.
 */
package com.netease.newsreader.newarch.live.studio.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

class ImageViewHolder extends RecyclerView.ViewHolder {

    NTESImageView2 image;

    ImageViewHolder(View itemView) {
        super(itemView);
        image = (NTESImageView2) itemView.findViewById(com.netease.vopen.R.id.image);
        image.setBorder(R.color.sx, 3);
    }
}
