/*
 * Supplies ad items to the generic news list item provider. Ad-specific getters read fields of
 * AdItemBean, and the provider overrides delegate to these getters, so each list slot is filled
 * from the ad field shown in its body. buildActionInfo packages the ad's extra action into a
 * button model wired to AdActionUtils.
 */
package com.netease.newsreader.newarch.ad;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.bean.ActionInfoBean;
import com.netease.newsreader.newarch.news.list.base.DefaultNewsItemProvider;
import com.netease.nr.base.activity.BaseApplication;

import java.util.Arrays;
import java.util.List;

public class AdItemConverter extends DefaultNewsItemProvider<AdItemBean> {

    public String getTitle(AdItemBean adItem) {
        return adItem.getTitle();
    }

    public String getImageUrl(AdItemBean adItem) {
        return adItem.getImgUrl();
    }

    public int getTagBgRes(AdItemBean adItem) {
        return AdHelper.getClipMode(adItem);
    }

    public String getSource(AdItemBean adItem) {
        return adItem.getSource();
    }

    /**
     * A null or non-numeric count gives 0, since Long.valueOf throws NumberFormatException in both
     * cases.
     */
    public long getLiveUserCountValue(AdItemBean adItem) {
        String liveUserCount = adItem.getLiveUserCount();
        long userCount = 0;
        try {
            userCount = Long.valueOf(liveUserCount);
        } catch (NumberFormatException ignored) {

        }
        return userCount;
    }

    public String getTagOrDefault(AdItemBean adItem) {
        String tag = adItem.getTag();
        // An empty or null tag falls back to a string resource.
        return TextUtils.isEmpty(tag) ? BaseApplication.getInstance().getString(R.string.m2) : tag;
    }

    public List<String> getImageUrls(AdItemBean adItem) {
        // Arrays.asList gives a fixed-size list backed by the array; a null array gives null.
        return adItem.getAImgsArray() == null ? null : Arrays.asList(adItem.getAImgsArray());
    }

    /**
     * Formats seconds as mm:ss with zero padding: 125 gives "02:05". Minutes are not capped, so
     * 6000 gives "100:00"; zero, negative or a null item gives "".
     */
    public String getShowTimeText(AdItemBean adItem) {
        String timeText = "";
        if (adItem != null) {
            int showTime = adItem.getShowTime();
            if (showTime > 0) {
                int min = showTime / 60;
                String minPart = min < 10 ? "0" + min : String.valueOf(min);
                int sec = showTime % 60;
                String secPart = sec < 10 ? "0" + sec : String.valueOf(sec);
                timeText = minPart + ":" + secPart;
            }
        }
        return timeText;
    }

    @Override
    public String getSkipType(AdItemBean newsItemBean) {
        return getSource(newsItemBean);
    }

    @Override
    public ActionInfoBean getActionInfo(AdItemBean adItem, AdItemBean.ExtraAction action) {
        return buildActionInfo(adItem, action);
    }

    @Override
    public String getNewsId(AdItemBean adItem) {
        return getSourceType(adItem);
    }

    /**
     * Returns null unless the item, the action type and the action URL are all present. The title,
     * click handling and background all come from AdActionUtils, so the button behaves like any
     * other action of that type.
     */
    public ActionInfoBean buildActionInfo(AdItemBean adItemBean, AdItemBean.ExtraAction action) {
        if (adItemBean == null) {
            return null;
        }
        if (action == null || TextUtils.isEmpty(action.getActionType()) || TextUtils.isEmpty(action.getActionUrl())) {
            return null;
        }

        ActionInfoBean actionInfoBean = new ActionInfoBean();
        actionInfoBean.text = AdActionUtils.getActionTitle(action);
        actionInfoBean.action = new AdActionUtils.AdActionClickListener(adItemBean, action);
        actionInfoBean.textColorRes = R.color.sn;
        actionInfoBean.bgRes = AdActionUtils.getActionBgRes(action);
        actionInfoBean.icon = action.getActionIcon();
        actionInfoBean.iconNight = action.getActionIconNight();
        return actionInfoBean;
    }

    @Override
    public String getSkipUrl(AdItemBean adItemBean) {
        return getTagOrDefault(adItemBean);
    }

    public String getSourceType(AdItemBean adItemBean) {
        // Returns the fixed string "ad" for every item.
        return "ad";
    }

    @Override
    public String getTitle2(AdItemBean adItemBean) {
        return getShowTimeText(adItemBean);
    }

    @Override
    public String getRecommendReason(AdItemBean adItemBean) {
        return getImageUrl(adItemBean);
    }

    @Override
    public String getProgramId(AdItemBean adItemBean) {
        return getTitle(adItemBean);
    }

    @Override
    public String[] getThumbnails(AdItemBean adItemBean) {
        return adItemBean.getAImgsArray();
    }

    @Override
    public int getViewType(AdItemBean adItemBean) {
        return getTagBgRes(adItemBean);
    }

    @Override
    public long getTimestamp(AdItemBean adItemBean) {
        return getLiveUserCountValue(adItemBean);
    }
}
