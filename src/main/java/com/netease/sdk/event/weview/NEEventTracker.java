/*
 * Records the timestamps of one web page load (start, loadUrl, pageFinished and render) together
 * with a fail type and a cost map. NERenderFlow.initEvent reads these values to work out
 * durations. The start time comes from the caller and the render time comes from the render bean.
 * The loadUrl and pageFinished times are taken from System.currentTimeMillis when those methods
 * run. resentRender clears only the render data, so a later render can be recorded while the
 * start, loadUrl and pageFinished times are kept.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.utils.Logger;

import java.util.Map;

public class NEEventTracker implements IGsonBean, IPatchBean {

    private static final String TAG = "NEEventTracker";
    private long startTime;
    private long renderTime;
    private String loadUrl;
    private long loadUrlTime;
    private long pageFinishedTime;
    /**
     * Holds the first pageFinished timestamp. It stays 0 until the first call, and later calls
     * leave it unchanged, unlike pageFinishedTime.
     */
    private long firstPageFinishedTime = 0;
    private NERenderBean neRenderBean;
    /**
     * Stays at the default failure code until setFailType changes it, and initEvent copies it into
     * the report unchanged.
     */
    private String failType = NERenderFlow.FAIL_TYPE_DEFALUT;//默认失败
    private Map<String, Long> costList;
    private long webViewLoadTime;
    /**
     * Set once, when the tracker is created, to the creation time in milliseconds as text, so one
     * tracker is one session.
     */
    private String sessionId = String.valueOf(System.currentTimeMillis());

    public void start(long startTime) {
        Logger.error(TAG, "start");
        this.startTime = startTime;
    }

    public void render(NERenderBean neRenderBean) {
        Logger.error(TAG, "render");
        // A null bean, or one without a timestamp, is ignored and the previous render data is
        // kept. If no render is ever accepted, renderTime stays 0, which initEvent treats as a
        // failed load.
        if (neRenderBean != null && neRenderBean.getTimestamp() != null) {
            this.neRenderBean = neRenderBean;
            this.renderTime = neRenderBean.getTimestamp().getRender();
        }
    }

    public void pageFinished(String url) {
        Logger.error(TAG, "pageFinish " + url);
        this.pageFinishedTime = System.currentTimeMillis();
        // Only the first finished page sets this value; for example, finishes at 1500 and 2100
        // leave it at 1500.
        if (firstPageFinishedTime <= 0) {
            firstPageFinishedTime = pageFinishedTime;
        }
    }

    public void loadUrl(String url) {
        Logger.error(TAG, "loadUrl");
        this.loadUrl = url;
        this.loadUrlTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public long getLoadUrlTime() {
        return loadUrlTime;
    }

    public long getPageFinishedTime() {
        return pageFinishedTime;
    }

    public long getWebViewLoadTime() {
        return webViewLoadTime;
    }

    public void setWebViewLoadTime(long webViewLoadTime) {
        this.webViewLoadTime = webViewLoadTime;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setCostList(Map<String, Long> costList) {
        this.costList = costList;
    }

    /**
     * Sets renderTime back to 0 and drops the cost map and render bean. An initEvent run before
     * the next accepted render will therefore report failure and copy no cost entries.
     */
    public void resentRender() {
        renderTime = 0;
        costList = null;
        neRenderBean = null;
    }

    public long getFirstPageFinishedTime() {
        return firstPageFinishedTime;
    }

    public String getSessionId() {
        return sessionId;
    }
}
