/*
 * Toggles a support vote on the bean held by the parent control. Status 2 means the bean is
 * already supported, so a click cancels the support; any other status adds support. On both paths
 * the code marks the vote in SegmentVoteHelper first, queues the network request if the factory
 * built one, and updates the display through the parent's hooks. It then sends an analytics event
 * and notifies StatusNumObservable with the bean, so observers can refresh the same topic.
 */
package com.netease.nr.biz.showstyle;

import android.content.Context;

import com.netease.newsreader.common.base.view.statusnum.StatusNumObservable;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.list.segment.SegmentVoteHelper;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.reader.common.widgets.support.SupportBean;
import com.netease.nr.biz.reader.common.widgets.support.SupportRequestFactory;
import com.netease.nr.biz.reader.common.widgets.support.SupportStatusControl;

public class ShowStyleSupportAction extends SupportStatusControl {
    private String sourcePage;

    private SupportBean getSupportBean() {
        return getData();
    }

    /**
     * Sends the cancel request and shows the bean as not supported.
     */
    private void cancelSupport(boolean linkage) {
        // A null request means nothing is sent, but the display is still switched to the cancelled
        // state.
        ConfigRequest request = SupportRequestFactory.buildCancelSupportRequest(getData());
        if (request != null) {
            VolleyManager.add(request);
        }
        onLinkageChanged(linkage);
    }

    /**
     * Sends the support request and shows the bean as supported.
     */
    private void doSupport() {
        // As with cancelling, a null request skips the network call but still marks the bean
        // supported locally.
        ConfigRequest request = SupportRequestFactory.buildSupportRequest(getData());
        if (request != null) {
            VolleyManager.add(request);
        }
        onSupported();
    }

    @Override
    public void requestData(Context context) {
        // Without a bean there is no id or status to act on, so the click is ignored.
        if(getSupportBean() == null){
            return;
        }
        // Called with true before the branch, so cancelling also records a vote status here.
        SegmentVoteHelper.updateVoteStatus(getSupportBean().getSupportId(),true);
        // 状态2：已支持，再次点击取消
        if(getSupportBean().getStatus() == 2) {
            cancelSupport(false);
            // equals is called on the literal, so a null sourcePage does not throw and the event
            // is still sent.
            if(!"文章页_卡片".equals(sourcePage)) {
                GalaxyEventSender.sendSupportZanAction(getSupportBean().getSupportId(), getSupportBean().getGFrom(), getSupportBean().getGType(), "cancel");
            }
            // 添加发出更新通知，对于同样topic支持状态进行更新
            StatusNumObservable.getInstance().notifyObservers(getSupportBean());
        } else {
            doSupport();

            if(!"文章页_卡片".equals(sourcePage)){
                GalaxyEventSender.sendSupportZanAction(getSupportBean().getSupportId(), getSupportBean().getGFrom(), getSupportBean().getGType(), "ding");
            }
            // 添加发出更新通知，对于同样topic支持状态进行更新
            StatusNumObservable.getInstance().notifyObservers(getSupportBean());
        }
    }
}
