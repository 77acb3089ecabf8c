package com.netease.newsreader.newarch.webview.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 应用内跳转协议
 */

public class OpenProtocol implements NamedProtocol<OpenProtocol.OpenBean> {

    private Context context;

    public OpenProtocol(Context context) {
        this.context = context;
    }

    @Override
    public void handle(OpenBean bean, ResultCallback2 jsCallback2) {
        boolean result = false;
        String url = bean.getUrl();
        if (!TextUtils.isEmpty(url)) {
            result = true;
            NewsJumper.openUrl(context, "newsapp://nc/" + url);
        }
        jsCallback2.onSuccess(result);
    }

    @Override
    public Class<OpenBean> getType() {
        return OpenBean.class;
    }

    @Override
    public String getName() {
        return "open";
    }

    public static class OpenBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -688000911223838914L;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
