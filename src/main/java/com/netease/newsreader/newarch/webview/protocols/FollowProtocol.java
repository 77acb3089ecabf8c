/*
 * Sends the page's follow change through FollowModel.followWithContent and, once that request
 * reports back, answers with the followed state FollowModel then holds. The request is added to
 * the RequestScope for the tag from the constructor. When the request's callback runs, the page
 * callback gets success with a followed entry whether or not the request worked. The only extra
 * effect of a failure is a toast.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口名称：跟随
 * <p/>
 * 功    能：将跟随请求转化为客户端的原来的请求，并根据结果回调
 */

public class FollowProtocol implements NamedProtocol<FollowProtocol.FollowBean> {

    public FollowProtocol(Activity activity, String source, RequestScope.RequestTag requestManager) {
        this.activity = activity;
        this.source = source;
        this.requestManager = requestManager;
    }

    private Activity activity;
    private String source;
    private RequestScope.RequestTag requestManager;

    @Override
    public void handle(FollowBean bean, final ResultCallback2 callback) {
        //userType 不参与处理，同一个 id 传给两个参数
        final String userId = bean.getUserIdOrEname();
        boolean followToDo = bean.isFollowed();
        // An empty id stops here, before any request is built, and the error string goes to the
        // page.
        if (TextUtils.isEmpty(userId)) {
            callback.onError("userId is empty");
            return;
        }
        ConfigRequest<FollowResultBean> request = FollowModel.followWithContent(activity, userId, userId, followToDo, source, new FollowModel.FollowCallback<FollowResultBean>() {
            @Override
            public void onResult(boolean success, FollowResultBean data) {
                // Only a failed result shows a toast, chosen by the returned data's isToFollow
                // flag.
                if (!success) {
                    FollowModel.showFollowToast(data.isToFollow());
                }
                Map<String, Object> info = new HashMap<>();
                // Read back from FollowModel by id, not taken from success, so the page sees
                // whatever state FollowModel holds after the request. GetFollowStateProtocol uses
                // the same key.
                info.put("followed", FollowModel.isFollowed(userId));
                callback.onSuccess(info);
            }
        });
        // The request is sent only once it is added to the tag's scope here.
        RequestScope.addRequest(requestManager).add(request);
    }

    @Override
    public Class<FollowBean> getType() {
        return FollowBean.class;
    }

    @Override
    public String getName() {
        return "follow";
    }

    public static class FollowBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -9198417225503885134L;
        /**
         * followed and userIdOrEname are the only fields handle reads.
         */
        private boolean followed;
        private String userIdOrEname;
        private int userType;

        public FollowBean() {

        }

        public FollowBean(boolean followed, String userIdOrEname, int userType) {
            this.followed = followed;
            this.userIdOrEname = userIdOrEname;
            this.userType = userType;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public String getUserIdOrEname() {
            return userIdOrEname;
        }

        public void setUserIdOrEname(String userIdOrEname) {
            this.userIdOrEname = userIdOrEname;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
