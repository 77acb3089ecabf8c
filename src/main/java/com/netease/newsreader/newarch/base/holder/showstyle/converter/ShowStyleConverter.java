/*
 * Gives a news item a locally built show-style string when it has no valid one, so the show-style
 * holders can render it. convertToShowStyle joins a user tag, a reader content tag and two fixed
 * tags into the form user_tag_func_default and stores the result on the bean. applyReaderType
 * stores a style of the form default_type_default_default and flags the bean as converted. It then
 * returns the item type that ShowStyleHolderFactory.getItemType computes for the bean's show
 * style.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.converter;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.newarch.base.holder.showstyle.binder.ShowStyleHolderFactory;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.RecommendAccessor;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;

/**
 * 负责处理showStyle的国阅转化逻辑
 */
public class ShowStyleConverter {

    private static String TAG = "ShowStyleLocalConverter";

    public static void convertToShowStyle(NewsItemBean newsItemBean) {
        if (newsItemBean == null) {
            return;
        }

        // Beans that already carry a valid style keep it and get no local style.
        if (ShowStyleUtils.isValidStyle(newsItemBean.getShowStyle())) {
            return;
        }

        int type = ReaderCommentUtils.getReaderContentType(newsItemBean, RecommendAccessor.READER_TYPE_KEY);
        // For a content type of 2 this yields user_recimg1_func_default.
        String localShowStyle = joinShowStyle(ShowStyleConverter.getUserTag(),
                convertReaderContentType2(type), ShowStyleConverter.getFuncTag(), ShowStyleConverter.getDefaultTag());
        Logger.log(TAG, "convertReaderType2ShowStyle():" + localShowStyle);
        newsItemBean.setLocalShowStyle(localShowStyle);
        return;
    }

    public static String joinShowStyle(String userTag, String readtype, String funcTag, String defaultTag) {
        String showStyle = userTag + "_" + readtype + "_" + funcTag + "_" + defaultTag;
        return showStyle;
    }

    /**
     * Types 0 to 4 map to their own tags; any other value, negative ones included, gives recnoimg.
     */
    public static String convertReaderContentType2(int type) {
        Logger.log(TAG, "convertReaderContentType():" + type);
        switch (type) {

            case 0:
                return "reclink0";

            case 1:
                return "recimg0";

            case 2:
                return "recimg1";

            case 3:
                return "recvideo0";

            case 4:
                return "recvideo1";
            default:
                return "recnoimg";

        }
    }

    /**
     * The bean must not be null, since it is written to without a check.
     */
    public static int applyReaderType(NewsItemBean newsItemBean, String type) {
        String localShowStyle = ShowStyleConverter.joinShowStyle("default", type, "default", "default");
        newsItemBean.setLocalShowStyle(localShowStyle);
        // FunctionStyleBinder reads this flag and resets the check icon for such beans.
        newsItemBean.setMilkHolderConvertToShowStyle(true);
        // The factory returns 1 when the bean's show style does not pass validation.
        return ShowStyleHolderFactory.getItemType(newsItemBean.getShowStyle(), 1);
    }

    public static String getUserTag() {
        return "user";
    }

    public static String getFuncTag() {
        return "func";
    }

    public static String getDefaultTag() {
        return "default";
    }
}
