/*
 * Handles the page's "read" call by opening an e-book through BookHelper.openBook with the bean's
 * contentUrl. The book opens only when the context, the bean and a non-empty contentUrl are all
 * present. A success reply with a null result is sent in both cases, so the page cannot tell
 * whether anything opened.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.list.book.BookHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 调起电子书
 */

public class ToBookDetailProtocol implements NamedProtocol<ToBookDetailProtocol.BookInfoBean> {
    /**
     * Context passed to BookHelper.openBook; a null context skips the open.
     */
    private Context context;

    public ToBookDetailProtocol(Context context) {
        this.context = context;
    }

    @Override
    public void handle(BookInfoBean bean, ResultCallback2 jsCallback2) {
        if (context != null && bean != null && !TextUtils.isEmpty(bean.getContentUrl())) {
            BookHelper.openBook(context,bean.getContentUrl());
        }
        jsCallback2.onSuccess(null);
    }

    @Override
    public Class<BookInfoBean> getType() {
        return BookInfoBean.class;
    }

    @Override
    public String getName() {
        return "read";
    }

    public static class BookInfoBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -8594431064691771967L;
        private String contentUrl;

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }
    }
}
