/*
 * Supplies share short URLs. The tid-and-bundle form maps the share channel to a code, encodes the
 * document id and builds a GET request to UrlConfig.SHARE_URL_PAGE_URL with any extra params. It
 * returns the short URL from the parsed response, or a spare link from the bundle when there is
 * none. The other three methods delegate to ShareUrlUtils.
 */
package com.netease.newsreader.common.sns.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.sns.bean.ShareShortUrlBean;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.core.RequestBuilder;
import com.netease.newsreader.support.sns.share.callback.ShareBusiness;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.router.interfaces.annotation.RouterService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@RouterService
public class ShareShortUrlService implements ShareBusiness.ShortUrlHandler {

    @Override
    public String getShortUrl(Context context, String tid, Bundle bundle) {
        // An empty string is returned for an empty tid, a null or empty bundle, a missing
        // share_url_id or an unlisted channel; only the spare-link fallback can return null.
        if (TextUtils.isEmpty(tid) || bundle == null || bundle.isEmpty()) {
            return "";
        }
        String identify = bundle.getString("share_url_source");
        // The stored value must be a HashMap, or this cast throws ClassCastException.
        HashMap<String, String> params = (HashMap<String, String>) bundle.getSerializable("share_url_params");
        String docId = bundle.getString("share_url_id");
        if (TextUtils.isEmpty(docId)) {
            return "";
        }
        if (TextUtils.isEmpty(identify)) {
            identify = "default";
        }
        String shareType = null;
        // Helpers are checked in this order and the first match sets the code; for example, tid
        // "email" gives "mail", and an unmatched tid ends with an empty string.
        if (SnsShareHelper.isSina(tid)) {
            shareType = "wb";
        } else if (SnsShareHelper.isWeixin(tid)) {
            shareType = "wx";
        } else if (SnsShareHelper.isYixin(tid)) {
            shareType = "yx";
        } else if (SnsShareHelper.isQq(tid)) {
            shareType = "qq";
        } else if ("email".equals(tid)) {
            shareType = "mail";
        } else if (SnsShareHelper.isDashen(tid)) {
            shareType = "godlike";
        } else if ("lianxin".equals(tid)) {
            shareType = "lianxin";
        } else if ("wifikey".equals(tid)) {
            shareType = "wifikey";
        } else {
            return "";
        }
        if (!TextUtils.isEmpty(docId)) {
            try {
                // The id is Base64-encoded by StringUtils and then URL-encoded, so any
                // URL-reserved characters in its output are escaped; if the charset is rejected,
                // the raw id is kept.
                docId = URLEncoder.encode(StringUtils.encodeBase64(docId, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The format receives identify, shareType and the encoded id, in that order.
        String url = String.format(UrlConfig.SHARE_URL_PAGE_URL, identify, shareType, docId);
        RequestBuilder requestBuilder = new RequestBuilder(MethodType.GET);
        requestBuilder.setUrl(url);
        if (CollectionUtils.isNotNull(params) && !CollectionUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestBuilder.addFormParam(entry.getKey(), entry.getValue());
            }
        }
        Request2 ecRequest = requestBuilder.build();
        ConfigRequest<ShareShortUrlBean> configRequest = new ConfigRequest<>(ecRequest, new ResponseParser<ShareShortUrlBean>() {
            @Override
            public ShareShortUrlBean parseNetworkResponse(String url) {
                return toShortUrlBean(url);
            }

            public ShareShortUrlBean toShortUrlBean(String json) {
                return GsonUtils.fromJson2(json, ShareShortUrlBean.class);
            }
        });
        // execute returns the parsed bean itself, so this method waits for the request; a null
        // bean counts as no short URL.
        ShareShortUrlBean configBean = VolleyManager.execute(configRequest);

        String result;
        if (configBean == null) {
            result = "";
        } else {
            result = configBean.getShortURL();
        }
        if (TextUtils.isEmpty(result)) {
            String spareUrl = bundle.getString("sns_spare_sharelink");
            result = spareUrl;
        }
        return result;
    }

    @Override
    public boolean isNeedShortUrl(String url) {
        // True exactly for webshot URLs, the same test ShareImageHandler uses before shortening.
        return ShareUrlUtils.isWebshotUrl(url);
    }

    @Override
    public String getShortUrl(Context context, String url) {
        return ShareUrlUtils.getShortUrl(context, url);
    }

    @Override
    public String getShortUrl(Context context, Bundle bundle, boolean addLinkIdentifyYoudao) {
        return ShareUrlUtils.getShareWwwUrl(context, bundle, addLinkIdentifyYoudao);
    }

}
