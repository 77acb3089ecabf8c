/*
 * Starts the account verification screen for a phone number supplied by the web page and reports
 * whether verification succeeded. The scheme entry handle reads the number from an NEPhone bean
 * and answers through ResultCallback2. The bridge entry handleBridge takes the number from its
 * extra argument and answers by calling __newsapp_verifyphone_done on the page with true or false.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountVerifyArgs;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEVerifyProtocolImpl implements NamedProtocol<NEVerifyProtocolImpl.NEPhone>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public NEVerifyProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEPhone nePhone, final ResultCallback2 callback) {
        // A null bean or an empty number fails at once with the same fixed message as a failed
        // verification, and no screen is opened.
        if (nePhone != null && !TextUtils.isEmpty(nePhone.getPhoneNumber())) {
            AccountRouter.startVerifyForResult(fragment, new AccountVerifyArgs().phone(nePhone.getPhoneNumber()), new TransferFragment.OnResultCallback() {
                @Override
                public void onResult(boolean suc, Intent data) {
                    if (callback != null) {
                        if (suc) {
                            callback.onSuccess("");
                        } else {
                            callback.onError("\u8ba4\u8bc1\u5931\u8d25");
                        }
                    }
                }
            });
        } else if (callback != null) {
            callback.onError("\u8ba4\u8bc1\u5931\u8d25");
        }
    }

    @Override
    public String getName5() {
        return "verifyPhone";
    }

    @Override
    public Class<NEPhone> getDataClass() {
        return NEPhone.class;
    }

    @Override
    public boolean handleBridge(String method, String extra, String callback, final JsCallback jsCallback) {
        // Without a jsCallback nothing happens, not even the screen launch. An empty extra yields
        // __newsapp_verifyphone_done(false) at once; otherwise the screen's boolean result is
        // formatted in, e.g. a success gives __newsapp_verifyphone_done(true).
        if (jsCallback != null) {
            if (TextUtils.isEmpty(extra)) {
                jsCallback.evaluate(String.format("javascript:(function(){__newsapp_verifyphone_done(%s);})()", false));
            } else {
                AccountRouter.startVerifyForResult(fragment, new AccountVerifyArgs().phone(extra), new TransferFragment.OnResultCallback() {
                    @Override
                    public void onResult(boolean suc, Intent data) {
                        jsCallback.evaluate(String.format("javascript:(function(){__newsapp_verifyphone_done(%s);})()", suc));
                    }
                });
            }
        }
        // Returns true on every path, including when jsCallback is null.
        return true;
    }

    /**
     * Bean the scheme data is parsed into; phoneNumber is the only field read.
     */
    public static class NEPhone implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 7968375944357364761L;

        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
