/*
 * Wraps an ExposureHelper built from the host and forwards lifecycle calls to it, and separately
 * sends column, refresh and load-more events for the host's tab. The forwarding names differ from
 * the helper's: stop calls reportOnScroll, resume calls reportDisappear, attach and detach report
 * or clear a view's children, flush calls reportOnVisible, and setEnabled passes the visibility
 * flag.
 */
package com.netease.newsreader.newarch.base.exposure;

import android.text.TextUtils;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.device.NetworkUtils2;

public class ExposureController {

    private ExposureHelper delegate;
    private ExposureHelper.ExposureHost source;

    public ExposureController(ExposureHelper.ExposureHost source) {
        this.source = source;
        this.delegate = new ExposureHelper(source);
    }

    public void start() {
        delegate.createReporter();
    }

    public void stop() {
        delegate.reportOnScroll();
    }

    public void pause() {
        delegate.reportOnPause();
    }

    public void release() {
        delegate.release();
    }

    public String getSessionId() {
        return delegate.getPageId();
    }

    public void resume() {
        delegate.reportDisappear();
    }

    public void attach(View view) {
        delegate.reportChildren(view);
    }

    public void detach(View view) {
        delegate.clearChildren(view);
    }

    public void flush() {
        delegate.reportOnVisible();
    }

    public void setEnabled(boolean visible) {
        delegate.onVisibilityChanged(visible);
    }

    /**
     * Logs the column only for a non-empty tab id. Then, only when the network is connected, it
     * sends either a refresh event, plus a fixed tag when the presenter reports an auto refresh,
     * or a load-more event.
     */
    public void reportPageLeave(boolean isRefreshing) {
        String tabId = source.getTabId();
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        GalaxyEventSender.logColumn(tabId);
        if (NetworkUtils2.isNetworkConnected(CoreContext.getContext())) {
            if (isRefreshing) {
                GalaxyEventSender.sendListRefresh(tabId);
                if (source.getListPresenter() != null && source.getListPresenter().isAutoRefresh()) {
                    reportTag("自动");
                }
            } else {
                GalaxyEventSender.sendListLoadMore(tabId);
            }
        }
    }

    /**
     * Sends nothing when either the tab id or the tag is empty.
     */
    public void reportTag(String tag) {
        String tabId = source.getTabId();
        if (TextUtils.isEmpty(tabId) || TextUtils.isEmpty(tag)) {
            return;
        }
        GalaxyEventSender.sendListRefreshClick(tabId, tag);
    }
}
