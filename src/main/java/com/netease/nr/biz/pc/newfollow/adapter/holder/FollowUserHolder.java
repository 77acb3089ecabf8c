/*
 * Binds one followed-user row from a FollowUserInfoBean: setData fills the nickname, the auth or
 * level text, the avatar with its VIP or identity marks, a follow button and a push-subscription
 * icon. A bean with user type 2 takes its own path: it reserves width for a subscription tag,
 * falls back to getDyUserInfo's tdesc for the text, and follows by that info's ename and tid
 * instead of the user id. The follow button's callback writes the new status back into the bean,
 * so a later rebind shows it. A partial bind with payload 2 refreshes only the subscription icon.
 */
package com.netease.nr.biz.pc.newfollow.adapter.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

import java.util.List;

public class FollowUserHolder extends BaseViewHolder<FollowUserInfoBean> {
    public FollowUserHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.gl);
    }

    @Override
    public void bindWithPayloads(FollowUserInfoBean data, @NonNull List<Object> payloads) {
        super.bindWithPayloads(data, payloads);
        // Only the first payload is read, and it is cast to int, so callers must pass a non-empty
        // list whose first element is an Integer; any value other than 2 does nothing beyond the
        // super call.
        int payload = (int) payloads.get(0);
        switch (payload) {
            case 2:
                updateSubsIcon();
                break;
        }
    }

    @Override
    public void setData(FollowUserInfoBean bean) {
        super.setData(bean);
        if (bean == null) {
            return;
        }
        VipHeadView ciVip = findChildView(R.id.ew);
        MyTextView tvLvAuth = findChildView(R.id.bq2);
        NTESImageView2 niIdentify = findChildView(R.id.bq3);
        NameAuthView nameAuthView = findChildView(R.id.akh);
        View lineSpace = findChildView(R.id.in);
        // Holders are reused, so the divider is hidden explicitly for every bean that is not the
        // new-follower boundary.
        if (bean.isBoundaryNewFollower()) {
            ViewUtils.show(lineSpace);
            CommonManager.getInstance().getDeviceManager().setBgColor(lineSpace, R.color.e1);
        } else {
            ViewUtils.hide(lineSpace);
        }
        boolean showSubsTag = bean.getUserType() == 2;
        // 根据认证、VIP标识和订阅标签预留昵称的最大宽度
        int maxWidth = (int) DisplayUtils.dpToPx(170f);
        // Example: with both auth and VIP text plus the subscription tag, the budget is 170 - 12 -
        // 30 = 128 dp in pixels; with only one of auth or VIP and no tag it is 170 - 8 = 162 dp.
        // Each term is truncated to int on its own, so the pixel result can differ by a pixel or
        // two.
        if (maxWidth != 0) {
            boolean enableAuth = !TextUtils.isEmpty(bean.getAuthInfo());
            boolean enableVip = !TextUtils.isEmpty(bean.getVipInfo());
            if (enableAuth && enableVip) {
                maxWidth = maxWidth - (int) DisplayUtils.dpToPx(12f);
            } else if (enableAuth || enableVip) {
                maxWidth = maxWidth - (int) DisplayUtils.dpToPx(8f);
            }
            if (showSubsTag) {
                maxWidth = maxWidth - (int) DisplayUtils.dpToPx(30f);
            }
        }
        nameAuthView.bind(this, new NameAuthView.NameAuthParams()
                .name(bean.getNickName())
                .userId(bean.getUserId())
                .incentiveInfoList(bean.getIncentiveInfoList())
                .showSubsTag(showSubsTag)
                .nameMaxWidthPx(maxWidth));

        // For type 2, auth text wins, then the dy user info's tdesc; if neither exists desc stays
        // empty and bindAuthText collapses the view. Other users show the auth text, or else the
        // level text.
        if (showSubsTag) {
            String desc = "";
            if (!TextUtils.isEmpty(bean.getAuthInfo())) {
                desc = bean.getAuthInfo();
            } else if (bean.getDyUserInfo() != null) {
                desc = bean.getDyUserInfo().getTdesc();
            }
            bindAuthText(tvLvAuth, desc);
        } else {
            bindAuthText(tvLvAuth, !TextUtils.isEmpty(bean.getAuthInfo()) ? bean.getAuthInfo() : bean.getLevelInfo());
        }

        bindFollow(findChildView(R.id.a06), bean);
        bindVip(ciVip, niIdentify, bean);
        // Also run on a full bind so a reused holder does not keep the previous row's icon state.
        updateSubsIcon();
        CommonManager.getInstance().getDeviceManager().setTextColor(tvLvAuth, R.color.t8);
        CommonManager.getInstance().getDeviceManager().setImageRes((ImageView) findChildView(R.id.u5), R.drawable.b1);
    }

    /**
     * Empty text uses gone rather than hide, so the view takes no layout space; setStringIfChanged
     * avoids setting the same string again.
     */
    private void bindAuthText(MyTextView tvLvAuth, String text) {
        if (TextUtils.isEmpty(text)) {
            ViewUtils.gone(tvLvAuth);
        } else {
            ViewUtils.show(tvLvAuth);
            ViewUtils.setStringIfChanged(tvLvAuth, text);
        }
    }

    /**
     * The current account's user id identifies who follows, and the follow id identifies whom; the
     * view builder wires these params, the red standard style and the status callback together.
     */
    protected void bindFollow(FollowView followView, final FollowUserInfoBean bean) {
        final FollowParams param = new FollowParams();
        param.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
        // A type 2 bean without dy user info falls back to following by its plain user id.
        if (bean.getUserType() == 2 && bean.getDyUserInfo() != null) {
            param.setFollowId(bean.getDyUserInfo().getEname());
            param.setTid(bean.getDyUserInfo().getTid());
        } else {
            param.setFollowId(bean.getUserId());
        }
        param.setGFrom(bean.getFrom());
        param.setFollowStatus(bean.getFollowStatus());
        new FollowView.Builder()
                .withView(followView)
                .withStyle("standard_red")
                .withParams(param)
                .withCallback(new StatusView.StatusCallback<FollowParams>() {
                    @Override
                    public void onDataUpdated(FollowParams params, boolean textUpdated) {
                        // A null params update is ignored and leaves the bean's status unchanged.
                        if (params == null) {
                            return;
                        }
                        // Writing back into the adapter's bean keeps the status in step when the
                        // row is rebound after scrolling.
                        bean.setFollowStatus(params.getFollowStatus());
                    }
                })
                .build();
        // The button is hidden on the row whose user id equals the logged-in profile's user id or
        // ename, so a user never sees a follow button for themselves.
        ViewUtils.setVisibility(followView, CommonManager.getInstance().getProfileManager().getData().getUserIdOrEname().equals(bean.getUserId())
                ? View.GONE : View.VISIBLE);
    }

    private void bindVip(VipHeadView ciVip, NTESImageView2 niIdentify, FollowUserInfoBean bean) {
        // Shape and foreground ratio are set on every bind before the VIP state, because the view
        // may carry settings from a previous row.
        ciVip.setRoundAsCircle(true);
        ciVip.setFgWidthRatio(1.0f);
        // The VIP foreground and flag are set only when there is no auth info. With auth info,
        // niIdentify is shown and the VIP flag is cleared.
        if (TextUtils.isEmpty(bean.getAuthInfo())) {
            ViewUtils.gone(niIdentify);
            ciVip.setVipFg(CommonManager.getInstance().getDeviceManager().getDrawable(BaseApplication.getInstance(), R.drawable.a5e));
            ciVip.setVip(!TextUtils.isEmpty(bean.getVipInfo()));
        } else {
            ViewUtils.show(niIdentify);
            ciVip.setVip(false);
        }
        // Avatar data is passed last, after the round shape and VIP state are decided.
        ciVip.setOthersData(this, bean.getUserId(), bean.getAvatar());
    }

    /**
     * With no data or no getDyUserInfo, the icon is gone. It shows only when
     * the switch for that ename is 1 and system push is enabled.
     */
    private void updateSubsIcon() {
        // Every branch sets VISIBLE or GONE explicitly, so a recycled view never keeps another
        // row's icon.
        ImageView vSubscribe = findChildView(R.id.a_7);
        if (getData3() != null && getData3().getDyUserInfo() != null) {
            int subSwitch = FollowModel.getPushSwitch(getData3().getDyUserInfo().getEname());
            if (subSwitch == 1 && PushSwitch.isSystemPushEnabled()) {
                vSubscribe.setVisibility(View.VISIBLE);
                CommonManager.getInstance().getDeviceManager().setImageRes(vSubscribe, R.drawable.aey);
            } else {
                vSubscribe.setVisibility(View.GONE);
            }
        } else {
            vSubscribe.setVisibility(View.GONE);
        }
    }
}
