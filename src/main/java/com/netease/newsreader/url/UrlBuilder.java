/*
 * Builds request URLs for news feeds, detail pages, ads, city lists and paged lists by filling
 * format templates from UrlConfig and ApiUrls. Many builders then append the shared query string
 * from getCommonParams. Most builders return null when the id is empty, the page is negative, the
 * size is not positive, or the id differs from the one value that builder accepts. Before
 * formatting, two helpers can rewrite a template: toHeadlineHost swaps a host substring and
 * appendSlFlag adds sl=1, each controlled by a ServerConfigManager2 flag read on every call.
 */
package com.netease.newsreader.url;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.OpenConfig;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.net.NetUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.newarch.news.column.ColumnIdMapper;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.util.system.SystemUtils;

import java.net.URLEncoder;

public class UrlBuilder {

    /**
     * The swap runs on the raw template before String.format. A template that lacks the substring,
     * or a call made while the flag is off, returns the URL unchanged.
     */
    private static String toHeadlineHost(String url) {
        if (ServerConfigManager2.getInstance().isHeadlinePerformance()) {
            return url.replace("c.news.example", "headline.news.example");
        }
        return url;
    }

    /**
     * otherParamExist picks the separator. With true, "…?id=%s" becomes "…?id=%s&sl=1". With
     * false, a template with no query gets "?sl=1". The += only changes the local copy.
     */
    private static String appendSlFlag(String url, boolean otherParamExist) {
        if (ServerConfigManager2.getInstance().isVideoSecurityLink()) {
            return otherParamExist ? (url += "&sl=1") : (url += "?sl=1");
        } else {
            return url;
        }
    }

    /**
     * Every value is recomputed on each call, including the clock, location and network. The
     * result starts with "&", so it only fits after a URL that already has a query.
     */
    public static String getCommonParams() {
        BaseApplication context = BaseApplication.getInstance();
        String passport = CommonManager.getInstance().getAccountManager().getData().getPassport();
        String deviceId = SystemUtils.getDeviceId();
        // Without a location both stay empty. They then skip encryption below and are sent as
        // "lat=&lon=".
        String latStr = "";
        String lonStr = "";
        LocationInfo location = LocationController.getInstance().getLocation();
        if (location != null) {
            latStr += location.latitude;
        }
        if (location != null) {
            lonStr += location.longitude;
        }
        String version = SystemUtils.getVersion();
        // "cellular" is also reported when there is no connection at all. Only a connected Wi-Fi
        // state yields "wifi".
        String net = "cellular";
        if (NetworkUtils2.isConnected() && NetUtils.isWifi(context)) {
            net = "wifi";
        }
        // Seconds, not milliseconds. For example, 12345678 ms gives ts 12345, which is formatted
        // with %d.
        long ts = System.currentTimeMillis() / 1000;
        // sign is built from the raw device id before the device id is replaced by its encrypted
        // form on the next lines. Moving that encryption above this line would change the sign.
        // Example: device id "abc" and ts 12345 give "abc12345", which is hashed, encrypted and
        // URL-encoded.
        String sign = deviceId + ts;
        String canal = SystemUtils.getChannel();
        String mac = SystemUtils.getMacAddress();
        // Each non-empty value is encrypted and then URL-encoded, and empty ones stay empty. A
        // null passport stays null, and String.format writes it as the text "null".
        if (!TextUtils.isEmpty(passport)) {
            passport = StringUtils.urlEncode(Encrypt.getEncryptedParams(passport));
        }
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = StringUtils.urlEncode(Encrypt.getEncryptedParams(deviceId));
        }
        if (!TextUtils.isEmpty(latStr)) {
            latStr = StringUtils.urlEncode(Encrypt.getEncryptedParams(latStr));
        }
        if (!TextUtils.isEmpty(lonStr)) {
            lonStr = StringUtils.urlEncode(Encrypt.getEncryptedParams(lonStr));
        }
        // This check always passes because ts is always appended, so sign is never empty.
        if (!TextUtils.isEmpty(sign)) {
            sign = StringUtils.urlEncode(Encrypt.getEncryptedParams(UrlUtils.hash(sign)));
        }
        if (!TextUtils.isEmpty(mac)) {
            mac = StringUtils.urlEncode(Encrypt.getEncryptedParams(mac));
        }
        // encryption is always 1. open and openpath are read from the static OpenConfig.OpenInfo
        // fields at call time.
        return String.format("&passport=%s&devId=%s&lat=%s&lon=%s&version=%s&net=%s&ts=%d&sign=%s&encryption=%d&canal=%s&mac=%s&open=%s&openpath=%s",
                passport, deviceId, latStr, lonStr, version, net, ts, sign, 1, canal, mac, OpenConfig.OpenInfo.openId,
                OpenConfig.OpenInfo.openData);
    }

    /**
     * 添加relatedId
     */
    public static String appendRelatedId(String url, String relatedId) {
        // The "&" separator assumes the URL already carries a query. If either argument is empty
        // or null, the URL is returned unchanged.
        if (!TextUtils.isEmpty(relatedId) && !TextUtils.isEmpty(url)) {
            url = url + "&relatedid=" + relatedId;
        }
        return url;
    }

    public static class HeadlineUrls {
        /**
         * Only startPage 0 gets the first-page template with the host swap and
         * DebugFlags.appendNewReset. Later pages use the next-page template as it is. The format
         * arguments must match the template's placeholder order: "netease_h", size, startPage,
         * order, ptime.
         */
        public static String getHeadlineUrl(String columnId, int startPage, int size, int order, long ptime) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1449126525962".equals(columnId)) {
                return null;
            }
            String url;
            if (startPage == 0) {
                url = UrlConfig.HEADLINE_FIRST_PAGE_URL;
                url = DebugFlags.appendNewReset(toHeadlineHost(url), true);
            } else {
                url = UrlConfig.HEADLINE_NEXT_PAGE_URL;
            }
            return String.format(url, "netease_h", size, startPage, order, ptime) + getCommonParams();
        }
    }

    public static class RecommendUrls {
        /**
         * Works like the headline builder but accepts a different id and passes no leading
         * constant, so the placeholders start at size.
         */
        public static String getRecommendUrl(String columnId, int startPage, int size, int order, long ptime) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"TUIJIAN00000000".equals(columnId)) {
                return null;
            }
            String url;
            if (startPage == 0) {
                url = UrlConfig.RECOMMEND_FIRST_PAGE_URL;
                url = DebugFlags.appendNewReset(toHeadlineHost(url), true);
            } else {
                url = UrlConfig.RECOMMEND_NEXT_PAGE_URL;
            }
            return String.format(url, size, startPage, order, ptime) + getCommonParams();
        }
    }

    public static class TopicUrls {
        /**
         * Delegates with a null suffix, so the result has no suffix and no common parameters.
         */
        public static String getTopicUrl(String columnId, int startPage, int size) {
            return getTopicUrlWithSuffix(columnId, startPage, size, null);
        }

        /**
         * No column id whitelist applies here. The suffix is appended verbatim after formatting,
         * so it must carry its own separator. Unlike getTopicUrlFull, this method does not add
         * common parameters.
         */
        public static String getTopicUrlWithSuffix(String columnId, int startPage, int size, String urlSuffix) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            String url = String.format(UrlConfig.TOPIC_URL, columnId, startPage, size);
            if (!TextUtils.isEmpty(urlSuffix)) {
                url += urlSuffix;
            }
            return url;
        }

        public static String getTopicUrlWithTime(String columnId, int startPage, int size, int order, long ptime) {
            return getTopicUrlFull(columnId, startPage, size, order, ptime, null);
        }

        /**
         * The suffix is placed between the formatted template and the common parameters.
         */
        public static String getTopicUrlFull(String columnId, int startPage, int size, int order, long ptime, String urlSuffix) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            String url = String.format(UrlConfig.TOPIC_TIME_URL, columnId, startPage, size, order, ptime);
            if (!TextUtils.isEmpty(urlSuffix)) {
                url += urlSuffix;
            }
            return url + getCommonParams();
        }
    }

    public static class LocalCityUrls {
        /**
         * Invalid arguments give null, but any exception from the city lookup or formatting is
         * swallowed and gives "". Callers therefore see two different failure values. An empty
         * city name falls back to "全国" before formatting.
         */
        public static String getLocalCityUrl(String columnId, int startPage, int size) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1348654085632".equals(columnId)) {
                return null;
            }
            String url = "";
            try {
                BeanCity beanCity = CityHelper.getLocalCity();
                String cityName = CityHelper.getCityName(beanCity);
                if (TextUtils.isEmpty(cityName)) {
                    cityName = "全国";
                }
                cityName = CityHelper.formatCityName(cityName, beanCity);
                url = String.format(UrlConfig.LOCAL_CITY_URL, cityName, startPage, size);
            } catch (Exception e) {
                // 出错时返回空串
            }
            return url;
        }
    }

    public static class UserParams {
        /**
         * Both values are encrypted with CryptoUtils using the fixed key bytes, then
         * Base64-encoded and URL-encoded. Passport is done first, so if the device id step throws,
         * passport keeps its value and devId stays "". The login flag is sent as 0 when logged in
         * and -1 otherwise. No common parameters are added.
         */
        public static String getUserParams(int startPage, int size, int ptime) {
            String passport = "";
            String devId = "";
            try {
                if (!TextUtils.isEmpty(CommonManager.getInstance().getAccountManager().getData().getPassport())) {
                    passport = URLEncoder.encode(Encrypt.getBase64Str(CryptoUtils.encrypt(CommonManager.getInstance().getAccountManager().getData().getPassport().getBytes("UTF-8"), "ENCRYPTION_KEY16".getBytes("UTF-8"))));
                }
                devId = URLEncoder.encode(Encrypt.getBase64Str(CryptoUtils.encrypt(SystemUtils.getDeviceId().getBytes("UTF-8"), "ENCRYPTION_KEY16".getBytes("UTF-8"))));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return String.format(UrlConfig.USER_PARAMS_URL, passport, CommonManager.getInstance().getAccountManager().isLogin() ? 0 : -1, devId, 1, startPage, ptime, size);
        }
    }

    public static class CityListUrls {
        /**
         * The city code comes straight from CityHelper with no null check. A null code would be
         * formatted as "null".
         */
        public static String getCityListUrl(String columnId, int startPage, int size) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1348654060988".equals(columnId)) {
                return null;
            }
            String cityCode = CityHelper.getCityCode();
            return String.format(UrlConfig.CITY_LIST_URL, cityCode, startPage, size);
        }
    }

    public static class DetailUrls {
        /**
         * 生成不带公共参数的url
         */
        public static String getDetailFormatUrl(String docId, String boardId, int startPage, int size, int ptime, long offset) {
            String url = UrlConfig.DETAIL_FORMAT_URL;
            url = DebugFlags.appendNewReset(appendSlFlag(toHeadlineHost(url), true), true);
            return String.format(url, docId, boardId, startPage, size, ptime, offset);
        }

        /**
         * 生成带后缀和公共参数的完整url
         */
        public static String getDetailUrlWithSuffix(String docId, String boardId, int startPage, int size, int ptime, long offset, String urlSuffix) {
            // Only one docId is accepted. The suffix goes after the formatted detail URL and
            // before the common parameters.
            if (TextUtils.isEmpty(docId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1348647909107".equals(docId)) {
                return null;
            }
            String url;
            url = getDetailFormatUrl(docId, boardId, startPage, size, ptime, offset);
            if (!TextUtils.isEmpty(urlSuffix)) {
                url += urlSuffix;
            }
            return url + UrlBuilder.getCommonParams();
        }
    }

    public static class CityUrls {
        /**
         * Same shape as getCityListUrl but accepts a different id and uses CITY_URL.
         */
        public static String getCityUrl(String columnId, int startPage, int size) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1348654105308".equals(columnId)) {
                return null;
            }
            String cityCode = CityHelper.getCityCode();
            return String.format(UrlConfig.CITY_URL, cityCode, startPage, size);
        }
    }

    public static class ColumnUrls {
        /**
         * Any id that NewsColumnModel.isSupportedColumn accepts is allowed. Neither the host swap
         * nor the sl flag is applied, and the first page is chosen when startPage is 0.
         */
        public static String getColumnUrl(String columnId, int startPage, int size, int ptime, long offset) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!NewsColumnModel.isSupportedColumn(columnId)) {
                return null;
            }
            String url;
            if (startPage == 0) {
                url = UrlConfig.COLUMN_FIRST_PAGE_URL;
            } else {
                url = UrlConfig.COLUMN_NEXT_PAGE_URL;
            }
            return String.format(url, columnId, size, startPage, ptime, offset) + UrlBuilder.getCommonParams();
        }
    }

    public static class JokeUrls {
        /**
         * The whitelist check uses the incoming id, but the URL carries the id returned by
         * ColumnIdMapper.mapToOldId.
         */
        public static String getJokeUrl(String columnId, int startPage, int size, int ptime, long offset) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"DUANZI00000000".equals(columnId)) {
                return null;
            }
            String url;
            columnId = ColumnIdMapper.mapToOldId(columnId);
            url = UrlConfig.JOKE_URL;
            url = appendSlFlag(url, true);
            return String.format(url, columnId, size, startPage, ptime, offset) + UrlBuilder.getCommonParams();
        }
    }

    public static class AdUrls {
        /**
         * Without an ad city the code stays "" and the template is formatted with an empty value.
         */
        public static String getAdUrl(String columnId, int startPage, int size, int ptime, long offset) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1351840906470".equals(columnId)) {
                return null;
            }
            String adCityCode = "";
            BeanCity city = CityHelper.getAdCity();
            if (city != null) {
                adCityCode = city.getAdCode();
            }
            return String.format(UrlConfig.AD_URL, adCityCode, startPage, size, ptime, offset) + UrlBuilder.getCommonParams();
        }

        /**
         * Same checks as getAdUrl but without ptime, offset or common parameters.
         */
        public static String getAdUrlSimple(String columnId, int startPage, int size) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1351840906470".equals(columnId)) {
                return null;
            }
            String adCityCode = "";
            BeanCity city = CityHelper.getAdCity();
            if (city != null) {
                adCityCode = city.getAdCode();
            }
            return String.format(UrlConfig.AD_SIMPLE_URL, adCityCode, startPage, size);
        }
    }

    public static class SpecialUrls {
        /**
         * Only the id is checked; startPage and size are not validated. A null columnId yields
         * null because equals is called on the literal. Note the argument order: size comes before
         * startPage.
         */
        public static String getSpecialUrl(String columnId, int startPage, int size) {
            if (!"T1524040794938".equals(columnId)) {
                return null;
            }
            return String.format(ApiUrls.RssApi.rssRecUrl, size, startPage) + getCommonParams();
        }
    }

    public static class ListUrls {
        /**
         * In DEBUG builds any non-empty columnId passes.
         */
        public static String getListUrl(String columnId, int startPage, int size, int ptime) {
            if (TextUtils.isEmpty(columnId) || startPage < 0 || size <= 0) {
                return null;
            }
            if (!"T1534831577502".equals(columnId) && !DebugToolsHelper.DEBUG) {
                return null;
            }
            return String.format(UrlConfig.NEWS_LIST_URL, columnId, startPage, size, ptime) + getCommonParams();
        }

        /**
         * Only requestId, startPage and size are validated. A null currentId or offset is
         * formatted as "null".
         */
        public static String getPagedUrl(String requestId, String currentId, String offset, int startPage, int size, int ptime) {
            if (DataUtils.isNotEmpty(requestId) && startPage >= 0 && size > 0) {
                return String.format(ApiUrls.MotifApi.motifContentListUrl, requestId, currentId, offset, startPage, size, ptime) + getCommonParams();
            }
            return null;
        }

        /**
         * isAsc maps to pageIndex "1", and false maps to "2". No common parameters are added.
         */
        public static String getOrderedUrl(String galaxyId, String sortKey, String docId, @NonNull String idxDocOrder, boolean isAsc) {
            if (!DataUtils.isNotEmpty(galaxyId)) {
                return null;
            }
            String pageIndex = isAsc ? "1" : "2";
            return String.format(ApiUrls.MotifApi.motifListByIdUrl, docId, galaxyId, sortKey, idxDocOrder, pageIndex);
        }
    }

    public static class PageUrls {

        /**
         * The last placeholder is always filled with an empty string.
         */
        public static String getNamedPagedUrl(String columnId, String displayName, int refreshOffset, int size, int ptime) {
            if (TextUtils.isEmpty(columnId) || refreshOffset < 0 || size <= 0) {
                return null;
            }
            String url;
            url = UrlConfig.NAMED_PAGE_URL;
            url = appendSlFlag(url, true);
            return String.format(url, columnId, displayName, size, refreshOffset, ptime, "") + getCommonParams();
        }

        /**
         * This method and the next ones validate no arguments. Each adds sl=1 with "&" before
         * formatting.
         */
        public static String getCountedUrl(String columnId, int startPage, int size, int ptime) {
            String url = UrlConfig.COUNTED_URL;
            url = appendSlFlag(url, true);
            return String.format(url, columnId, startPage, size, ptime) + getCommonParams();
        }

        public static String getCountedPagedUrl(String columnId, int startPage, int size) {
            return String.format(appendSlFlag(UrlConfig.COUNTED_PAGED_URL, true), columnId, startPage, size) + getCommonParams();
        }

        public static String getPagedListUrl(String columnId, String tag, int startTime, int size) {
            return String.format(appendSlFlag(UrlConfig.PAGED_LIST_URL, true), columnId, tag, startTime, size) + getCommonParams();
        }

        /**
         * This is the only call that passes false, so sl=1 is added with "?" because the video
         * detail template has no query. No common parameters are added.
         */
        public static String getUrl(String docId) {
            return String.format(appendSlFlag(ApiUrls.VideoApi.videoDetailUrl, false), docId);
        }

        /**
         * No common parameters are added.
         */
        public static String getDetailUrl(String topicId) {
            return String.format(appendSlFlag(UrlConfig.PAGE_DETAIL_URL, true), topicId);
        }
    }
}
