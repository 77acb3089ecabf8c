/*
 * Loads a user's profile by user id and passes a SimpleProfileBean to the callback. loadProfile
 * returns without any callback when the id is empty or the request builder returns null. Otherwise
 * the parser deserializes the JSON and prunes the tab list in place before the listener sees the
 * bean. A null bean or a network error both end in onError.
 */
package com.netease.nr.biz.info.profile.interactor;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.base.interactor.BaseInteractor;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.TabFragmentFactory;

import java.util.Iterator;

public class ProfileInfoUseCase extends BaseInteractor {
    public ProfileInfoUseCase(RequestScope.RequestTag tag) {
        super(tag);
    }

    @Override
    protected void executeUseCase(Object aObject) {
        loadProfile((String) aObject);
    }

    protected void loadProfile(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Request2 request = RequestBuilder.buildUserCommentRequest(userId);
        // Neither this early return nor the empty-id one calls the callback, so a caller waiting
        // for a result gets nothing.
        if (request == null) return;
        ConfigTextRequest<SimpleProfileBean> infoRequest = new ConfigTextRequest<>(
                request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseResponse(response);
            }

            public SimpleProfileBean parseResponse(String response) {
                // GsonUtils may yield null for unparseable text. The listener then turns that null
                // into onError.
                SimpleProfileBean profileBean = GsonUtils.fromJson(response, SimpleProfileBean.class);
                if (profileBean != null && profileBean.getTabList() != null) {
                    // Drop tabs of unsupported types or without a name
                    Iterator<SimpleProfileBean.TabBean> iterator = profileBean.getTabList().iterator();
                    while (iterator.hasNext()) {
                        SimpleProfileBean.TabBean tabBean = iterator.next();
                        // Example: a null entry, a tab whose type is not in
                        // TabFragmentFactory.TAB_TYPES, or a tab with an empty name is removed.
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the loop.
                        if (tabBean == null || !TabFragmentFactory.TAB_TYPES.contains(tabBean.getType()) || TextUtils.isEmpty(tabBean.getName())) {
                            iterator.remove();
                        }
                    }
                }
                return profileBean;
            }
        });
        infoRequest.setListener(new ResponseListener<SimpleProfileBean>() {
            @Override
            public void onResponse(int code, SimpleProfileBean response) {
                // A non-null bean is delivered even if its tab list ends up empty after filtering.
                if (response != null) {
                    getCallback().onSuccess(response);
                } else {
                    getCallback().onError();
                }
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                getCallback().onError();
            }
        });
        RequestScope.addRequest(getListener()).add(infoRequest);
    }

}
