/*
 * Handles the down-vote button in the same way SupportStatusControl handles up-votes, but with
 * status 4 for voted and 3 for not voted. requestData sends the cancel or vote request, calls
 * onLinkageChanged or onSupported to change the bean and the local read-status mark, then
 * broadcasts the bean through StatusNumObservable. update receives broadcasts from other
 * presenters, mirrors matching changes, and clears this down-vote when an up-vote (status 2)
 * arrives for the same supportId. The count always moves by a fixed step of 1.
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
import com.netease.nr.biz.reader.common.ReaderApi;

import java.util.Observable;

public class UnSupportStatusControl extends StatusNumPresenter<UnSupportBean> {

    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public void requestData(Context context) {
        if (getData() == null) {
            return;
        }
        // Status 4 is set by onSupported, so a tap in that state withdraws the down-vote.
        if (getData().getStatus() == 4) {
            ConfigRequest directRequest = SupportRequestFactory.buildCancelUnsupportRequest(getData());
            if (directRequest != null) {
                VolleyManager.add(directRequest);
            }
            // The bean is changed before it is broadcast, so listeners see status 3.
            onLinkageChanged(false);
            GalaxyEventSender.sendRecommendCancel(getData().getRecommendId(), getSource());
            StatusNumObservable.getInstance().notifyObservers(getData());
        } else {
            //取消顶主文章
            if (ReadStatusUtils.isUpVoted(getData().getRecommendId())) {
                Request2 request2 = ReaderApi.cancelPraise(getData().getRecommendId());
                if (request2 != null) {
                    VolleyManager.add(new ConfigRequest(request2, BaseCodeMsgBean.class));
                }
            }
            ConfigRequest directRequest = SupportRequestFactory.buildUnsupportRequest(getData());
            if (directRequest != null) {
                VolleyManager.add(directRequest);
            }
            // onSupported changes the status and count before the stats event and broadcast read
            // the bean.
            onSupported();
            GalaxyEventSender.sendRecommendCai(getData().getRecommendId(), getSource());
            StatusNumObservable.getInstance().notifyObservers(getData());
        }
    }

    @Override
    protected String getCountText(Context context) {
        if (getData() == null) {
            return getDefaultText();
        }
        int count = getData().getUnsupportNum();
        // A positive count is formatted. A zero or negative count while down-voted shows count
        // plus 1, so 0 shows "1". Anything else shows the default label.
        if (count > 0) {
            return StringUtils.formatCountString(context, String.valueOf(count));
        } else if (4 == getData().getStatus()) {
            return String.valueOf(count + getIncrement());
        } else {
            return getDefaultText();
        }
    }

    @Override
    protected void onSupported() {
        if (getData() == null) {
            return;
        }
        // Returns early so a repeat call or a repeat broadcast cannot add a second point.
        if (getData().getStatus() == 4) {
            return;
        }
        getData().setStatus(4);
        getData().setLinkage(false);
        // The count rises by 1 and never drops below 0, and the down mark is written only when it
        // is not already set.
        int num = getData().getNum() + getIncrement();
        getData().setNum(num < 0 ? 0 : num);
        if (!ReadStatusUtils.isDownVoted(getData().getRecommendId())) {
            ReadStatusUtils.setDownStatus(getData().getRecommendId(), true);
        }
        notifyObservers();
    }

    @Override
    protected void onLinkageChanged(boolean linkage) {
        if (getData() == null) {
            return;
        }
        // Status 3 means not down-voted, so a second call does not subtract again.
        if (getData().getStatus() == 3) {
            return;
        }
        getData().setStatus(3);
        getData().setLinkage(linkage);
        // For example, a count of 0 gives -1, which is clamped to 0.
        int num = getData().getNum() - getIncrement();
        getData().setNum(num < 0 ? 0 : num);
        ReadStatusUtils.unmarkDown(getData().getRecommendId());
        notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        final StatusNumBean bean = (StatusNumBean) data;
        if (getData() == null || TextUtils.isEmpty(getData().getSupportId())) {
            return;
        }

        if (bean != null && !TextUtils.isEmpty(bean.getSupportId())) {
            //状态同步
            if (getData().getSupportId().equals(bean.getSupportId()) && !getData().equals(bean)) {
                if (bean.getStatus() == 4) {
                    onSupported();
                    return;
                } else if (bean.getStatus() == 3) {
                    onLinkageChanged(false);
                    return;
                }
            }
            //是否采用本地联动逻辑
            if (getData().getSupportId().equals(bean.getSupportId())) {
                // An up-vote (status 2) for the same item while this one is down-voted drops the
                // down-vote, with linkage set to true.
                if (bean.getStatus() == 2 && getData().getStatus() == 4) {
                    onLinkageChanged(true);
                    return;
                }
            }
        }
    }

    private String getDefaultText() {
        return "踩";
    }

    private int getIncrement() {
        return 1;
    }
}
