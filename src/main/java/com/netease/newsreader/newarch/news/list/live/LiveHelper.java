/*
 * Holds static checks and a Bundle builder for live-list code. Most methods compare one string
 * against a fixed literal, hasVideo reads two flags from a LiveItemBean, and createColumnArgs
 * turns a LiveClassifyBean into column arguments under one fixed column id.
 */
package com.netease.newsreader.newarch.news.list.live;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.live.bean.LiveClassifyBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;

public class LiveHelper {


    /**
     * 判断是否为NBA
     */
    public static boolean isNba(String item) {
        return DataUtils.isEqual("nba", item);
    }

    /**
     * 判断是否为视频直播
     * @param liveItemBean liveItemBean
     * @return true：单视频或多视频
     */
    public static boolean hasVideo(LiveItemBean liveItemBean) {
        if (liveItemBean == null) {
            return false;
        }
        // A null bean counts as having no video; otherwise either the multi-video flag or the
        // single-video flag is enough.
        return liveItemBean.isMultiVideo() || liveItemBean.isVideo();
    }


    /**
     * 是否为pc端直播
     */
    public static boolean isPcLive(String source) {
        // TextUtils.equals accepts null, so a null source gives false instead of throwing.
        return TextUtils.equals("PCLive", source);
    }

    /**
     * 是否为付费直播间
     */
    public static boolean isPay(String payType) {
        return TextUtils.equals("pay", payType);
    }

    public static boolean isAcme(String type) {
        return TextUtils.equals("acme", type);
    }

    /**
     * String.equals on the lowercase literals is case-sensitive, so "NBA", null or any other value
     * gives 2.
     */
    public static int getSportType(String category) {
        // NBA、CBA 返回1
        if ("nba".equals(category) || "cba".equals(category)) {
            return 1;
        }
        // 其余类型返回2
        else {
            return 2;
        }
    }

    public static Bundle createColumnArgs(LiveClassifyBean classifyBean) {
        Bundle bundle = new Bundle();
        // A null bean still gives an empty Bundle, never null, so callers can pass the result on
        // directly.
        if (classifyBean == null) {
            return bundle;
        }
        bundle.putString("columnId", "LIVE00000000");
        // The column name is looked up from the same fixed id that is stored under "columnId".
        bundle.putString("columnName", NewsColumnModel.getColumnName("LIVE00000000"));
        bundle.putString("ARG_KEY_COLUMN_TYP", classifyBean.getType());
        bundle.putString("ARG_KEY_COLLECTION_ID", classifyBean.getId());
        bundle.putString("ARG_KEY_COLLECTION_NAME", classifyBean.getName());
        return bundle;
    }
}
