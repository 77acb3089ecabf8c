/*
 * Builds the network requests for follow features and wires their parsing and result handling. The
 * two list loaders parse the full follow list, broadcast it under key_follow_status_changed with
 * first argument 1 and rebuild the local caches, yet hand back the raw response text. The two
 * toggle methods choose follow or unfollow from the status held before the call. When the server
 * answers code "200" they update params and the caches in the parser. Their listeners then
 * broadcast success with first argument 0, or restore the original status and toast, and report
 * through the callback. The paging loaders fetch following or follower pages.
 */
package com.netease.nr.biz.reader.follow.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.pc.newfollow.bean.FollowerListBean;
import com.netease.nr.biz.reader.follow.beans.FollowListBean;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.beans.NormalFollowListBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowListBean;
import com.netease.nr.biz.reader.follow.beans.SubjectFollowResultBean;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;
import com.netease.nr.biz.tie.comment.common.CommentRequestHelper;
import com.netease.nr.phone.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅创建请求
 */
public class FollowRequestFactory {

    /**
     * 获取订阅api接口
     */
    public static ConfigRequest loadFollowList() {
        // No request means nothing to send, and callers get null.
        Request2 request = RequestBuilder.buildReaderRequest();
        if (request == null) {
            return null;
        }
        return new ConfigRequest<>(request,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseFollowList(content);
                    }

                    public String parseFollowList(String data) {
                        try {
                            // A logged-out response is passed through without touching the cache.
                            if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                                return data;
                            }
                            FollowListBean followListBean = GsonUtils.fromJsonType(data, new TypeToken<FollowListBean>() {
                            });
                            if (followListBean != null && followListBean.getData() != null && followListBean.getData().size() > 0) {
                                List<FollowParams> results = null;
                                for (FollowListBean.FollowAllResultData resultData : followListBean.getData()) {
                                    // Entries that fail CollectionUtils.isNotNull are skipped.
                                    if (!CollectionUtils.isNotNull(resultData)) {
                                        continue;
                                    }
                                    // Type 1 entries are keyed by the numeric user id as a string
                                    // and stored with push switch 0; type 2 entries need
                                    // dyUserInfo and are keyed by its ename, with its tid and push
                                    // switch.
                                    if (resultData.getUserType() == 1) {
                                        FollowParams result = new FollowParams();
                                        result.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
                                        result.setFollowId(String.valueOf(resultData.getUserId()));
                                        result.setFollowStatus(1);
                                        result.setPushSwitch(0);
                                        // results stays null until the first kept entry, so a list
                                        // with no type 1 or type 2 entries is broadcast and saved
                                        // as null.
                                        results = results != null ? results : new ArrayList<FollowParams>();
                                        results.add(result);
                                    }
                                    if (resultData.getUserType() == 2 && CollectionUtils.isNotNull(resultData.getDyUserInfo())) {
                                        FollowParams result = new FollowParams();
                                        result.setUserId(CommonManager.getInstance().getAccountManager().getData().getUserId());
                                        result.setFollowId(resultData.getDyUserInfo().getEname());
                                        result.setTid(resultData.getDyUserInfo().getTid());
                                        result.setFollowStatus(1);
                                        result.setPushSwitch(resultData.getDyUserInfo().getPushSwitch());
                                        results = results != null ? results : new ArrayList<FollowParams>();
                                        results.add(result);
                                    }
                                }
                                NormalFollowListBean mFollowListBean = new NormalFollowListBean();
                                mFollowListBean.setResult(results);
                                // Observers are notified with the rebuilt list before the cache is
                                // cleared and refilled.
                                NRSupport.getInstance().getCache().notifyChange("key_follow_status_changed", 1, 0, mFollowListBean);
                                FollowCacheManager.getInstance().clearCache();
                                FollowCacheManager.getInstance().saveFollowList(results);
                            }
                        } catch (Exception e) {
                            // Any parse or cache failure is only printed; the raw response is
                            // still returned below.
                            e.printStackTrace();
                        }
                        return data;
                    }
                });

    }

    /**
     * 获取话题关注列表api
     */
    public static ConfigRequest loadSubjectFollowList() {
        // Logged out means no request, and callers get null.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            return null;
        }
        Request2 followListRequest = RequestBuilder.buildDefaultChannelRequest();
        return new ConfigRequest<>(followListRequest,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseSubjectFollowList(content);
                    }

                    public String parseSubjectFollowList(String data) {
                        SubjectFollowListBean bean = GsonUtils.fromJsonType(data,
                                new TypeToken<SubjectFollowListBean>() {
                                });
                        // Only a parsed bean notifies and rewrites the cache. A null parse leaves
                        // the topic cache as it was.
                        if (bean != null) {
                            NRSupport.getInstance().getCache().notifyChange("key_follow_status_changed", 1, 0, bean);
                            // clearFollowCache drops the current user's topic rows before
                            // saveSubjectFollows writes the new ones, so a response with an empty
                            // data list leaves the user with no cached topics.
                            FollowCacheManager2.getInstance().clearFollowCache();
                            FollowCacheManager2.getInstance().saveSubjectFollows(bean);
                        }
                        return data;
                    }
                });
    }

    /**
     * 关注普通用户请求
     */
    public static ConfigRequest<FollowResultBean> toggleFollow(final Context context, final FollowParams params,
                                                                    final FollowModel.FollowCallback<FollowResultBean> callback) {
        if (params == null) {
            return null;
        }
        // Captured before params changes, because the parser below overwrites params' status and
        // the listener needs the old value to roll back.
        final int originStatus = params.getFollowStatus();
        final String gFrom = params.getGFrom();
        final String followId = params.getContentId();
        // The direction comes from the current status: isPrimaryType true sends a follow request,
        // false an unfollow request, and isFollow carries that direction into the cache update and
        // the listener.
        final boolean isFollow = FollowTypeUtil.isPrimaryType(originStatus);
        final String jsondata = CommentRequestHelper.buildSignedToken();
        final String accountToken = CommonManager.getInstance().getAccountManager().getData().getToken();
        Request2 request = isFollow ? RequestBuilder.buildUserFollowRequest(params.getFollowId(), jsondata, accountToken) :
                RequestBuilder.buildUserUnfollowRequest(params.getFollowId(), jsondata, accountToken);
        ConfigRequest configRequest = new ConfigRequest<>(request,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseFollowResult(content);
                    }

                    public FollowResultBean parseFollowResult(String data) {
                        FollowResultBean result = GsonUtils.fromJson2(data, FollowResultBean.class);
                        // Success needs a non-empty body, a parsed bean and code "200"; otherwise
                        // the bean, possibly null, is returned and params and caches are left
                        // alone.
                        if (!TextUtils.isEmpty(data) && result != null && "200".equals(result.getCode())) {
                            FollowModel.refreshFollowLists(false);
                            params.setFollowStatus(result.getFollowStatus());
                            // For type 2 users params is re-keyed to the dyUserInfo ename and tid,
                            // so the lookups and cache writes below use that key rather than the
                            // id sent in the request.
                            if (result.getUserType() == 2 && result.getDyUserInfo() != null) {
                                params.setFollowId(result.getDyUserInfo().getEname());
                                params.setTid(result.getDyUserInfo().getTid());
                                params.setPushSwitch(FollowModel.getPushSwitch(params.getFollowId()));
                            }
                            // Read before the cache update on the next line, so updateFollowCount
                            // receives the state prior to this toggle.
                            boolean hadFollow = FollowModel.isFollowed(params.getFollowId());
                            // 更新 FollowCacheManager
                            FollowCacheManager.getInstance().updateFollowCacheData(params, isFollow);
                            FollowCacheManager.getInstance().updateFollowCount(hadFollow, isFollow);
                        }
                        return result;
                    }
                });

        configRequest.setListener(new ResponseListener<FollowResultBean>() {
            @Override
            public void onResponse(int requestType, FollowResultBean entity) {
                // A null parse result becomes an empty bean, whose missing code makes it count as
                // a failure below.
                if (entity == null) {
                    entity = new FollowResultBean();
                }
                entity.setToFollow(isFollow);
                final boolean followSuccess = "200".equals(entity.getCode());
                if (followSuccess) {
                    // Toggle results are broadcast with first argument 0, while the list loaders
                    // use 1.
                    NRSupport.getInstance().getCache().notifyChange("key_follow_status_changed", 0, 0, entity);
                    FollowModel.reportFollowGalaxy(entity, gFrom, followId);
                    if (entity.isToFollow()) {
                        SubscribeHelper.showFollowGuide(context, 2, gFrom);
                    }
                } else {
                    // On failure the bean carries the status params had before the request, so the
                    // callback sees the original state.
                    entity.setFollowStatus(originStatus);
                    FollowModel.showFollowToast(isFollow);
                }
                if (callback != null) {
                    callback.onResult(followSuccess, entity);
                }
            }

            @Override
            public void onError(int requestType, VolleyError error) {
                // Network errors build a bean with the requested direction and the original
                // status, report failure to the callback, then toast.
                FollowResultBean entity = new FollowResultBean();
                entity.setToFollow(isFollow);
                entity.setFollowStatus(originStatus);

                if (callback != null) {
                    callback.onResult(false, entity);
                }
                FollowModel.showFollowToast(isFollow);
            }
        });
        return configRequest;
    }

    /**
     * 关注话题请求
     */
    public static ConfigRequest<SubjectFollowResultBean> toggleSubjectFollow(final Context context, final FollowParams params,
                                                                              final String tid, final FollowModel.FollowCallback<SubjectFollowResultBean> callback) {
        if (params == null) {
            return null;
        }

        // Pre-call status, kept for the rollback on failure as in toggleFollow.
        final int followStatus = params.getFollowStatus();
        final boolean isFollow = FollowTypeUtil.isPrimaryType(followStatus);
        Request2 request = RequestBuilder.buildTopicFollowRequest(params.getFollowId(), isFollow);
        ConfigRequest configRequest = new ConfigRequest<>(request,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseSubjectFollowResult(content);
                    }

                    public SubjectFollowResultBean parseSubjectFollowResult(String data) {
                        SubjectFollowResultBean bean = GsonUtils.fromJson2(data, SubjectFollowResultBean.class);
                        if (bean != null && "200".equals(bean.getCode())) {
                            params.setUserId(params.getUserId());
                            // On code "200" params is re-keyed to the server's topic id and status
                            // before updateCache stores it, which upserts on follow and deletes on
                            // unfollow.
                            params.setFollowId(bean.getResult().getFavTopicId());
                            FollowModel.refreshFollowLists(false);
                            params.setFollowStatus(bean.getResult().getFavStatus());
                            // 保存到数据库
                            FollowCacheManager2.getInstance().updateCache(params, isFollow);
                            params.setPushSwitch(FollowModel.getSubjectStatus(params.getFollowId()));
                        }
                        return bean;
                    }
                });

        configRequest.setListener(new ResponseListener<SubjectFollowResultBean>() {
            @Override
            public void onResponse(int requestType, SubjectFollowResultBean entity) {
                // Ensures a non-null result object, so the getResult() calls below do not throw on
                // an empty or result-less response.
                if (entity == null) {
                    entity = new SubjectFollowResultBean();
                    entity.setResult(new SubjectFollowResultBean.Result());
                } else if (entity.getResult() == null) {
                    entity.setResult(new SubjectFollowResultBean.Result());
                }

                entity.setToFollow(isFollow);
                final boolean followSuccess = "200".equals(entity.getCode());
                if (followSuccess) {
                    GalaxyEventSender.sendSubjectFollow(entity.getResult().getFavTopicId(), params.getGFrom(), isFollow);
                    NRSupport.getInstance().getCache().notifyChange("key_follow_status_changed", 0, 0, entity);
                    if (entity.isToFollow()) {
                        // && binds tighter than ||: the push-switch dialog shows when home is the
                        // default tab and context is a MainActivity, or whenever the guide shade
                        // was already shown; otherwise the follow guide of type 1 appears.
                        if (NavigationModel.isDefaultTab("navi_home") && context instanceof MainActivity || ConfigDefault.getFollowMotifGuideShadeShowed()) {
                            FollowModel.showPushSwitchDialog(params.getFollowId(), params.getGFrom(), tid, context);
                        } else {
                            SubscribeHelper.showFollowGuide(context, 1, params.getGFrom());
                        }
                    }
                } else {
                    // Failure writes the pre-call status into the result.
                    entity.getResult().setFavStatus(followStatus);
                    FollowModel.showFollowToast(isFollow);
                }

                if (callback != null) {
                    callback.onResult(followSuccess, entity);
                }
            }

            @Override
            public void onError(int requestType, VolleyError error) {
                SubjectFollowResultBean entity = new SubjectFollowResultBean();
                entity.setResult(new SubjectFollowResultBean.Result());
                entity.setToFollow(isFollow);
                entity.getResult().setFavStatus(followStatus);
                // The topic id comes from params so SubjectFollowUpdater.updateFromResult can
                // still match this error result to its params.
                entity.getResult().setFavTopicId(params.getFollowId());

                if (callback != null) {
                    callback.onResult(false, entity);
                }

                FollowModel.showFollowToast(isFollow);
            }
        });
        return configRequest;
    }

    public static ConfigRequest loadFollowUsers(final int offset, final int limit, final String type) {
        Request2 request = null;
        String signJosn = CommentRequestHelper.buildSignedToken();
        String token = CommonManager.getInstance().getAccountManager().getData().getToken();
        // type must be "followList" or "followerList"; any other value leaves request null and the
        // method returns null.
        if ("followList".equals(type)) {
            request = RequestBuilder.buildFollowingPageRequest(offset, limit, signJosn, token);
        } else if ("followerList".equals(type)) {
            request = RequestBuilder.buildFollowerPageRequest(offset, limit, signJosn, token);
        }

        if (request == null) {
            return null;
        }
        return new ConfigRequest<>(request,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseFollowUsers(content);
                    }

                    // The parser branches on the same type, so each page is decoded with its
                    // matching bean; a failed parse yields null.
                    public List<FollowUserInfoBean> parseFollowUsers(String data) {
                        List<FollowUserInfoBean> result = null;
                        if ("followList".equals(type)) {
                            com.netease.nr.biz.pc.newfollow.bean.FollowListBean bean = GsonUtils.fromJson2(data,
                                    com.netease.nr.biz.pc.newfollow.bean.FollowListBean.class);
                            if (bean != null) {
                                result = bean.getFollowList();
                            }
                        } else if ("followerList".equals(type)) {
                            FollowerListBean bean = GsonUtils.fromJson2(data, FollowerListBean.class);
                            if (bean != null) {
                                result = bean.getFollowerList();
                            }
                        }
                        return result;
                    }
                });
    }

    public static ConfigRequest loadFollowUsersById(final int offset, final int limit, final String type, String uid) {
        Request2 request = null;
        String signJosn = "";
        String token = "";
        // Logged-out users still get a request, sent with empty token and signature strings.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            token = CommonManager.getInstance().getAccountManager().getData().getToken();
            signJosn = CommentRequestHelper.buildSignedToken();
        }
        // The same two type values pick the request builder here, and any other value returns
        // null.
        if ("followList".equals(type)) {
            request = RequestBuilder.buildUserFansPageRequest(uid, offset, limit, signJosn, token);
        } else if ("followerList".equals(type)) {
            request = RequestBuilder.buildUserFollowedPageRequest(uid, offset, limit, signJosn, token);
        }

        if (request == null) {
            return null;
        }
        return new ConfigRequest<>(request,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String content) {
                        return parseFollowUsers(content);
                    }

                    public List<FollowUserInfoBean> parseFollowUsers(String data) {
                        List<FollowUserInfoBean> result = null;
                        if ("followList".equals(type)) {
                            com.netease.nr.biz.pc.newfollow.bean.FollowListBean bean = GsonUtils.fromJson2(data,
                                    com.netease.nr.biz.pc.newfollow.bean.FollowListBean.class);
                            if (bean != null) {
                                result = bean.getFollowList();
                            }
                        } else if ("followerList".equals(type)) {
                            FollowerListBean bean = GsonUtils.fromJson2(data, FollowerListBean.class);
                            if (bean != null) {
                                result = bean.getFollowerList();
                            }
                        }
                        return result;
                    }
                });
    }
}
