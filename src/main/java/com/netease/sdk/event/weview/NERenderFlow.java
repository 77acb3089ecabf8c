/*
 * Summarises one page load for reporting. initEvent takes an NEEventTracker and works out a
 * success flag, a total time and three sub-durations, and stores them with the URL, fail type and
 * session id. The sub-durations go in costList under the keys webViewLoadTime, assetsLoadTime and
 * nativeLoadTime. toString turns the whole bean into JSON through JsonUtils.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NERenderFlow implements IGsonBean, IPatchBean {
    /**
     * Fail codes. The tracker and this flow both start from FAIL_TYPE_DEFALUT until setFailType is
     * called.
     */
    public static final String FAIL_TYPE_DEFALUT = "1001";//默认失败
    public static final String FAIL_TYPE_PAGE_ERROR = "1004";
    public static final String FAIL_TYPE_NET_ERROR = "1005";
    public static final String FAIL_TYPE_LOADURL = "2001";//loadurl 失败

    private static final String SUB_TIME_WEBVIEW_CREATE = "webViewLoadTime";
    private static final String SUB_TIME_ASSETS_LOAD = "assetsLoadTime";
    private static final String SUB_TIME_NATIVE_LOAD = "nativeLoadTime";//容器加载时间

    private String textUrl;//加载页面
    private long totalTime;//耗时

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    private String failType = FAIL_TYPE_DEFALUT;

    /**
     * Created empty and never replaced in this class, so the three set...Time methods write into
     * it. getCostList returns this same live map.
     */
    private Map<String, Long> costList = new HashMap<>();

    private String sessionId;


    public NERenderFlow() {

    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setWebViewCreateTime(Long webViewCreateTime) {
        costList.put(SUB_TIME_WEBVIEW_CREATE, webViewCreateTime);
    }

    public void setNativeTime(Long nativeTime) {
        costList.put(SUB_TIME_NATIVE_LOAD, nativeTime);
    }

    public void setAssetsLoadTime(Long assetsLoadTime) {
        costList.put(SUB_TIME_ASSETS_LOAD, assetsLoadTime);
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    /**
     * The tracker must not be null. Its cost entries are copied first, so the three keys computed
     * below overwrite any entries of the same name. A render time above 0 means success, and total
     * is render minus start; for example, start 1000 and render 1800 gives 800. With no render,
     * total runs from start to now; for example, start 1000 and now 2500 gives 1500.
     */
    public void initEvent(NEEventTracker neEventTracker) {
        if (neEventTracker.getCostList() != null && neEventTracker.getCostList().size() > 0) {
            costList.putAll(neEventTracker.getCostList());
        }
        if (neEventTracker.getRenderTime() > 0) {
            success = true;
            setTotalTime(neEventTracker.getRenderTime() - neEventTracker.getStartTime() < 0 ? 0 : neEventTracker.getRenderTime() - neEventTracker.getStartTime());
        } else {
            success = false;
            setTotalTime(System.currentTimeMillis() - neEventTracker.getStartTime() < 0 ? 0 : System.currentTimeMillis() - neEventTracker.getStartTime());
        }
        // Assets time runs from loadUrl to pageFinished when a finished page was recorded,
        // otherwise to render. For example, loadUrl 1200 and pageFinished 1700 gives 500. Any
        // negative result, such as render 0 minus loadUrl 1200, is stored as 0.
        if (neEventTracker.getPageFinishedTime() == 0) {
            setAssetsLoadTime(neEventTracker.getRenderTime() - neEventTracker.getLoadUrlTime() < 0 ? 0 : neEventTracker.getRenderTime() - neEventTracker.getLoadUrlTime());
        } else {
            setAssetsLoadTime(neEventTracker.getPageFinishedTime() - neEventTracker.getLoadUrlTime() < 0 ? 0 : neEventTracker.getPageFinishedTime() - neEventTracker.getLoadUrlTime());
        }
        // Native time runs from start to loadUrl; for example, 1200 - 1000 = 200. If loadUrl never
        // ran, loadUrlTime is 0, so the result is negative and 0 is stored.
        setNativeTime(neEventTracker.getLoadUrlTime() - neEventTracker.getStartTime() < 0 ? 0 : neEventTracker.getLoadUrlTime() - neEventTracker.getStartTime());
        // A negative webview load time is stored as 0.
        setWebViewCreateTime(neEventTracker.getWebViewLoadTime() >= 0 ? neEventTracker.getWebViewLoadTime() : 0);
        setTextUrl(neEventTracker.getLoadUrl());
        setFailType(neEventTracker.getFailType());
        setSessionId(neEventTracker.getSessionId());
    }

    /**
     * Only initEvent sets this flag, so it reads false until initEvent runs.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
