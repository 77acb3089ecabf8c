/*
 * Receives WeChat SDK callbacks for login, share, incoming messages and mini-program launches.
 * Each intent from onCreate or onNewIntent goes to an IWXAPI created with the configured app id,
 * which calls back onReq or onResp. onReq turns an incoming message's extra text into a newsapp
 * URI and dispatches it, or records the scene of an outgoing share. onResp routes by error code
 * and response type: a login code goes to WXLoginSns, share outcomes go to ShareCallbackRegistry
 * as weixin or weixin_timeline, and mini-program extMsg becomes a dispatched URI. Every callback
 * ends by finishing the activity.
 */
package com.netease.newsreader.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.SnsLoginManager;
import com.netease.newsreader.support.sns.login.platform.wx.WXLoginSns;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.nr.base.activity.PushDispatchController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 本次分享是否分享到朋友圈
     */
    private boolean isTimelineShare = false;

    private IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(CoreContext.getContext(), getAppId(), true);
        // onNewIntent uses api without a null check, so it relies on onCreate having created it
        // first.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before it is handed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 获取微信 APPID
     */
    private String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getAppId();
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            WXMediaMessage mediaMessage = ((ShowMessageFromWX.Req) req).message;
            if (mediaMessage != null && !TextUtils.isEmpty(mediaMessage.messageExt)) {
                Uri uri = Uri.parse("newsapp://" + mediaMessage.messageExt);
                PushDispatchController.dispatchOuterUri(this, uri);
            }
        } else if (req instanceof SendMessageToWX.Req) {
            isTimelineShare = ((SendMessageToWX.Req) req).scene == SendMessageToWX.Req.WXSceneTimeline;
        }
        // Every request path, including unrecognised request types, finishes the activity.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A successful login hands the non-empty auth code to the registered WXLoginSns
                // for token exchange. If no template is registered, the code is dropped.
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    if (!TextUtils.isEmpty(code)) {
                        WXLoginSns loginSns = SnsLoginManager.getInstance().getTemplate(WXLoginSns.class);
                        if (loginSns != null) {
                            loginSns.fetchAccessToken(code);
                        }
                    }
                } else if (resp instanceof SendMessageToWX.Resp) {
                    // A successful share reports completion under the channel chosen by the flag
                    // recorded in onReq.
                    ShareCallbackRegistry.notifyComplete(isTimelineShare ? "weixin_timeline" : "weixin");
                } else if (resp instanceof WXLaunchMiniProgram.Resp) {
                    String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                    if (!TextUtils.isEmpty(extMsg)) {
                        // Same newsapp prefixing as in onReq, applied to the mini-program's
                        // returned extMsg.
                        PushDispatchController.dispatchOuterUri(this, Uri.parse("newsapp://" + extMsg));
                    }
                }
                break;
            // A cancelled share reports through notifyResult. A cancelled login restarts the login
            // flow instead of reporting anything.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp instanceof SendMessageToWX.Resp) {
                    ShareCallbackRegistry.notifyResult(isTimelineShare ? "weixin_timeline" : "weixin");
                } else if (resp instanceof SendAuth.Resp) {
                    WXLoginSns loginSns = SnsLoginManager.getInstance().getTemplate(WXLoginSns.class);
                    if (loginSns != null) {
                        loginSns.startLogin();
                    }
                }
                break;
            // Auth denial is reported only for shares. A denied login response takes no action.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp instanceof SendMessageToWX.Resp) {
                    ShareCallbackRegistry.notifyFail(isTimelineShare ? "weixin_timeline" : "weixin");
                }
                break;
            default:
                break;
        }
        // The activity finishes for every response code, including codes the switch ignores.
        finish();
    }
}
