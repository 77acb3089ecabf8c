/*
 * Handles Yixin SDK share callbacks through BaseYXEntryActivity, which obtains its API from
 * getIYXAPI using the configured Yixin app id. onReq records whether an outgoing share targets the
 * timeline. onResp reports the outcome to ShareCallbackRegistry under yixin or yixin_timeline,
 * then finishes.
 */
package com.netease.newsreader.activity.yxapi;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;

import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

public class YXEntryActivity extends BaseYXEntryActivity {

    /**
     * 本次分享是否分享到朋友圈
     */
    private boolean isTimelineShare = false;

    @Override
    public void onReq(BaseReq yxBaseReq) {
        if (yxBaseReq instanceof SendMessageToYX.Req) {
            // Scene 1 is the only value that sets the timeline flag. Any other scene clears it.
            isTimelineShare = ((SendMessageToYX.Req) yxBaseReq).scene == 1;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type neither notify nor finish the activity.
        if (resp.getType() == 1) {
            switch (((SendMessageToYX.Resp) resp).errCode) {
                case 0:
                    ShareCallbackRegistry.notifyComplete(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                case -2:
                    ShareCallbackRegistry.notifyResult(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                // Codes -3 and -1 both report failure. Unlisted codes notify nothing but still
                // finish.
                case -3:
                case -1:
                    ShareCallbackRegistry.notifyFail(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                default:
                    break;
            }
            this.finish();
        }
    }

    @Override
    protected IYXAPI getIYXAPI() {
        return YXAPIFactory.createYXAPI(CoreContext.getContext(), NRSupport.getInstance().getSnsConfig().getYxAppId());
    }

}
