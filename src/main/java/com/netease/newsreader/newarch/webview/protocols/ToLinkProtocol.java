/*
 * Handles the page's "toLink" call by passing the link string unchanged to NewsJumper.openUrl.
 * Unlike OpenProtocol, no prefix is added, so the page must send a complete URL or scheme. A
 * success reply is sent after a non-empty link has been handed off.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 调起H5 或native内容
 */

public class ToLinkProtocol implements NamedProtocol<ToLinkProtocol.LinkBean> {

    private Context context;

    public ToLinkProtocol(Context context){
        this.context = context;
    }

    @Override
    public void handle(LinkBean bean, ResultCallback2 jsCallback2) {
        String link = bean.getLink();
        if(!TextUtils.isEmpty(link)){
            // Navigation starts before the success reply.
            NewsJumper.openUrl(context,link);
            jsCallback2.onSuccess(null);
        }
    }

    @Override
    public Class<LinkBean> getType() {
        return LinkBean.class;
    }

    @Override
    public String getName() {
        return "toLink";
    }

    public static class LinkBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 1996500915862111786L;
        private String link;
        private String title;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
