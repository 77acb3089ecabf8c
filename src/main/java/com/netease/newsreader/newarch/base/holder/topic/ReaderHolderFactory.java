/*
 * Turns a feed row's type code into its holder. Codes that ShowStyleUtils.isLargeNumber accepts go
 * to ShowStyleHolderFactory, the rest are matched by a switch, and unknown codes get
 * MilkImageAltHolder. It is built without a HolderMarker, so holders get an action listener only
 * if setListener was called first. isListStyle and isDatedStyle classify codes without building a
 * holder, and isListStyle accepts every code that isDatedStyle accepts.
 */
package com.netease.newsreader.newarch.base.holder.topic;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.ReaderListRecommendHolder;
import com.netease.newsreader.newarch.base.holder.TodayNewsHolder;
import com.netease.newsreader.newarch.base.holder.BaseNewsItemHolder;
import com.netease.newsreader.newarch.base.holder.MultiImageNewsHolder;
import com.netease.newsreader.newarch.base.holder.TextNewsHolder;
import com.netease.newsreader.newarch.base.holder.ImageAlbumHolder;
import com.netease.newsreader.newarch.base.holder.RecommendVideoHolder;
import com.netease.newsreader.newarch.base.holder.SubsFeedHolder;
import com.netease.newsreader.newarch.base.holder.RecomMotifHolder;
import com.netease.newsreader.newarch.base.holder.VideoRecomHolder;
import com.netease.newsreader.newarch.base.holder.RecommendFollowHolder;
import com.netease.newsreader.newarch.base.holder.VideoHolder;
import com.netease.newsreader.newarch.base.holder.ColumnHolder;
import com.netease.newsreader.newarch.base.holder.ColumnLinkHolder;
import com.netease.newsreader.newarch.base.holder.WeatherHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.ShowStyleHolderFactory;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.base.holder.YuleRankHolder;
import com.netease.newsreader.newarch.base.holder.ImageTextHolder;
import com.netease.newsreader.newarch.base.holder.SpecialTopicHolder;
import com.netease.newsreader.newarch.base.holder.SpecialListHolder;
import com.netease.newsreader.newarch.base.holder.SpecialTipHolder;
import com.netease.newsreader.newarch.base.holder.ShortVideoHolder;
import com.netease.newsreader.newarch.base.holder.VideoAlbumHolder;
import com.netease.newsreader.newarch.base.milkholder.MilkImageAltHolder;
import com.netease.newsreader.newarch.base.milkholder.MilkImageHolder;
import com.netease.newsreader.newarch.base.milkholder.MilkPlainHolder;
import com.netease.newsreader.newarch.base.milkholder.MilkThreePicsHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Holder factory
 */

public class ReaderHolderFactory extends AbstractHolderFactory {

    /**
     * Only the field provider is stored; the listener stays null until setListener is called.
     */
    public ReaderHolderFactory(ItemFieldProvider fieldProvider) {
        super(fieldProvider);
    }

    @Override
    public ListItemHolder createHolder(int type, ImageManager imageLoader, ViewGroup parent, ItemFieldProvider fieldProvider) {

        // This check comes before the switch, so a code that isLargeNumber accepts never reaches
        // any case below, even if it equals one.
        if (ShowStyleUtils.isLargeNumber(type)) {
            return ShowStyleHolderFactory.createHolder(type, imageLoader, parent, fieldProvider);

        }

        ListItemHolder holder;

        // Case order does not matter. Codes such as 5 or 800 have no case and fall to the default,
        // as does any new code until a case is added for it.
        switch (type) {
            case 1:
                holder = new MilkImageAltHolder(imageLoader, parent, fieldProvider);
                break;
            case 2:
                holder = new MilkPlainHolder(imageLoader, parent, fieldProvider);
                break;
            case 3:
                holder = new MilkImageHolder(imageLoader, parent, fieldProvider);
                break;
            case 4:
                holder = new MilkThreePicsHolder(imageLoader, parent, fieldProvider);
                break;
            case 6:
                holder = new ImageTextHolder(imageLoader, parent, fieldProvider);
                break;
            case 7:
                holder = new VideoHolder(imageLoader, parent, fieldProvider);
                break;
            case 70:
                holder = new YuleRankHolder(imageLoader, parent, fieldProvider);
                break;
            case 73:
                holder = new WeatherHolder(imageLoader, parent, fieldProvider);
                break;
            case 63:
                holder = new ShortVideoHolder(imageLoader, parent, fieldProvider);
                break;
            case 61:
                holder = new VideoAlbumHolder(imageLoader, parent, fieldProvider);
                break;
            case 50:
                holder = new TodayNewsHolder(imageLoader, parent, fieldProvider);
                break;
            case 700:
                holder = new ColumnLinkHolder(imageLoader, parent, fieldProvider);
                break;
            case 701:
                holder = new SpecialTopicHolder(imageLoader, parent, fieldProvider);
                break;
            case 702:
                holder = new SpecialTipHolder(imageLoader, parent, fieldProvider);
                break;
            case 703:
                holder = new SpecialListHolder(imageLoader, parent, fieldProvider);
                break;
            case 704:
                holder = new ColumnHolder(imageLoader, parent, fieldProvider);
                break;
            case 801:
                holder = new TextNewsHolder(imageLoader, parent, fieldProvider);
                break;
            case 802:
                holder = new BaseNewsItemHolder(imageLoader, parent, fieldProvider);
                break;
            case 803:
                holder = new MultiImageNewsHolder(imageLoader, parent, fieldProvider);
                break;
            case 804:
                holder = new ImageAlbumHolder(imageLoader, parent, fieldProvider);
                break;
            case 805:
                holder = new VideoRecomHolder(imageLoader, parent, fieldProvider);
                break;
            case 806:
                holder = new ReaderListRecommendHolder(imageLoader, parent, fieldProvider);
                break;
            case 807:
                holder = new RecommendVideoHolder(imageLoader, parent, fieldProvider);
                break;
            case 808:
                holder = new RecomMotifHolder(imageLoader, parent, fieldProvider);
                break;
            case 809:
                holder = new SubsFeedHolder(imageLoader, parent, fieldProvider);
                break;
            case 810:
                holder = new RecommendMotifHolder(imageLoader, parent, fieldProvider);
                break;
            case 811:
                holder = new RecommendFollowHolder(imageLoader, parent, fieldProvider);
                break;
            // The default is the same holder as code 1, so an unknown code is drawn like code 1
            // rather than failing.
            default:
                holder = new MilkImageAltHolder(imageLoader, parent, fieldProvider);

        }

        return holder;
    }


    /**
     * True for codes 801 through 808 and for any code isDatedStyle accepts. Codes 809 to 811 are
     * excluded even though createHolder builds holders for them.
     */
    public static boolean isListStyle(int type) {
        return type == 805
                || type == 803
                || type == 806
                || type == 808
                || type == 801
                || type == 804
                || type == 802
                || type == 807
                || ReaderHolderFactory.isDatedStyle(type);
    }

    /**
     * Only codes that isLargeNumber accepts are checked; every other code returns false. Among
     * those, a two-digit slice from "08" to "13" means dated.
     */
    public static boolean isDatedStyle(int type) {


        if (ShowStyleUtils.isLargeNumber(type)) {
            // The slice is the characters at index 3 and 4 of the decimal form. For example,
            // 1230957 gives "09" and counts as dated, while 1230757 gives "07" and does not. The
            // decimal form needs at least five characters, or substring throws
            // StringIndexOutOfBoundsException.
            String dateType = String.valueOf(type).substring(3, 5);

            if (DataUtils.isEqual("08", dateType)
            || DataUtils.isEqual("09", dateType)
            || DataUtils.isEqual("10", dateType)
            || DataUtils.isEqual("11", dateType)
            || DataUtils.isEqual("12", dateType)
            || DataUtils.isEqual("13", dateType)) {
                return true;
            }

        }

        return false;
    }
}
