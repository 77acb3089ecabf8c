/*
 * Builds the Request2 objects for the reader feature's link, comment, praise and tread calls but
 * does not send them; callers run them. The requests take three shapes. One is a GET with an id
 * formatted into the URL. Another is a form POST with a plain field. The rest are POSTs whose JSON
 * payload first passes through Encrypt.getEncryptedParams, then goes out either as the raw body
 * (link and comment adds) or as a single form field named "data" (praise and tread toggles). Every
 * method is static and keeps no state, so calls may come in any order.
 */
package com.netease.nr.biz.reader.common;

import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.reader.publish.bean.ReaderPublishBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderApi {
    public static final String PARSE_LINK_URL = UrlConfig.NEWS_API_HOST + "reader/api/link/parse";
    public static final String ADD_LINK_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/link/add";
    /**
     * The %s is replaced by the docId passed to getDocFigure.
     */
    public static final String DOC_FIGURE_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/getDocFigure?target=%s";

    public static final String PRAISE_ADD_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/praise/add";
    public static final String TREAD_ADD_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/tread/add";
    public static final String TREAD_REMOVE_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/tread/remove";

    /**
     * Format template whose %s takes a recommendId.
     */
    public final static String CARD_URL = UrlConfig.NEWS_API_HOST + "reader/api/recommend/card?recommendId=%s";

    public static Request2 getDocFigure(String docId) {
        // The cast selects the RequestFactory.get overload that takes a parameter list, so the
        // formatted target in the URL is the only input sent.
        return RequestFactory.get(String.format(DOC_FIGURE_URL, docId), (List<NameValueHolder>) null);
    }

    public static Request2 parseLink(String url) {
        // The url argument goes out unencrypted as the form field linkUrl.
        List<NameValueHolder> nameValueHolders = new ArrayList<>();
        nameValueHolders.add(new NameValueHolder("linkUrl", url));
        return RequestFactory.post(PARSE_LINK_URL, nameValueHolders);
    }


    /**
     * Packs the five arguments into one JSON object under the keys url, title, cover, viewpoint
     * and motifId, in that argument order, then encrypts it and posts it as the raw request body.
     */
    public static Request2 addLink(String docUrl, String posterUrl, String referenceImg, String postTxt, String incentiveId) {

        String encryptedParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json removes a key whose value is null, so a null argument is left out of the
            // payload rather than sent as null.
            jsonObject.put("url", docUrl);
            jsonObject.put("title", posterUrl);
            jsonObject.put("cover", referenceImg);
            jsonObject.put("viewpoint", postTxt);
            jsonObject.put("motifId", incentiveId);
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so encryption runs whether or not JSON building succeeded.
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        return RequestFactory.postBody(ADD_LINK_URL, encryptedParams);
    }

    /**
     * Posts to recommendDynamicAddUrl with the same encrypt-then-body scheme as addLink; docUrl
     * travels under the key targetId.
     */
    public static Request2 addComment(String docUrl, String commentTxt, String incentiveId, List<String> imgUrl, String video, ReaderPublishBean.CommentParam commentParam) {

        String encryptedParams = null;
        try {
            JSONArray jsonArray = null;
            // A null or empty image list leaves jsonArray null, and putting null drops the images
            // key, so no empty array is sent. For example, two URLs give images:[u1,u2], while an
            // empty list gives no images key.
            if (imgUrl != null && imgUrl.size() > 0) {
                jsonArray = new JSONArray();
                for (String url : imgUrl) {
                    jsonArray.put(url);
                }
            }

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("targetId", docUrl);
            jsonObject.put("viewpoint", commentTxt);
            jsonObject.put("motifId", incentiveId);
            jsonObject.put("images", jsonArray);
            jsonObject.put("video", video);
            // The nested commentParam object is added only when a CommentParam is given; its seven
            // getter values are copied, and any that return null are dropped from it.
            if (commentParam != null) {
                JSONObject commentParamJsonObject = new JSONObject();
                commentParamJsonObject.put("urstoken", commentParam.getUrstoken());
                commentParamJsonObject.put("ursid", commentParam.getUrsid());
                commentParamJsonObject.put("body", commentParam.getBody());
                commentParamJsonObject.put("ip", commentParam.getIp());
                commentParamJsonObject.put("fingerprintType", commentParam.getFingerprintType());
                commentParamJsonObject.put("fingerprint", commentParam.getFingerprint());
                commentParamJsonObject.put("modelId", commentParam.getModelId());
                jsonObject.put("commentParam", commentParamJsonObject);
            }
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        return RequestFactory.postBody(ApiUrls.RecommendApi.recommendDynamicAddUrl, encryptedParams);
    }

    /**
     * The payload is {"recommendId": id}, encrypted and then sent as the form field data rather
     * than as the raw body, unlike addLink.
     */
    public static Request2 praise(String recommendId) {
        String encryptedParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recommendId", recommendId);
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("data", encryptedParams));
        return RequestFactory.post(ApiUrls.RecommendApi.recommendPraiseAddUrl, params);
    }

    /**
     * Same payload and encoding as praise; only the endpoint differs.
     */
    public static Request2 cancelPraise(String recommendId) {
        String encryptedParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recommendId", recommendId);
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("data", encryptedParams));
        return RequestFactory.post(ApiUrls.RecommendApi.recommendPraiseRemoveUrl, params);
    }

    /**
     * Same payload and encoding as praise, posted to TREAD_ADD_URL.
     */
    public static Request2 tread(String recommendId) {
        String encryptedParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recommendId", recommendId);
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("data", encryptedParams));
        return RequestFactory.post(TREAD_ADD_URL, params);
    }

    /**
     * Same payload and encoding as tread, posted to TREAD_REMOVE_URL.
     */
    public static Request2 cancelTread(String recommendId) {
        String encryptedParams = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recommendId", recommendId);
            encryptedParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryptedParams = Encrypt.getEncryptedParams(encryptedParams);

        List<NameValueHolder> params = new ArrayList<>();
        params.add(new NameValueHolder("data", encryptedParams));
        return RequestFactory.post(TREAD_REMOVE_URL, params);
    }


}
