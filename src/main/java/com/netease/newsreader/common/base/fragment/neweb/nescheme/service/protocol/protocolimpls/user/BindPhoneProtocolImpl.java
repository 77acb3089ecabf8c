/*
 * Answers the web page's bindPhone protocol by opening the account phone-binding screen through
 * AccountRouter and passing its outcome to the supplied ResultCallback2. The held fragment both
 * hosts the started screen and receives its result. A success reports an empty payload; any other
 * outcome reports a fixed error message.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import android.content.Intent;

import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 绑定手机号（bindPhone）
 */

public class BindPhoneProtocolImpl implements NamedProtocol<NEObject> {
    private BaseWebFragmentH5 fragment;

    public BindPhoneProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEObject neObject, final ResultCallback2 callback) {
        // The args carry a fixed source label for the bind flow. If callback is null, the screen
        // still opens but its result is dropped.
        AccountRouter.startBindPhoneForResult(fragment,
                new AccountBindPhoneArgs().bindGalaxyFrom("WEB\u9875\u534f\u8bae\u7ed1\u5b9a\u624b\u673a\u53f7"),
                new TransferFragment.OnResultCallback() {
            @Override
            public void onResult(boolean suc, Intent data) {
                if (callback != null) {
                    if (suc) {
                        callback.onSuccess("");
                    } else {
                        callback.onError("\u7ed1\u5b9a\u5931\u8d25!");
                    }
                }
            }
        });
    }

    @Override
    public String getName5() {
        return "bindPhone";
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }
}
