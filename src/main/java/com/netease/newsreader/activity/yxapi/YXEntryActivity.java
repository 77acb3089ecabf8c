package com.netease.newsreader.activity.yxapi;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;

import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.a_2;
import im.yixin.sdk.api.b_2;
import im.yixin.sdk.api.d;
import im.yixin.sdk.api.f;
import im.yixin.sdk.api.g;

/**
 * A request of type f.a_2 whose c is 1 marks the share as timeline. Responses are reported only
 * when a() returns 1.
 */
public class YXEntryActivity extends BaseYXEntryActivity {

    /**
     * 本次分享是否分享到朋友圈
     */
    private boolean isTimelineShare = false;

    @Override
    public void a(a_2 yxBaseReq) {
        if (yxBaseReq instanceof f.a_2) {
            // Other request types leave the flag from the previous share in place.
            isTimelineShare = ((f.a_2) yxBaseReq).c == 1;
        }
    }

    @Override
    public void a(b_2 resp) {
        if (resp.a() == 1) {
            switch (((f.b_2) resp).a) {
                case 0:
                    ShareCallbackRegistry.notifyComplete(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                case -2:
                    ShareCallbackRegistry.notifyResult(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                case -3:
                case -1:
                    ShareCallbackRegistry.notifyFail(isTimelineShare ? "yixin_timeline" : "yixin");
                    break;
                default:
                    break;
            }
            // Only responses with a() == 1 close the activity; others leave it open.
            this.finish();
        }
    }

    @Override
    protected d a() {
        return g.a(CoreContext.getContext(), NRSupport.getInstance().getSnsConfig().getYxAppId());
    }

}
