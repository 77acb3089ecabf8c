/*
 * Reports two reader actions, a support on content and a deep read of a detail page, to the server
 * as medal task events. Each submit method builds a request through the shared MedalTaskRequester
 * with type code "1" or "2" and queues it on Volley. When the response parses into a
 * MedalActiveTaskBean, it shows a floating MedalTaskView built from a bundle and turns on profile
 * permissions named in the response's interest list. The two response handlers are identical
 * copies. Errors are ignored, so a failed report shows nothing and changes no profile data.
 */
package com.netease.nr.biz.reader.medal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.base.floatnotice.FloatNoticeManager;
import com.netease.nr.biz.reader.common.widgets.support.SupportBean;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.medal.view.MedalTaskView;
import com.netease.nr.biz.reader.medal.dialog.MedalActiveTaskBean;
import com.netease.router.func.AccountUpdater;

import java.util.List;

/**
 * 奖章触发管理类
 */
public class MedalManager {

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create only one manager.
     */
    private static MedalManager instance;

    /**
     * Created once and reused for every submission; MedalTaskRequester keeps no fields, so sharing
     * it carries no per-request state.
     */
    private MedalTaskRequester requester;

    private MedalManager() {
        requester = new MedalTaskRequester();
    }

    public static synchronized MedalManager getInstance() {
        if (instance == null) {
            instance = new MedalManager();
        }
        return instance;
    }

    /**
     * 点赞支持
     */
    public void submitSupport(SupportBean bean) {
        // Skips the report when the bean is null, no user id is present (not logged in), or the
        // support target is empty or differs from the one fixed target string. This assumes the
        // profile manager's getData() is non-null.
        if (bean == null || TextUtils.isEmpty(CommonManager.getInstance().getProfileManager().getData().getUserId()) || TextUtils.isEmpty(bean.getSupportTarget()) || !bean.getSupportTarget().equals("jiangjiangdongtai")) {
            return;
        }
        // Type "1" marks a support event, matching the codes listed in MedalRequestParams.
        MedalRequestParams params = new MedalRequestParams(bean.getRecommendId(), "1");
        ConfigRequest request = requester.buildRequest(params);
        request.setListener(new ResponseListener() {
            @Override
            public void onResponse(int kind, final Object response) {
                // The parser returns null when the JSON cannot be read, and this instanceof check
                // also rejects null, so no view or profile change happens without a task bean.
                if (response instanceof MedalActiveTaskBean) {
                    final Bundle bundle = new Bundle();
                    // This key must match the one MedalTaskView reads from its bundle in
                    // adjustStatusBar, or the view shows no data.
                    bundle.putSerializable("medal_active_task", (MedalActiveTaskBean) response);
                    FloatNoticeManager.getInstance().show(bundle, new FloatNoticeManager.ViewFactory() {
                        @Override
                        public BaseDragLayout create(Context context, Bundle bundle) {
                            return new MedalTaskView(context, bundle);
                        }
                    }, 5);

                    // The update callback only sets permission flags to true and never clears
                    // them, and repeated entries are harmless. For example, a list of
                    // ["commentTail"] calls only setSmallTailPermission(true). A null or empty
                    // list returns the profile unchanged.
                    CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                        @Override
                        public BeanProfile call(BeanProfile bean) {
                            List<String> interestList = ((MedalActiveTaskBean) response).getInterestList();
                            if (CollectionUtils.isNotEmpty(interestList)) {
                                for (int i = 0; i < interestList.size(); i++) {
                                    if ("nineTop".equals(interestList.get(i))) {
                                        bean.setNineTopPermission(true);
                                    }
                                    if ("commentTail".equals(interestList.get(i))) {
                                        bean.setSmallTailPermission(true);
                                    }
                                }
                            }
                            return bean;
                        }
                    });
                }
            }

            @Override
            public void onError(int kind, VolleyError volleyError) {

            }
        });
        // The typed ConfigRequest is handed to Volley as a raw Request; results come back only
        // through the listener set above.
        VolleyManager.add((Request) request);
    }

    /**
     * 深度阅读
     */
    public void submitReaderDetail(ReaderDetailBean bean) {
        // Unlike submitSupport, only a null bean stops the report; there is no user id or support
        // target check.
        if (bean == null) {
            return;
        }
        // Type "2" marks a deep-read event.
        MedalRequestParams params = new MedalRequestParams(bean.getRecommendID(), "2");
        ConfigRequest request = requester.buildRequest(params);
        request.setListener(new ResponseListener() {
            @Override
            public void onResponse(int kind, final Object response) {
                // Same handling as submitSupport: it shows the floating task view and grants the
                // "nineTop" and "commentTail" permissions found in the interest list.
                if (response instanceof MedalActiveTaskBean) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("medal_active_task", (MedalActiveTaskBean) response);
                    FloatNoticeManager.getInstance().show(bundle, new FloatNoticeManager.ViewFactory() {
                        @Override
                        public BaseDragLayout create(Context context, Bundle bundle) {
                            return new MedalTaskView(context, bundle);
                        }
                    }, 5);

                    CommonManager.getInstance().getProfileManager().update(new AccountUpdater<BeanProfile, BeanProfile>() {
                        @Override
                        public BeanProfile call(BeanProfile bean) {
                            List<String> interestList = ((MedalActiveTaskBean) response).getInterestList();
                            if (CollectionUtils.isNotEmpty(interestList)) {
                                for (int i = 0; i < interestList.size(); i++) {
                                    if ("nineTop".equals(interestList.get(i))) {
                                        bean.setNineTopPermission(true);
                                    }
                                    if ("commentTail".equals(interestList.get(i))) {
                                        bean.setSmallTailPermission(true);
                                    }
                                }
                            }
                            return bean;
                        }
                    });
                }
            }

            @Override
            public void onError(int kind, VolleyError volleyError) {

            }
        });
        VolleyManager.add((Request) request);
    }
}
