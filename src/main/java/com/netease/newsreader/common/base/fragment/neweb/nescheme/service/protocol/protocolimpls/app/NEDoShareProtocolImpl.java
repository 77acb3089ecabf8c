/*
 * Handles the page's "share" call. The JSON payload is read into NEDoShare, and a missing title is
 * filled from the page title. The tag is mapped to a share platform through ShareChannelManager,
 * and the fragment builds the share bundle that is passed to SnsShareHelper. Success is reported
 * as soon as sharing is started, not when it finishes; a missing activity, or one of the wrong
 * type, yields an error instead.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.text.TextUtils;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEDoShareProtocolImpl implements NamedProtocol<NEDoShareProtocolImpl.NEDoShare> {

    /**
     * Payload bean for the share call; tag selects the share platform and the other fields feed
     * the share bundle.
     */
    public static class NEDoShare implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 8569025859531821860L;
        private String imageUrl;
        private String title;
        private String text;
        private String url;
        private String tag;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    private BaseWebFragmentH5 fragment;


    public NEDoShareProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEDoShare value, ResultCallback2 callback) {
        // The host activity must be a FragmentActivity; a null fragment, a detached fragment and
        // any other activity type all end here.
        if (fragment == null || !(fragment.getActivity() instanceof FragmentActivity)) {
            if(callback != null) {
                callback.onError("activity 销毁");
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one gets the page title; the bean
        // is changed in place.
        if (TextUtils.isEmpty(value.getTitle())) {
            value.setTitle(fragment.getPageTitle());
        }
        // The platform code is resolved twice from the same tag, once for the share call and once
        // for the bundle; the image URL and the text each fill two slots of buildShareBundle.
        SnsShareHelper.shareWithBundle(fragment.getActivity(), ShareChannelManager.getPlatformFromCode(value.getTag()), null,
                fragment.buildShareBundle(ShareChannelManager.getPlatformFromCode(value.getTag()), value.getText(), value.getImageUrl(),
                        value.getUrl(), value.getImageUrl(), value.getTitle(), value.getText()), null);
        if(callback != null) {
            callback.onSuccess("");
        }
    }

    @Override
    public Class<NEDoShare> getParamsClass() {
        return NEDoShare.class;
    }

    @Override
    public String getName() {
        return "share";
    }
}
