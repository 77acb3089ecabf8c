/*
 * Static helpers for ad beans: comma joining and splitting of strings, cache and download path
 * building, reading visibility height, searching lists by style, and a few checks on the style and
 * landing flags set by AdItemConverter. It also keeps one process-wide ad on/off flag, read by
 * isEnabled and written by setEnabled.
 */
package com.netease.newsreader.common.ad.util;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AdItemUtils {

    /**
     * Static, so every caller shares it; it is false until setEnabled is called.
     */
    private static boolean enabled;

    /**
     * 将数组中的元素拼接成字符串，中间以','间隔。
     */
    public static String join(String... array) {
        // The first element is taken as is, and later empty elements are skipped. So join("a", "",
        // "b") gives "a,b", but join("", "b") gives ",b".
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(array[0]);
        for (int i = 1; i < array.length; i++) {
            if (!TextUtils.isEmpty(array[i])) {
                sb.append(",");
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 根据‘,’拆分字符串。
     */
    public static String[] split(String str) {
        // An empty input gives null rather than an empty array. String.split also drops trailing
        // empty pieces, so "a,b," gives two items.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.split(",");
    }

    /**
     * 将集合中多个非空字符串拼接在一起
     */
    public static String joinNonEmpty(Collection<String> array) {
        if (array == null || array.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The count puts a comma only between kept items. For example, ["", "a", null, "b"] gives
        // "a,b".
        int count = 0;
        for (String url : array) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (count == 0) {
                sb.append(url);
            } else {
                sb.append(",");
                sb.append(url);
            }
            count++;
        }
        return sb.toString();
    }

    public static String buildBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Builds a path in the video temp directory, named by the cache key of the URL, so the
        // same URL always maps to the same file.
        return FilePathProvider.getVideoTempDir() + FileNameUtils.toCacheKey(url);
    }

    public static String buildSecureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Builds a path in the ad download directory, named by the file name taken from the URL.
        return FilePathProvider.getAdDownloadDir() + FileNameUtils.getFileName(url);
    }

    public static int getRateHeight(AdItemBean bean) {
        if (bean != null) {
            Map<String, String> visibility = bean.getVisibility();
            // The height is read only when the visibility type is "0". A missing or non-numeric
            // "rate_height" throws NumberFormatException inside Integer.valueOf and gives 0.
            if (visibility != null && "0".equals(visibility.get("type")))
            {
                String value = visibility.get("rate_height");
                try {
                    int rateHeight = Integer.valueOf(value);
                    return rateHeight;
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    public static boolean containsNormalStyle(List<AdItemBean> adList, int normalStyle) {
        if (CollectionUtils.isEmpty(adList))
            return false;
        for (AdItemBean bean : adList) {
            if (bean == null)
                continue;
            // Returns on the first bean with the given style; null entries are skipped.
            if (normalStyle == bean.getNormalStyle())
                return true;
        }
        return false;
    }
    /**
     * 获取广告是否打开开关
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置广告开关
     */
    public static void setEnabled(boolean value) {
        AdItemUtils.enabled = value;
    }
    
    /**
     * 获取经过校准后的广告显示时长
     */
    public static int getClampedShowTime(AdItemBean adItemBean) {
    	// A null bean gets the minimum, 2500. Otherwise the value is clamped, so 1000 becomes
    	// 2500, 8000 becomes 5000 and 3000 stays 3000.
    	if (adItemBean == null) {
            return 2500;
        }
    	int showTime = adItemBean.getShowTime();
    	if (showTime < 2500) {
    		showTime = 2500;//最小显示时长
    	}else if (showTime > 5000) {
    		showTime = 5000;//最大显示时长
    	}
    	
    	return showTime;
    }
    
    /**
     * 广告是否为封面样式
     */
    public static final boolean isCoverStyle(AdItemBean ad) {
    	// These three checks read the bean directly and need a non-null ad.
    	return ad.getNormalStyle() == 13;
    }
    
    /**
     * 广告是否为全屏样式
     */
	public static final boolean isFullAd(AdItemBean ad) {
		return "1".equals(ad.getExtParam("fullad"));
	}

	/**
	 * 广告落地页是否为多门店/多推广页
	 */
	public static final boolean isMultiLandingPage(AdItemBean ad) {
		// Reads the flag that AdItemConverter.fillLandingInfo sets when multi-page groups exist.
		return ad.isMultiLandingPage();
	}
}
