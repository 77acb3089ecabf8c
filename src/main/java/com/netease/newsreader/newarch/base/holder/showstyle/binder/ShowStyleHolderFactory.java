/*
 * Maps a show-style string to a numeric list item type, and maps that number back to a holder
 * class. getItemType splits the style on underscores, turns the parts into digit codes through
 * ShowStyleCodes and joins them behind a leading 1. createHolder reads the document type code back
 * out of the number's digits and picks the holder class for it. The two methods share only that
 * digit layout. Any change to code widths in ShowStyleCodes must be matched by the substring
 * positions in createHolder.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.binder;

import android.view.ViewGroup;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.CompactImageShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.EmptyShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.IconImageShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.LeftRightImagesShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.MultiImageHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.MultiImageShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.ReaderPublishHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.ReadingCardHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.RecommendVideoHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SimpleNewsHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SingleImageHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.SingleImageShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.TextImageShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.TextOnlyHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.ThreePicsShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.TopicNewsHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.VideoHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleCodes;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.base.milkholder.MilkImageAltHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * ShowStyle类型的工厂
 */
public class ShowStyleHolderFactory {

    /**
     * Log tag used by both methods.
     */
    private static String TAG = "ShowStyleHolderFactory";

    /**
     * Returns defaultType unchanged when the style fails ShowStyleUtils.isValidStyle, so callers
     * can receive a type that does not follow the digit layout.
     */
    public static int getItemType(String showStyle, int defaultType) {
        if (!ShowStyleUtils.isValidStyle(showStyle)) {
            return defaultType;
        }

        String[] codeArgs = showStyle.split("_");
        StringBuilder builder = new StringBuilder();
        // The leading 1 keeps any zeros at the front of the motif code when the string becomes an
        // int. Without it, a motif code starting with 0 would lose that digit and every later code
        // would shift left in the number.
        builder.append("1").append(ShowStyleCodes.getMotifCode(codeArgs)).append(ShowStyleCodes.getDocTypeCode(codeArgs)).append(ShowStyleCodes.getFuncCode(codeArgs)).append(ShowStyleCodes.getHideFlag(codeArgs));
        Logger.log(TAG, "showStyle -> itemType : " + builder.toString());
        // Integer.valueOf throws NumberFormatException if any code contains non-digits or if the
        // joined string goes beyond the int range.
        return Integer.valueOf(builder.toString());
    }


    /**
     * viewType must have at least five decimal digits; otherwise the substring call throws
     * StringIndexOutOfBoundsException. Codes are tested in turn, the first match wins, and a code
     * matching none of them falls back to MilkImageAltHolder.
     */
    public static ListItemHolder createHolder(int viewType, ImageManager imageManager, ViewGroup itemView, ItemFieldProvider itemFieldProvider) {

        // Characters 3 and 4 of the decimal string hold the document type code, right after the
        // leading 1 and the two motif digits. For a type written as 1, two motif digits, then 05
        // and further digits, the code is 05 and a ThreePicsShowStyleHolder is built.
        String viewTypeString = String.valueOf(viewType);
        Logger.log(TAG, "createShowStyleHolder(): itemType:" + viewType);
        // 第4、5位为文章类型编码
        String docTypeCode = viewTypeString.substring(3, 5);

        //单图
        if (DataUtils.isEqual(docTypeCode, "01")) {
            // Every branch passes the same three arguments, so each holder class takes the same
            // constructor parameters.
            return new SingleImageShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "03")) {
            return new TextImageShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "02")) {
            return new EmptyShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "04")) {
            return new IconImageShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        //三图
        if (DataUtils.isEqual(docTypeCode, "05")) {
            return new ThreePicsShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "14")) {
            return new SingleImageHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "06")) {
            return new CompactImageShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        //左右双图
        if (DataUtils.isEqual(docTypeCode, "07")) {
            return new LeftRightImagesShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        //多图
        if (DataUtils.isEqual(docTypeCode, "08")) {
            return new MultiImageShowStyleHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "09")) {
            return new ReaderPublishHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "10")) {
            return new MultiImageHolder(imageManager, itemView, itemFieldProvider);
        }

        //纯文本列表
        if (DataUtils.isEqual(docTypeCode, "11")) {
            return new TextOnlyHolder(imageManager, itemView, itemFieldProvider);
        }

        //纯视频列表
        if (DataUtils.isEqual(docTypeCode, "12")) {
            return new VideoHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "13")) {
            return new RecommendVideoHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "15")) {
            return new SimpleNewsHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "16")) {
            return new TopicNewsHolder(imageManager, itemView, itemFieldProvider);
        }

        if (DataUtils.isEqual(docTypeCode, "17")) {
            return new ReadingCardHolder(imageManager, itemView, itemFieldProvider);
        }

        //以上编码都不匹配时使用默认的Holder
        return new MilkImageAltHolder(imageManager, itemView, itemFieldProvider);
    }
}
