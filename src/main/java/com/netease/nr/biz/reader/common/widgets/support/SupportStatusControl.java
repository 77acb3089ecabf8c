/*
 * Turns taps on a support (up-vote) button into network requests, local count and status changes,
 * and broadcasts that keep other buttons for the same item in step. requestData picks the support
 * or cancel path from the current status, sends the matching requests, changes local state through
 * onSupported or onLinkageChanged, then pushes the bean to the shared StatusNumObservable. Each
 * presenter listening there reacts in update, so a down-vote on the same supportId clears this
 * up-vote. The step added or removed comes from getStepFor, which depends on the linkage flag set
 * through setLinkage2 and on the user's VIP state.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;
import com.netease.newsreader.common.base.view.statusnum.StatusNumObservable;
import com.netease.newsreader.common.base.view.statusnum.StatusNumPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.reader.common.ReaderApi;
import com.netease.nr.biz.reader.medal.MedalManager;

import java.util.Observable;

public class SupportStatusControl extends StatusNumPresenter<SupportBean> {

    private String source;

    /**
     * Chooses the step size that getStepFor uses when onSupported and onLinkageChanged change the
     * count. Set from outside through setLinkage2; it is separate from the bean's own linkage
     * value.
     */
    private boolean linkage;

    public void setSource(String source) {
        this.source = source;
    }

    public void setLinkage2(boolean linkage) {
        this.linkage = linkage;
    }

    @Override
    public void requestData(Context context) {
        // Both branches below read and change the bean, so nothing happens until data is bound.
        if (getData() == null) {
            return;
        }
        MedalManager.getInstance().submitSupport(getData());
        // Status 2 is the value onSupported sets, so a tap in that state cancels the support.
        if (getData().getStatus() == 2) {
            ConfigRequest directRequest = SupportRequestFactory.buildCancelSupportRequest(getData());
            if (directRequest != null) {
                VolleyManager.add(directRequest);
            }
            // Local state changes before the broadcast on the next lines, so observers get the
            // bean with its new status.
            onLinkageChanged(false);
            // Stats are skipped only when source equals this card source string; a null source
            // still sends them.
            if (!"文章页_卡片".equals(source)) {
                GalaxyEventSender.sendSupportZanAction(getData().getSupportId(), getData().getGFrom(), getData().getGType(), "cancel");
            }
            StatusNumObservable.getInstance().notifyObservers(getData());
        } else {
            //顶主文章
            if (ReadStatusUtils.isDownVoted(getData().getRecommendId())) {
                Request2 request2 = ReaderApi.cancelTread(getData().getRecommendId());
                if (request2 != null) {
                    VolleyManager.add(new ConfigRequest(request2, BaseCodeMsgBean.class));
                }
            }
            ConfigRequest directRequest = SupportRequestFactory.buildSupportRequest(getData());
            if (directRequest != null) {
                VolleyManager.add(directRequest);
            }
            onSupported();
            if (!"文章页_卡片".equals(source)) {
                GalaxyEventSender.sendSupportZanAction(getData().getSupportId(), getData().getGFrom(), getData().getGType(), "ding");
            }
            StatusNumObservable.getInstance().notifyObservers(getData());
        }
    }

    @Override
    public String getCountText(Context context) {
        if (getData() == null) {
            return getDefaultText();
        }
        int count = getData().getSupportNum();
        // A positive server count is shown in formatted form. A zero or negative count while
        // supported shows count plus the step; for example, 0 for a non-VIP user shows "1". Every
        // other case shows the default label.
        if (count > 0) {
            return StringUtils.formatCountString(context, String.valueOf(count));
        } else if (2 == getData().getStatus()) {
            return String.valueOf(count + getStepFor(linkage));
        } else {
            return getDefaultText();
        }
    }

    @Override
    protected void onSupported() {
        if (getData() == null) {
            return;
        }
        // Returns early when already supported, so a repeated call or broadcast cannot add the
        // step twice.
        if (getData().getStatus() == 2) {
            return;
        }
        getData().setStatus(2);
        getData().setLinkage(false);
        // For example, a VIP user with linkage false on a count of 10 gets 19; a negative result
        // is clamped to 0.
        int num = getData().getNum() + getStepFor(linkage);
        getData().setNum(num < 0 ? 0 : num);
        if (!ReadStatusUtils.isUpVoted(getData().getRecommendId())) {
            ReadStatusUtils.setUpStatus(getData().getRecommendId(), true);
        }
        notifyObservers();
    }

    @Override
    protected void onLinkageChanged(boolean linkage) {
        if (getData() == null) {
            return;
        }
        // Status 1 is what this method sets, so a repeat call does nothing. The step removed
        // follows the field this.linkage, not the argument, which only goes into the bean.
        if (getData().getStatus() == 1) {
            return;
        }
        getData().setStatus(1);
        getData().setLinkage(linkage);
        int num = getData().getNum() - getStepFor(this.linkage);
        getData().setNum(num < 0 ? 0 : num);
        ReadStatusUtils.unmarkUp(getData().getRecommendId());
        notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        final StatusNumBean bean = (StatusNumBean) data;
        if (getData() == null || TextUtils.isEmpty(getData().getSupportId())) {
            return;
        }

        // Reacts only to beans with the same non-empty supportId. The equals check means a bean
        // equal to this presenter's data never sets off a change here.
        if (bean != null && !TextUtils.isEmpty(bean.getSupportId())) {
            //状态同步
            if (getData().getSupportId().equals(bean.getSupportId()) && !getData().equals(bean)) {
                if (bean.getStatus() == 2) {
                    onSupported();
                    return;
                } else if (bean.getStatus() == 1) {
                    onLinkageChanged(false);
                    return;
                }
            }
            //是否采用本地联动逻辑
            if (getData().getSupportId().equals(bean.getSupportId())) {
                // Status 4 is what the down-vote presenter's onSupported sets. When it arrives
                // while this item is supported, the up-vote is dropped with linkage true.
                if (bean.getStatus() == 4 && getData().getStatus() == 2) {
                    onLinkageChanged(true);
                    return;
                }
            }
        }
    }

    /**
     * Returns 1 when linkage is set or the user is not VIP, and 9 for a VIP user without linkage.
     */
    public static int getStepFor(boolean linkage) {
        return linkage || !CommentUtils.isVipUser() ? 1 : 9;
    }

    protected String getDefaultText() {
        return "赞";
    }
}
