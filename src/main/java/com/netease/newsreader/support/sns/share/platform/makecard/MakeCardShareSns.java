/*
 * Turns a share bundle into an image-preview intent for a generated share card. makeCardIntent
 * sends a GET request to the card endpoint and waits for the result. The request uses either a
 * complete URL, or a placeholder URL plus form parameters built from the bundle. From the
 * response's data object it reads cardUrl and shortUrl, writes them back into the same bundle, and
 * wraps the bundle in the intent. Requests are tagged with this instance so onLifeCycleEvent can
 * cancel any still pending. onShare then launches the intent on the UI thread through startIntent.
 */
package com.netease.newsreader.support.sns.share.platform.makecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.RequestBuilder;
import com.netease.newsreader.support.sns.share.platform.base.ShareSnsTemplate;
import com.netease.resources.ResourceIds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeCardShareSns extends ShareSnsTemplate {
    /**
     * The argument is cast to Intent, so it must be what buildShareData produced; a null from a
     * failed build only makes startIntent do nothing.
     */
    @Override
    public void onShare(Object obj) {
        startIntent((Intent) obj);
    }

    @Override
    public Object buildShareData(Bundle dataBundle) {
        return makeCardIntent(dataBundle);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    public Intent makeCardIntent(Bundle dataBundle) {
        // Proceeds when the bundle has the full card URL, or all three of id, placeholder URL and
        // type; otherwise null is returned. For example, a bundle holding only share_url_id and
        // get_share_card_type yields null with no request and no toast.
        if (dataBundle != null && ((dataBundle.containsKey("share_url_id") && dataBundle.containsKey("get_share_card_url_with_placeholder") && dataBundle.containsKey("get_share_card_type")) || dataBundle.containsKey("get_share_card_url_full"))) {
            RequestBuilder builder = new RequestBuilder(MethodType.GET);
            // When both forms are present the full URL wins, and then no dataid, type or extra
            // form parameters are added.
            if (dataBundle.containsKey("get_share_card_url_full")) {
                builder.setUrl(dataBundle.getString("get_share_card_url_full"));
            } else {
                builder.setUrl(dataBundle.getString("get_share_card_url_with_placeholder"));
                builder.addFormParam("dataid", dataBundle.getString("share_url_id"));
                // The int is sent as its decimal text, so a type of 3 becomes the parameter "3".
                builder.addFormParam("type", dataBundle.getInt("get_share_card_type") + "");
                // Optional extra parameters: each map entry becomes another form parameter after
                // dataid and type; an absent or empty map adds nothing.
                HashMap<String, String> getShareCardParam = (HashMap<String, String>) dataBundle.getSerializable("get_share_card_url_param");
                if (CollectionUtils.isNotNull((Object) getShareCardParam) && !CollectionUtils.isEmpty(getShareCardParam)) {
                    Iterator<Map.Entry<String, String>> iterator = getShareCardParam.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        builder.addFormParam(entry.getKey(), entry.getValue());
                    }
                }
            }
            ConfigRequest<Pair<String, String>> shareCardRequest = new ConfigRequest<Pair<String, String>>(builder.build(), new ResponseParser<Pair<String, String>>() {
                @Override
                public Pair<String, String> parseNetworkResponse(String response) {
                    // Either field missing becomes an empty string rather than failing the parse,
                    // while malformed JSON is caught and yields null.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getJSONObject("data") != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String cardUrl = data.has("cardUrl") ? data.getString("cardUrl") : "";
                            String shortUrl = data.has("shortUrl") ? data.getString("shortUrl") : "";
                            return new Pair<>(cardUrl, shortUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            // An existing tag is kept; otherwise this instance becomes the tag that
            // VolleyManager.cancelByTag(this) in onLifeCycleEvent matches.
            if (shareCardRequest.getTag() == null) {
                shareCardRequest.setRequestTag(this);
            }
            // The parsed pair is used on the next line, so the calling thread waits here for the
            // response or a null result.
            Pair<String, String> reponsePair = VolleyManager.executeSafely(shareCardRequest);
            // Only a missing card URL counts as failure; an empty shortUrl with a card URL still
            // continues.
            if (reponsePair == null || TextUtils.isEmpty(reponsePair.first)) {
                showToast(CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_make_card_fail));
                return null;
            }
            // The caller's bundle is modified in place: share_pic becomes the card URL, and
            // share_wap_url is replaced only when a short URL came back.
            dataBundle.putString("share_pic", reponsePair.first);
            if (!TextUtils.isEmpty(reponsePair.second)) {
                dataBundle.putString("share_wap_url", reponsePair.second);
            }
            Intent intent = new Intent();
            intent.setAction("com.netease.intent.action.imagepreview");
            // OtherShareSns's "more" builder reads force_img to send the image as a stream instead
            // of text.
            dataBundle.putBoolean("force_img", true);
            intent.putExtras(dataBundle);
            return intent;
        }
        return null;
    }

    /**
     * The launch is posted to the UI thread, and getActivity3() is called again when the runnable
     * runs.
     */
    public void startIntent(final Intent intent) {
        if (intent != null) {
            getActivity3().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity3().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onLifeCycleEvent() {
        super.onLifeCycleEvent();
        // Cancels card requests still in flight that were tagged with this instance.
        VolleyManager.cancelByTag(this);
    }
}
