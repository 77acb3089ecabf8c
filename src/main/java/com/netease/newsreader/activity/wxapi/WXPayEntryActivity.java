/*
 * Receives WeChat Pay results and forwards them to the WeChatPay singleton's callback. Intents
 * from onCreate and onNewIntent go to that singleton's API, which calls back onResp. onResp
 * converts the SDK error code into a payCode, passes it with the singleton's transaction id, then
 * releases the singleton and finishes.
 */
package com.netease.newsreader.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.nr.biz.pc.wallet.pay.base.WeChatPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private WeChatPay payManager;

    public WXPayEntryActivity() {
        // Fetched at construction, before onCreate runs. Every later use guards against it being
        // null.
        payManager = WeChatPay.getInstance();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (payManager != null) {
            payManager.getApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (payManager != null) {
            payManager.getApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //nothing to do
    }

    // 支付结果的回调
    @Override
    public void onResp(BaseResp resp) {
        // A null response returns early, with no release and no finish.
        if (resp == null) {
            return;
        }
        Logger.i("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // Only pay-type responses are reported. Any code other than OK or user cancel maps to
        // payCode 3, so ERR_AUTH_DENIED, for example, gives 3, just like the listed communication
        // and send failures.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (payManager != null && payManager.getCallback() != null) {
                int payCode = -1;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        payCode = 1;
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        payCode = 2;
                        break;

                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    default:
                        payCode = 3;
                        break;
                }
                payManager.getCallback().onPayResult(payCode, 2, payManager.getTransactionId());
            }
        }
        // Release runs for every non-null response, pay type or not, after the callback has
        // already read the transaction id.
        if (payManager != null) {
            payManager.release();
        }
        finish();
    }
}
