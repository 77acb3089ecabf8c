/*
 * Chooses a row layout for each favorite from its skip type and builds the holder for that layout.
 * Comments get a comment holder. Everything else, including live items and unknown types, gets an
 * article holder. No footer row is shown.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.biz.pc.favorit.newarch.adapter.FavoriteArticleHolder;
import com.netease.nr.biz.pc.favorit.newarch.adapter.FavoriteCommentHolder;

public class FavoriteListAdapter extends ListAdapter2<FavoriteBean, Void> {
    public FavoriteListAdapter(ImageManager imageManager) {
        super(imageManager);
    }

    @Override
    public BaseViewHolder createItemHolder(ImageManager manager, ViewGroup parent, int viewType) {
        // Any unexpected view type falls into the default branch, which shares the article holder
        // with 24 and 25. Type 64 also builds an article holder, so only 26 gets a different
        // layout.
        switch (viewType) {
            default:
            case 24:
            case 25:
                return new FavoriteArticleHolder(manager, parent);
            case 64:
                return new FavoriteArticleHolder(manager, parent);
            case 26:
                return new FavoriteCommentHolder(manager, parent);
        }
    }

    // view types: 24 doc, 25 special, 26 comment, 64 live
    @Override
    public int getBasicItemType(int position) {
        final FavoriteBean bean = getItem(position);
        // A missing item falls back to the base class's view type instead of reading a skip type.
        if (bean == null) {
            return super.getBasicItemType(position);
        }
        // The skip type must not be null here, because a switch on a null String throws
        // NullPointerException before any case is tested.
        String skipType = bean.getSkipType();
        switch (skipType) {
            case "comment":
                return 26;
            case "special":
                return 25;
            case "live":
                return 64;
            default:
                return 24;
        }
    }

    @Override
    public boolean hasFooter() {
        return false;
    }
}
