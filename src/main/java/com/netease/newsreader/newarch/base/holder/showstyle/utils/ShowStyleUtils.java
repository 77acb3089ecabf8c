/*
 * Parses show-style strings made of four underscore-separated segments: the first gives a
 * HeaderType, the second a ContentType, the third a FunctionType and the fourth an ExtraType. Each
 * parser splits the string again and returns DEFAULT when DataUtils.isNotEmpty rejects the input,
 * when the segment count is not four, or when the segment is unknown. withExtraType rewrites only
 * the fourth segment. The motif, column-link and wenda checks build on parseHeaderType or on the
 * second segment.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowStyleUtils {

    public static String TAG = "ShowStyleUtils";
    public static int PARTS_COUNT = 4;
    /**
     * 4dp converted to pixels and truncated to int when the class loads.
     */
    public static int DP_PARTS_COUNT = (int) DisplayUtils.dpToPx(PARTS_COUNT);

    public enum HeaderType {
        MOTIF,
        USER,
        NORMAL,
        MOTIF_USER,
        MOTIF_SOURCE,
        DAOLIU,
        DEFAULT
    }

    public enum FunctionType {
        FUNC_1,
        DEFAULT
    }

    public enum ContentType {
        DOC_0,
        DOC_1,
        DOC_2,
        DOC_3,
        DOC_4,
        PHOTO_SET_1,
        PHOTO_SET_2,
        VIDEO_1,
        VIDEO_2,
        REC_NO_IMG,
        REC_IMG_0,
        REC_IMG_1,
        REC_VIDEO_0,
        REC_VIDEO_1,
        REC_LINK_0,
        REC_LINK_1,
        REC_LINK_2,
        DEFAULT
    }

    public enum ExtraType {
        HIDE,
        DEFAULT
    }

    /**
     * ShowStyle是否正确
     */
    public static boolean isValidStyle(String showStyle) {
        // Only the segment count is checked, not the values. String.split drops trailing empty
        // strings, so motif_doc1_func_ has three segments and is rejected, while a_b_c_d passes.
        if (!DataUtils.isNotEmpty(showStyle)) {
            return false;
        }
        String[] arrays = showStyle.split("_");
        return arrays.length == 4;
    }

    /**
     * Example: motif_doc1_func_hide gives MOTIF, motifs_x_y_z gives MOTIF_SOURCE and motifu_x_y_z
     * gives MOTIF_USER; a first segment with no match gives DEFAULT.
     */
    public static HeaderType parseHeaderType(String showStyle) {
        if (!DataUtils.isNotEmpty(showStyle)) {
            return HeaderType.DEFAULT;
        }
        String[] arrays = showStyle.split("_");
        if (arrays.length != 4) {
            return HeaderType.DEFAULT;
        }

        if (DataUtils.isEqual(arrays[0], "motif")) {
            return HeaderType.MOTIF;
        } else if (DataUtils.isEqual(arrays[0], "user")) {
            return HeaderType.USER;
        } else if (DataUtils.isEqual(arrays[0], "motifs")) {
            return HeaderType.MOTIF_SOURCE;
        } else if (DataUtils.isEqual(arrays[0], "motifu")) {
            return HeaderType.MOTIF_USER;
        } else if (DataUtils.isEqual(arrays[0], "daoliu0")) {
            return HeaderType.DAOLIU;
        } else if (DataUtils.isEqual(arrays[0], "normal")) {
            return HeaderType.NORMAL;
        }
        return HeaderType.DEFAULT;
    }

    /**
     * 解析文章类型
     */
    public static ContentType parseContentType(String showStyle) {
        // Logs the raw input on every call, including calls with invalid input.
        Logger.log(TAG, "getContentStyle():" + showStyle);
        if (!DataUtils.isNotEmpty(showStyle)) {
            return ContentType.DEFAULT;
        }
        String[] arrays = showStyle.split("_");
        if (arrays.length != 4) {
            return ContentType.DEFAULT;
        }

        // Example: normal_recimg1_x_default gives REC_IMG_1. wenda0 and wenda1 are not mapped here
        // and give DEFAULT; isWenda checks them separately.
        if (DataUtils.isEqual(arrays[1], "doc0")) {
            return ContentType.DOC_0;
        } else if (DataUtils.isEqual(arrays[1], "doc1")) {
            return ContentType.DOC_1;
        } else if (DataUtils.isEqual(arrays[1], "doc2")) {
            return ContentType.DOC_2;
        } else if (DataUtils.isEqual(arrays[1], "doc3")) {
            return ContentType.DOC_3;
        } else if (DataUtils.isEqual(arrays[1], "doc4")) {
            return ContentType.DOC_4;
        } else if (DataUtils.isEqual(arrays[1], "photoset1")) {
            return ContentType.PHOTO_SET_1;
        } else if (DataUtils.isEqual(arrays[1], "photoset2")) {
            return ContentType.PHOTO_SET_2;
        } else if (DataUtils.isEqual(arrays[1], "video1")) {
            return ContentType.VIDEO_1;
        } else if (DataUtils.isEqual(arrays[1], "video2")) {
            return ContentType.VIDEO_2;
        }else if (DataUtils.isEqual(arrays[1],"recnoimg")) {
            return ContentType.REC_NO_IMG;
        }else if (DataUtils.isEqual(arrays[1],"recimg0")) {
            return ContentType.REC_IMG_0;
        }else if (DataUtils.isEqual(arrays[1],"recimg1")) {
            return ContentType.REC_IMG_1;
        }else if (DataUtils.isEqual(arrays[1],"reclink0")) {
            return ContentType.REC_LINK_0;
        }else if (DataUtils.isEqual(arrays[1],"reclink1")) {
            return ContentType.REC_LINK_1;
        }else if (DataUtils.isEqual(arrays[1],"reclink2")) {
            return ContentType.REC_LINK_2;
        }else if (DataUtils.isEqual(arrays[1],"recvideo0")) {
            return ContentType.REC_VIDEO_0;
        }else if (DataUtils.isEqual(arrays[1],"recvideo1")) {
            return ContentType.REC_VIDEO_1;
        }
        return ContentType.DEFAULT;
    }

    public static FunctionType parseFunctionType(String showStyle) {
        if (!DataUtils.isNotEmpty(showStyle)) {
            return FunctionType.DEFAULT;
        }
        String[] arrays = showStyle.split("_");
        if (arrays.length != 4) {
            return FunctionType.DEFAULT;
        }
        // Only the exact third segment func maps to FUNC_1.
        if (DataUtils.isEqual(arrays[2], "func")) {
            return FunctionType.FUNC_1;
        }
        return FunctionType.DEFAULT;
    }

    /**
     * 解析第四段的额外属性
     */
    public static ExtraType parseExtraType(String showStyle) {
        if (!DataUtils.isNotEmpty(showStyle)) {
            return ExtraType.DEFAULT;
        }
        String[] arrays = showStyle.split("_");
        if (arrays.length != 4) {
            return ExtraType.DEFAULT;
        }
        // Only hide maps to HIDE; any other fourth segment, including the literal default, gives
        // DEFAULT.
        if (DataUtils.isEqual(arrays[3], "hide")) {
            return ExtraType.HIDE;
        }
        return ExtraType.DEFAULT;
    }

    /**
     * Returns the input unchanged when it is rejected as empty, when extraType is null, when it
     * does not have four segments, or when its fourth segment already parses to extraType.
     * Example: motif_doc1_func_default with HIDE becomes motif_doc1_func_hide, rejoined with
     * underscores. motif_doc1_func_xyz with DEFAULT stays as is, because xyz already parses to
     * DEFAULT.
     */
    public static String withExtraType(String showStyle, ExtraType extraType) {
        if (!DataUtils.isNotEmpty(showStyle) || !DataUtils.isNotNull(extraType)) {
            return showStyle;
        }
        String[] arrays = showStyle.split("_");
        if (arrays.length != 4) {
            return showStyle;
        }

        if (!extraType.equals(parseExtraType(showStyle))) {
            arrays[3] = extraTypeToString(extraType);
            return UrlUtils.join("_", new ArrayList<>(Arrays.asList(arrays)));
        }
        return showStyle;

    }

    /**
     * Inverse of parseExtraType: HIDE gives hide and anything else gives default, which parses
     * back to DEFAULT.
     */
    private static String extraTypeToString(ExtraType extraType) {
        switch (extraType) {
            case HIDE:
                return "hide";
            default:
                return "default";
        }
    }

    /**
     * Gives the same answer as isMotifStyle for every input.
     */
    public static boolean isInterestStyle(String showStyle) {
        return isMotifStyle(showStyle);
    }

    public static boolean isMotifStyle(String motifStyle) {
        if (!DataUtils.isNotEmpty(motifStyle)) {
            return false;
        }

        // The literal recommend_2 is matched directly because it has only two segments, so
        // parseHeaderType would map it to DEFAULT. Otherwise the header must be MOTIF, MOTIF_USER
        // or MOTIF_SOURCE, and parseHeaderType may run up to three times.
        return "recommend_2".equals(motifStyle) || HeaderType.MOTIF.equals(parseHeaderType(motifStyle)) || HeaderType.MOTIF_USER.equals(parseHeaderType(motifStyle)) || HeaderType.MOTIF_SOURCE.equals(parseHeaderType(motifStyle));
    }

    /**
     * 导流类型的栏目链接返回其第一篇文章
     */
    public static NewsItemBean unwrapColumnLink(@NonNull NewsItemBean newsItemBean) {
        // Returns the first column-link article only for a daoliu0 column link whose article list
        // is not empty; otherwise it returns the bean itself, including null.
        if (newsItemBean == null) {
            return newsItemBean;
        }

        if (isDaoliuColumnLink(newsItemBean)) {
            if (DataUtils.isNotEmpty(newsItemBean.getColumnLinkArticles())) {
                return newsItemBean.getColumnLinkArticles().get(0);
            }
        }

        return newsItemBean;
    }

    public static boolean isDaoliuColumnLink(@NonNull NewsItemBean bean) {
        if (bean == null) {
            return false;
        }

        // Both conditions are needed: the first segment must parse to DAOLIU and skipType must
        // equal columnLink exactly.
        return parseHeaderType(bean.getShowStyle()) == HeaderType.DAOLIU
                && "columnLink".equals(bean.getSkipType());
    }

    @NonNull
    public static String getFirstSegment(String showStyle) {
        if (ShowStyleUtils.isValidStyle(showStyle)) {
            return showStyle.split("_")[0];
        }
        return "";
    }

    public static boolean isWenda(NewsItemBean newsItemBean) {
        // True only for a valid four-segment style whose second segment is exactly wenda0 or
        // wenda1.
        if (ShowStyleUtils.isValidStyle(newsItemBean.getShowStyle())) {
            String style = newsItemBean.getShowStyle().split("_")[1];
            return TextUtils.equals(style, "wenda0") || TextUtils.equals(style, "wenda1");
        }
        return false;
    }

    public static boolean isLargeNumber(int num) {
        // The comparison is strict, so exactly 100000000 is not counted as large.
        return num > 100000000;
    }
}
