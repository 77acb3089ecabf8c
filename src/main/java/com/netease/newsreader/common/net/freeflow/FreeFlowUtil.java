/*
 * Checks whether the free-flow card is active, and rewrites request URLs onto the hosts named in
 * server config. queryFreeFlowStatus runs the card status query on a background task and stores
 * the outcome through PlayerSettings. The other methods read the free-flow bean from
 * ServerConfigManager2 again on every call, so they always see the current config. rewriteUrl
 * first swaps an exact host match from the hosts table, then applies the video table's regex rule,
 * and replaceHost limits each swap to the authority part of the URL. openFreeFlowPage opens the
 * configured page only when the same url-and-title check used by isFreeFlowAvailable passes.
 */
package com.netease.newsreader.common.net.freeflow;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.freecrad.listener.QueryBindListener;
import com.netease.freecrad.service.IntegratedQueryService;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem;
import com.netease.cm.core.CoreContext;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * 免流工具类
 */
public class FreeFlowUtil {
    public static String TAG = "UnlimitedDataUtil";
    /**
     * Keys into the map from getFreeFlowVideo: the value under REGEX_KEY is matched against the
     * request host, and the value under VALUE_KEY is the replacement host.
     */
    public static String REGEX_KEY = "regex";
    public static String VALUE_KEY = "value";

    //免流状态查询结果码，成功码：31000 21000 21020
    public static String STATUS_CODE_31018 = "31018";
    public static String STATUS_CODE_21018 = "21018";
    public static String STATUS_CODE_41019 = "41019";
    public static String SUCCESS_CODE_31000 = "31000";
    public static String SUCCESS_CODE_21000 = "21000";
    public static String SUCCESS_CODE_21020 = "21020";
    public static String DEFAULT_CODE = "0";

    //查询免流状态
    public static void queryFreeFlowStatus() {
        // The query runs on the CoreContext executor and its answer arrives later in the listener,
        // so the stored setting has not changed yet when this method returns.
        CoreContext.executor().newTask(new Runnable() {
            @Override
            public void run() {

                IntegratedQueryService.getInstance().queryUserStatus(CoreContext.context(), new QueryBindListener() {
                    @Override
                    public void onQueryFinished(String code, String msg) {
                        Logger.info(TAG, "query result code :" + code + " str:" + msg);
                        // Only these three success codes store true. Any other code, including
                        // null, stores false, so a later failed query clears an earlier true.
                        if (TextUtils.equals(code, SUCCESS_CODE_21000) || TextUtils.equals(code, SUCCESS_CODE_21020) || TextUtils.equals(code, SUCCESS_CODE_31000)) {
                            PlayerSettings.setTelecomFreeFlowCard(true);
                        } else {
                            PlayerSettings.setTelecomFreeFlowCard(false);
                        }

                    }
                });
            }
        }).enqueue();
    }


    /**
     * 根据配置，检查是否支持免流
     */
    public static boolean isFreeFlowAvailable() {
        FreeFlowCfgItem.FreeFlowBean freeFlowBean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        // A missing config bean, or an empty url or title, all give false.
        return freeFlowBean != null && !TextUtils.isEmpty(freeFlowBean.getUrl()) && !TextUtils.isEmpty(freeFlowBean.getTitle());
    }


    /**
     * 需要免流的域名列表
     *
     * @return 包含新旧域名的Map
     */
    public static Map<String, String> getFreeFlowHosts() {
        FreeFlowCfgItem.FreeFlowBean bean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        if (bean != null) {
            return bean.getHosts();
        }
        // Null when no config bean exists, so callers must null-check the result, as rewriteUrl
        // does.
        return null;
    }

    /**
     * 需要免流的域名列表
     *
     * @return 正则表达式和普通url同时存在
     */
    public static Map<String, String> getFreeFlowVideo() {
        FreeFlowCfgItem.FreeFlowBean bean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        if (bean != null) {
            return bean.getVideo();
        }
        return null;
    }


    /**
     * 根据域名，将特定请求的URL改写为免流域名
     */
    public static String rewriteUrl(HttpUrl request) {
        // Returns an empty string for a null request. Otherwise it returns the full URL, changed
        // only when one of the two rules below applies.
        String resultUrl = "";
        if (request == null) {
            return resultUrl;
        }
        resultUrl = request.url().toString();
        String originHost = request.host();
        // Exact host lookup: with hosts {a.com -> b.com} and host a.com, the URL's authority
        // becomes b.com; any other host is left alone.
        if (CollectionUtils.isValid(resultUrl) && getFreeFlowHosts() != null && getFreeFlowHosts().containsKey(originHost)) {
            String destHost = getFreeFlowHosts().get(originHost);
            resultUrl = replaceHost(resultUrl, originHost, destHost);
            Logger.info(TAG, "originHost :" + "[" + originHost + "], convert to [" + destHost + "]");
            Logger.info(TAG, "resultUrl = " + resultUrl);
        }
        // The video rule runs after the hosts rule but still tests the original host. If both
        // rules match, replaceHost searches for originHost in the already rewritten URL and
        // returns that URL unchanged when the host is gone.
        if (CollectionUtils.isValid(resultUrl) && getFreeFlowVideo() != null) {
            if (getFreeFlowVideo().containsKey(REGEX_KEY)) {
                // matchesRegex uses a full match, so the regex must cover the whole host, not just
                // part of it.
                if (matchesRegex(originHost, getFreeFlowVideo().get(REGEX_KEY))) {
                    String destHost = getFreeFlowVideo().get(VALUE_KEY);
                    resultUrl = replaceHost(resultUrl, originHost, destHost);
                    Logger.info(TAG, "originHost :" + "[" + originHost + "], convert to [" + destHost + "]");
                    Logger.info(TAG, "resultUrl = " + resultUrl);
                }
            }
        }
        return resultUrl;
    }


    private static String replaceHost(String url, String originHost, String destHost) {
        int schemeEnd = url.indexOf("://");
        // With no "://" the search covers the URL from index 0.
        int start = schemeEnd < 0 ? 0 : schemeEnd + 3;
        int end = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int pos = url.indexOf(c, start);
            if (pos >= 0 && pos < end) {
                end = pos;
            }
        }
        int idx = url.indexOf(originHost, start);
        if (idx < 0 || idx + originHost.length() > end) {
            return url;
        }
        return url.substring(0, idx) + destHost + url.substring(idx + originHost.length());
    }

    //判断是否匹配
    public static boolean matchesRegex(String input, String regex) {
        if (CollectionUtils.isValid(input) && CollectionUtils.isValid(regex)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            return matcher.matches();
        }

        return false;
    }


    /**
     * 打开免流卡页面
     */
    public static void openFreeFlowPage(Context context) {
        // A null context returns silently, with no page opened and no event logged.
        if (context == null) {
            return;
        }

        FreeFlowCfgItem.FreeFlowBean bean = ServerConfigManager2.getInstance().getUcxFreeFlowCard();
        if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getTitle())) {
            CommonManager.getInstance().getWebViewManager().open(context, bean.getUrl(), bean.getTitle());
            // The event is logged only after the page has actually been opened.
            GalaxyEventSender.logUcx("免流_我要免流量");
        }
    }
}
