/*
 * Maps ad type codes 101 to 110 to their ad holder classes and gives MilkImageAltHolder for any
 * other code. isMilkType reports whether a code is one of those ten. The constructor passes the ad
 * feedback listener to AbstractHolderFactory as its HolderMarker, so when that listener is
 * non-null each holder created here gets it as its action listener.
 */
package com.netease.newsreader.newarch.base.holder.topic;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdBannerHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdBigImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdCardHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdGifImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdParallelImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdRecyclerHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdSingleImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdTextImageHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdThreePicsHolder;
import com.netease.newsreader.newarch.base.milkholder.adholder.AdVideoHolder;
import com.netease.newsreader.newarch.base.milkholder.MilkImageAltHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Milk Feed Holder factory with mapping rules
 */

public class MilkHolderFactory extends AbstractHolderFactory {


    public MilkHolderFactory(ItemFieldProvider fieldProvider, AdCardCallbacks.AdFeedbackListener listener) {
        super(fieldProvider, listener);
    }


    @Override
    public ListItemHolder createHolder(int type, ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider) {
        ListItemHolder holder;


        switch (type) {
            case 101:
                holder = new AdSingleImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 102:
                holder = new AdGifImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 103:
                holder = new AdThreePicsHolder(imageLoader, parent, fieldProvider);
                break;
            case 104:
                holder = new AdCardHolder(imageLoader, parent, fieldProvider);
                break;
            case 105:
                holder = new AdParallelImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 106:
                holder = new AdTextImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 107:
                holder = new AdBigImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 108:
                holder = new AdVideoHolder(imageLoader, parent, fieldProvider);
                break;
            case 109:
                holder = new AdRecyclerHolder(imageLoader, parent, fieldProvider);
                break;
            case 110:
                holder = new AdBannerHolder(imageLoader, parent, fieldProvider);
                break;
            default:
                holder = new MilkImageAltHolder(imageLoader, parent, fieldProvider);
        }

        return holder;
    }

    /**
     * Returns true for exactly the codes that have an explicit case in createHolder. A case added
     * there must also be added here, or isMilkType will report false for a code that createHolder
     * still builds.
     */
    public static boolean isMilkType(int type) {

        return type == 101
                || type == 102
                || type == 103
                || type == 104
                || type == 105
                || type == 106
                || type == 107
                || type == 108
                || type == 109
                || type == 110
                ;
    }



}
