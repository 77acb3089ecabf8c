/*
 * Presenter for the recommend action on a status-number view. checkNetwork returns false and opens
 * the login page when no user is logged in. requestData opens the reader publish page: web items
 * go by link URL, and other types go by target id with source labels taken from the item's type
 * and origin. It then reports a click event. The count text shows the formatted recommend count or
 * the label "推荐". A support or linkage change adds one to the count and notifies observers.
 */
package com.netease.newsreader.common.base.view.recommend;

import android.content.Context;

import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.view.statusnum.StatusNumPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.date.StringUtils;

public class RecommendPresenter extends StatusNumPresenter<RecommendBean> {

    @Override
    public void requestData(Context context) {
        if (getData() == null) {
            return;
        }
        String gType = getData().getGType();
        String gFrom = getData().getGFrom();
        String targetId = getData().getTargetId();
        // For web items the target id is used as the link URL.
        if("web".equals(gType)){
            // If the router has no bridge, navigation is skipped but the click is still reported.
            AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if(bridge != null)
                bridge.gotoReaderPublishPageByLinkUrl(context, targetId);
        }else {
            String gFromStr = "";
            String gTargetType = "";
            // Video from the video detail page is labelled detail, and other video origins are
            // labelled list. Doc from the internal article detail page is labelled detail,
            // otherwise the label is empty. Any other type sends two empty labels.
            if("video".equals(gType)){
                gFromStr = "视频发布";
                gTargetType = "视频详情页".equals(gFrom) ? "详情页" : "列表页";
            }else if("doc".equals(gType)){
                gFromStr = "文章发布";
                gTargetType = "内部正文详情页".equals(gFrom) ? "详情页" : "";
            }

            AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
            if(bridge != null)
                bridge.gotoReaderPublishPageByTargetId(context, targetId, gFromStr, gTargetType);
        }

        reportRecommendClick(getData());
    }

    @Override
    public boolean checkNetwork(Context context) {
        // The superclass result is ignored; only the login state decides the return value.
        super.checkNetwork(context);
        if(!CommonManager.getInstance().getAccountManager().isLogin()){
            AccountRouter.startLogin(context, new AccountLoginArgs()
                    .galaxyLoginPageFrom("阅读家推荐")
                    .checkBindMobileStatus(false), LoginOptions.DEFAULT);
            return false;
        }
        return true;
    }

    private void reportRecommendClick(RecommendBean data){
        if(data == null){
            return;
        }
        String gFrom = data.getGFrom();
        String gType = data.getGType();
        // The support id is the same value as getTargetId.
        String targetId = data.getSupportId();

        if("web".equals(gType)){
            // Web target ids are URL-decoded before being reported.
            targetId = UrlUtils.decode(targetId);
        }
        GalaxyEventSender.sendRecommend(gFrom, gType, targetId, "recommend");
    }

    @Override
    public String getCountText(Context context) {
        if (null == getData()) {
            return "推荐";
        }
        int recommendNum = getData().getRecommendNum();
        // A positive count is formatted, for example 12; a count of 0 or less falls back to the
        // label.
        if (recommendNum > 0) {
            return StringUtils.formatCountString(context, String.valueOf(recommendNum));
        }
        return "推荐";
    }

    @Override
    protected void onSupported() {
        addRecommendNum();
    }

    @Override
    protected void onLinkageChanged(boolean selected) {
        addRecommendNum();
    }

    private void addRecommendNum(){
        if (null == getData()) {
            return;
        }
        int num = getData().getNum();
        int newNum = num + 1;
        // At Integer.MAX_VALUE the increment overflows to a negative number and is not stored, but
        // observers are still notified.
        if (newNum >= 0) {
            getData().setNum(newNum);
        }

        notifyObservers();
    }

}
