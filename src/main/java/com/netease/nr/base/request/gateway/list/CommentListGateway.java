/*
 * Builds the request for one page of a document's comment list: a paging cursor, a limit, a fixed
 * ibc value, an optional group from server config and an optional wonderfulCommentId. The URL is
 * formatted from the comment-detail template, and BaseGateway.createRequest turns URL and
 * parameters into the Request2.
 */
package com.netease.nr.base.request.gateway.list;

import android.text.TextUtils;

import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.EnvKeys;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.gateway.base.BaseGateway;

import java.util.ArrayList;
import java.util.List;

public class CommentListGateway extends BaseGateway implements ListGateway {

    public Request2 requestComments(String docId, String cursor, int limit, String wonderfulCommentId) {
        List<NameValueHolder> nvs = new ArrayList<>();
        nvs.add(new NameValueHolder("cursor", cursor));
        // Sent as a decimal string, e.g. limit 20 becomes "20".
        nvs.add(new NameValueHolder("limit", String.valueOf(limit)));
        nvs.add(new NameValueHolder("ibc", "newsappandriod"));
        // Skipped when the config value is null or empty, as TextUtils.isEmpty covers both;
        // wonderfulCommentId below follows the same rule.
        String group = ServerConfigManager2.getInstance().getTieHotList();
        if (!TextUtils.isEmpty(group)) {
            nvs.add(new NameValueHolder("group", group));
        }
        if (!TextUtils.isEmpty(wonderfulCommentId)) {
            nvs.add(new NameValueHolder("wonderfulCommentId", wonderfulCommentId));
        }
        // The template receives the default env key first and docId second, in that order.
        String url = String.format(ApiUrls.CommentApi.commentDetailUrl, EnvKeys.getDefaultKey(), docId);
        return createRequest(url, nvs);
    }

}
