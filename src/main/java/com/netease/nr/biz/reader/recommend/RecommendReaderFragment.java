/*
 * Follow-list screen that loads recommended readers page by page and shows them with the
 * follow-user adapter, under a title from the server. The parser in buildRequest turns each
 * recommended user into a FollowUserInfoBean, looks up the local follow status, and stores the
 * response title in a field. handleLoadedList puts that title on the top bar after the base class
 * has handled the rows. Both a tap and a long press open the user's profile.
 */
package com.netease.nr.biz.reader.recommend;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.newfollow.FollowListFragment;
import com.netease.nr.biz.pc.newfollow.adapter.FollowUserAdapter;
import com.netease.nr.biz.pc.newfollow.adapter.holder.FollowUserHolder;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.recommend.beans.RecommendReaderBean;
import com.netease.nr.biz.reader.recommend.beans.RecommendUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 推荐关注
 */

public class RecommendReaderFragment extends FollowListFragment {

    /**
     * Written by the response parser and read by handleLoadedList; it keeps its last value when a
     * later response yields no data or fails to parse.
     */
    private String title;

    @Override
    public boolean onItemLongClick(BaseViewHolder holder, Object o) {
        // A long press does the same as a tap, and returning true marks the event as consumed.
        onFollowUserClick(holder, (FollowUserInfoBean) o);
        return true;
    }

    @Override
    protected VolleyRequest<List<FollowUserInfoBean>> buildRequest(boolean isRefresh) {
        // Pages hold 20 items. A refresh starts at 0; otherwise the start is page index × 20, so
        // page index 2 asks for items from 40.
        ConfigRequest<List<FollowUserInfoBean>> configRequest = new ConfigRequest<>(
                RequestBuilder.buildStartSizeRequest(isRefresh ? 0 : getLoadPageIndex() * 20, 20),
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String response) {
                        return parseList(response);
                    }

                    public List<FollowUserInfoBean> parseList(String response) {
                        try {
                            RecommendReaderBean bean = GsonUtils.fromJson2(response, RecommendReaderBean.class);
                            // Both the response bean and its data section must pass
                            // CollectionUtils.valid; otherwise parsing falls through to return
                            // null.
                            if (CollectionUtils.valid(bean) && CollectionUtils.valid(bean.getData())) {
                                title = bean.getData().getTitle();
                                List<RecommendUserBean> list = bean.getData().getRecReaderList();
                                // A missing or empty recommendation list returns null rather than
                                // an empty list.
                                if (!CollectionUtils.valid(list)) {
                                    return null;
                                }
                                // Sized to the incoming count, but null entries are skipped, so
                                // the result can be shorter.
                                List<FollowUserInfoBean> followUserList = new ArrayList<>(list.size());
                                for (RecommendUserBean recomendBean : list) {
                                    if (recomendBean == null) {
                                        continue;
                                    }

                                    FollowUserInfoBean infoBean = new FollowUserInfoBean();
                                    infoBean.setUserId(recomendBean.getUserId());
                                    infoBean.setIncentiveInfoList(recomendBean.getIncentiveInfoList());
                                    infoBean.setNickName(recomendBean.getNick());
                                    //设置头像
                                    infoBean.setAvatar(recomendBean.getHead());
                                    //设置认证信息
                                    infoBean.setAuthInfo(recomendBean.getReaderCert());
                                    //设置用户类型
                                    infoBean.setUserType(recomendBean.getUserType());

                                    String ename;
                                    // For a type-2 user that has media info, that info is copied
                                    // and its ename is the follow-status key; any other user is
                                    // keyed by user id. For example, a type-1 user is looked up by
                                    // getUserId().
                                    if (recomendBean.getUserType() == 2 && recomendBean.getDyUserInfo() != null) {
                                        infoBean.setDyUserInfo(recomendBean.getDyUserInfo());
                                        ename = recomendBean.getDyUserInfo().getEname();
                                    } else {
                                        ename = recomendBean.getUserId();
                                    }
                                    //设置关注状态
                                    infoBean.setFollowStatus(FollowModel.getFollowStatus(ename));
                                    infoBean.setFrom("推荐关注列表");
                                    followUserList.add(infoBean);
                                }
                                return followUserList;
                            }
                        } catch (Exception e) {
                            // Any exception while parsing is logged and gives null, the same as a
                            // response without data.
                            Logger.error(getTag(), "Exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                        return null;
                    }

                });
        return configRequest;
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub vs) {
        // Empty state with a drawable and a string resource, with no action attached.
        return new StateViewStub(vs, R.drawable.alx, R.string.adc, 0, null);
    }

    @Override
    protected void handleLoadedList(boolean isNetResponse, boolean isRefresh, List<FollowUserInfoBean> entity) {
        Logger.info(getTag(), "isNetResponse:" + isNetResponse + ", isRefresh:" + isRefresh);
        super.handleLoadedList(isNetResponse, isRefresh, entity);
        // Runs after the base handling for every loaded list, cache or network, and shows whatever
        // title was last parsed.
        getTopBar().setTitle(title);
    }

    @Override
    protected ListAdapter2<FollowUserInfoBean, String> provideAdapter() {
        return new RecommendUserAdapter(getImageLoader());
    }

    @Override
    public void onFollowUserClick(BaseViewHolder<FollowUserInfoBean> holder, FollowUserInfoBean userInfoBean) {
        // Opens the profile by user id with a source label; the follow status is not changed here.
        NewsJumper.openProfile(getContext(), new ProfileArgs()
                .id(userInfoBean.getUserId())
                .from("推荐人列表")
        );
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The title starts empty and is replaced once a list loads.
        return TopBarFactoryKt.createTitleBar(this, "");
    }

    private class RecommendUserAdapter extends FollowUserAdapter {
        public RecommendUserAdapter(ImageManager imageManager) {
            super(imageManager);
        }

        @Override
        public BaseViewHolder createItemHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
            // Every item view type gets a RecommendUserHolder.
            return new RecommendUserHolder(imageManager, parent);
        }
    }

    private class RecommendUserHolder extends FollowUserHolder {
        public RecommendUserHolder(ImageManager imageManager, ViewGroup parent) {
            super(imageManager, parent);
        }
    }
}
