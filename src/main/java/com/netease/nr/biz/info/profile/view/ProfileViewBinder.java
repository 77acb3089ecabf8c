/*
 * Static helpers that push profile values into header widgets: VIP badge, name, auth badge, fan
 * count, intro text, medals, the edit button and the follow button. Each helper takes the target
 * views and plain values, so callers choose when to bind or rebind. The follow binder also
 * attaches a status listener that tells the presenter to show or hide recommendations and keeps
 * the recently-viewed follow list in step with the follow state.
 */
package com.netease.nr.biz.info.profile.view;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.head.AuthView;
import com.netease.newsreader.common.base.view.head.NameView;
import com.netease.newsreader.common.base.view.head.SubsTagView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.push.FollowPushView;
import com.netease.nr.biz.reader.profile.view.NRReadUnionFunView;

import java.util.List;

class ProfileViewBinder {

    /**
     * A non-empty vipInfo turns the badge on and adds 2dp of padding on every side, converted to
     * pixels with the display metrics. An empty or null value changes nothing, so a reused view
     * keeps its earlier VIP state.
     */
    static void setVipState(String vipInfo, VipHeadView headView) {
        if (!TextUtils.isEmpty(vipInfo)) {
            headView.setVip(true);
            headView.setVipBg(CommonManager.getInstance().getDeviceManager().getDrawable(headView.getContext(),  R.drawable.ac6));
            headView.setVipFg(CommonManager.getInstance().getDeviceManager().getDrawable(headView.getContext(), R.drawable.ac7));
            int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, BaseApplication.getInstance().getResources().getDisplayMetrics());
            headView.setPadding(p, p, p, p);
        }
    }

    /**
     * Packs the nickname and user id into a NameState and binds it under the given lifecycle
     * owner.
     */
    static void bindName(LifecycleOwner owner, NameView nameView, String nickName, String userId) {
        NameView.NameState nameState = new NameView.NameState();
        nameState.name = nickName;
        nameState.userId = userId;
        nameView.bind(owner, nameState);
    }
    static void bindAuth(LifecycleOwner owner, AuthView authView,
                         List<BeanProfile.AuthBean> authBeanList, String verifyInfo,
                         boolean hasVerify, String userId) {
        AuthView.AuthState authState = new AuthView.AuthState();
        authState.isSubs = hasVerify;
        authState.title = verifyInfo;
        authState.incentiveList = authBeanList;
        authState.userId = userId;
        authView.bind(owner, authState);
    }
    static void setSubsTagVisible(SubsTagView subsTagView, boolean hasVerify) {
        subsTagView.setVisibility(hasVerify?View.VISIBLE:View.GONE);
    }

    static void setFunNum(NRReadUnionFunView funNumView, int m) {
        funNumView.setFunNum(m);
    }
    /**
     * The fan count is always set. isHas true makes the view unclickable; false leaves its
     * clickability as it was.
     */
    static void setFunNumAndClickable(NRReadUnionFunView funNumView, int m, boolean isHas) {
        funNumView.setFunNum(m);
        if (isHas) {
            funNumView.setCanClick(false);
        }

    }

    /**
     * 订阅、取消订阅需要设置粉丝数
     */
    static void adjustFunNum(NRReadUnionFunView funNumView,boolean add) {
        if (funNumView != null) {
            int totalNum = funNumView.getFunNum();
            int result = totalNum;
            if (add) {
                result = totalNum + 1;
            } else {
                result = totalNum - 1;
            }
            if (result>=0) {
                funNumView.setFunNum(result);
            }
        }
    }
    static void bindFoldText(FoldTextView introView, boolean hasVerify, String verifyInfo) {
        // The intro is shown only for verified profiles with non-empty verify text; otherwise the
        // view is gone.
        if (!hasVerify||TextUtils.isEmpty(verifyInfo)) {
            ViewUtils.gone(introView);
        } else {
            ViewUtils.show(introView);
            introView.setText(verifyInfo);
        }
    }
    static void bindMedals(LinearLayout medalsGroup, BeanProfile.MedalInfo medalInfo) {
        // Old icons are cleared first so rebinding does not duplicate them. If the medal info or
        // its list is invalid, one 14dp placeholder icon is shown. Otherwise each non-null medal
        // adds a 14dp icon with a 4dp right gap, and null entries are skipped.
        medalsGroup.removeAllViews();
        if (!CollectionUtils.isValid(medalInfo) || !CollectionUtils.isValid(medalInfo.getIncentiveMedalList())) {
            ImageView view = new ImageView(medalsGroup.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(14), DensityUtils.dp2px(14));
            lp.rightMargin = DensityUtils.dp2px(4);
            view.setLayoutParams(lp);
            CommonManager.getInstance().getDeviceManager().setImageDrawable(view, R.drawable.aco);
            medalsGroup.addView(view);
        } else {
            List<BeanProfile.MedalInfo.Medal> medals = medalInfo.getIncentiveMedalList();
            for (int i = 0; i < medals.size(); i++) {
                BeanProfile.MedalInfo.Medal data = medals.get(i);
                if (data != null) {
                    NTESImageView2 view = new NTESImageView2(medalsGroup.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(14), DensityUtils.dp2px(14));
                    lp.rightMargin = DensityUtils.dp2px(4);
                    view.setLayoutParams(lp);
                    view.setNightType(1);
                    view.loadImage(data.getIcon(), false);
                    medalsGroup.addView(view);
                }
            }
        }
    }
    static void setFollowedText(MyTextView profileEdit, boolean isFollow) {
        ViewUtils.show(profileEdit);
        // Makes the view visible and picks one of two string resources depending on the follow
        // state.
        profileEdit.setText(isFollow ? R.string.abe : R.string.abd);
    }

    /**
     * 自己没有订阅 展示编辑按钮
     * 对方永远不可见
     */
    static void updateEditVisibility(MyTextView profileEdit, SimpleProfileBean profileBean) {
        // Only the viewer's own profile without a subscription shows the edit button; every other
        // profile hides it.
        if (!profileBean.isMyself() || profileBean.isSubs()) {
            ViewUtils.gone(profileEdit);
        }else{
            ViewUtils.show(profileEdit);
        }
    }

    /**
     * 绑定个人主页的关注按钮
     */
    static void bindFollowView(FollowPushView followFullView, SimpleProfileBean profile, ProfileContract.ProfileActions presenter,FollowView followView) {
        // If any of these three arguments is null, nothing is changed.
        if (followFullView == null || profile == null || presenter == null) {
            return;
        }

        if (profile.isMyself()){
            followFullView.setFollowViewVisible(false);
            followFullView.setLottieVisible(false);
        }else{
            followFullView.setFollowViewVisible(true);
            followFullView.setStatusListener(new StatusView.StatusCallback<FollowParams>() {
                @Override
                public void onDataUpdated(FollowParams data, boolean isStatusChange) {

                    // A real change into a secondary follow status shows recommendations and
                    // records the user as recently followed. Any non-secondary status hides them
                    // and removes the user, even without a change. A secondary status with no
                    // change does nothing.
                    if (isStatusChange&&FollowTypeUtil.isSecondaryType(data.getFollowStatus())){
                        presenter.onRecommendVisibilityChanged(true);
                        RecentlyViewedFollowManager.getInstance().addFollowUser(profile);
                    }else if (!FollowTypeUtil.isSecondaryType(data.getFollowStatus())){
                        presenter.onRecommendVisibilityChanged(false);
                        RecentlyViewedFollowManager.getInstance().removeFollowUser(profile);
                    }
                }
            });
            String followReason = "用户主页";

            String followId;
            // Subscribed accounts are followed by ename and others by user id; the same id is used
            // for the stored-status lookup and the follow params.
            if (profile.isSubs()){
                followId = profile.getEname();
            }else{
                followId = profile.getUserId();
            }

            // The stored follow state is encoded as 1 or 0 for the params builder.
            int followStatus = FollowModel.isFollowed(followId) ? 1 : 0;
            FollowParams followParams = FollowModel.buildFollowParamsWithStatus(followId,profile.getTid(),followStatus,followReason);
            FollowView.Builder builder=  new FollowView.Builder();
             builder.withParams(followParams).withCallback(followFullView).withView(followView)
                     .withStyle("standard_red").build();

            // The animation is visible only for a subscribed account that is already followed by
            // ename; all other cases hide it.
            if (profile.isSubs()) {
                if (FollowModel.isFollowed(profile.getEname())) {
                    followFullView.setLottieVisible(true);
                }else{
                    followFullView.setLottieVisible(false);
                }

            }else{
                followFullView.setLottieVisible(false);
            }
        }
    }

}
