/*
 * Ends the local login session, and checks after login whether the account must bind a phone
 * number. logout queues a request built from the current passport, token and ssn. It then clears
 * the account and profile at once and marks the user logged out, without waiting for a reply.
 * checkNeedBindPhone runs only when the server config flag allows it. It queues an account-info
 * request parsed into NeedBindBean and opens the bind-phone screen when the reply says so.
 */
package com.netease.newsreader.common.account.anim;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.NeedBindBean;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;

public class AccountSessionHelper {
    public static void logout() {
        Logger.log(LogTagBuilder.create(NTTagCategory.LOGIN, "logout"), "do logout");
        // The credentials are read here, ahead of clearAccount below, so the request is built from
        // the session that is being ended.
        Request2 tokenRefreshOther = LoginRequests.requestTokenRefresh(CommonManager.getInstance().getAccountManager().getData().getPassport(),
                CommonManager.getInstance().getAccountManager().getData().getToken(),CommonManager.getInstance().getAccountManager().getData().getSsn());
        // A null request skips only the network call; the local clearing below still runs.
        if (tokenRefreshOther != null){
            //注销的Request2并不需要去处理返回结果，直接按照文本处理
            ConfigRequest<String> request =new ConfigRequest<>(tokenRefreshOther,new StringResponseParser());
            VolleyManager.add(request);
        }
        // Runs right after the request is queued, so local logout does not depend on the server
        // answering or succeeding.
        CommonManager.getInstance().getAccountManager().clearAccount();
        CommonManager.getInstance().getProfileManager().clearProfile();
        CommonManager.getInstance().getAccountManager().setLoginStatus(false);
    }

    public static void checkNeedBindPhone() {
        // When the switch is off, no request is sent and nothing opens.
        if(!ServerConfigManager2.getInstance().isLoginBindMobileNum()) {
            return;
        }
        Request2 checkNeedLoginReq = LoginRequests.requestAccountInfo();
        ConfigTextRequest<NeedBindBean> request = new ConfigTextRequest<>(checkNeedLoginReq, new ClassResponseParser<>(NeedBindBean.class));
        request.setListener(new DefaultResponseListener<NeedBindBean>() {
            @Override
            public void onResponse(int id, NeedBindBean response) {
                if (response == null) {
                    return;
                }
                // Only code "200" can lead to the bind screen; any other code is ignored, as is a
                // null response above.
                switch (response.getCode()) {
                    case "200":
                        if (response.getData() != null && response.getData().isNeedBind()) {
                            // The returned mobile pre-fills the username of the bind screen, which
                            // is started from the application context.
                            AccountRouter.startBindPhone(CoreContext.getContext(), new AccountBindPhoneArgs().username(response.getData().getMobile())
                                    .bindGalaxyFrom("登录绑定手机号"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        VolleyManager.add(request);
    }
}
