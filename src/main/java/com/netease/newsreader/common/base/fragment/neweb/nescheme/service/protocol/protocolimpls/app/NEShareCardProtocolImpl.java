/*
 * Handles the page's "shareCard" call by packing the share text, the card image request URL and
 * the share type into a Bundle. The bundle is shared through SnsShareHelper on the make_card
 * channel. Success with a null value is reported right after the share starts.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.app.Activity;
import android.os.Bundle;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEShareCardProtocolImpl implements NamedProtocol<NEShareCardProtocolImpl.ShareCardParam> {
    /**
     * Payload bean; the enclosing class reads its private fields directly, which Java permits for
     * nested classes.
     */
    public static class ShareCardParam implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -6089337370515425503L;
        private String requestImageUrl;
        private String shareText;
        private String shareType;

        public String getRequestImageUrl() {
            return requestImageUrl;
        }

        public void setRequestImageUrl(String requestImageUrl) {
            this.requestImageUrl = requestImageUrl;
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }
    }

    private Activity activity;

    /**
     * The activity is held as given and used for every share.
     */
    public NEShareCardProtocolImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(ShareCardParam param, ResultCallback2 callback) {
        // Neither param nor callback is null-checked, so both must be non-null.
        Bundle bundle = new Bundle();
        // Bundle keys are fixed strings; a null field is stored as a null value.
        bundle.putString("share_content", param.shareText);
        bundle.putString("get_share_card_url_full", param.requestImageUrl);
        bundle.putString("tag", param.shareType);
        SnsShareHelper.shareWithBundle(activity, "make_card", null, bundle, null);
        callback.onSuccess(null);
    }

    @Override
    public Class<ShareCardParam> getParamsClass() {
        return ShareCardParam.class;
    }

    @Override
    public String getName() {
        return "shareCard";
    }
}
