/*
 * Suggestion event reported as SUGG_ACT that holds the key and the suggestion id.
 */
package com.netease.newsreader.newarch.galaxy.bean.search;

import android.text.TextUtils;

public class SearchSuggestionEvent extends BaseSearchEvent {

    private String key;
    private String suggid;
    private String keyID;

    public SearchSuggestionEvent(String key, String id,String keyId) {
        this.key = key;
        this.suggid = id;
        // keyId is kept only when key is non-empty. For a null or empty key, keyID stays null.
        if(!TextUtils.isEmpty(key)) {
            this.keyID = keyId;
        }
    }

    @Override
    protected String getEventId() {
        return "SUGG_ACT";
    }
}
