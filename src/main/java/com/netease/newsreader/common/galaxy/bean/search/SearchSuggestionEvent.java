/*
 * Search event for a suggestion action. key and suggid are stored as given, but keyID is kept only
 * when key is non-empty, so a null or empty key leaves keyID null.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import android.text.TextUtils;

public class SearchSuggestionEvent extends BaseSearchEvent
{
    static final long serialVersionUID = 4150510335031497154L;
    private String key, suggid, keyID;

    public SearchSuggestionEvent(String key, String suggid, String keyID)
    {
        this.key = key;
        this.suggid = suggid;
        if (!TextUtils.isEmpty(key))
        {
            this.keyID = keyID;
        }
    }

    @Override
    protected String getEventId()
    {
        return "SUGG_ACT";
    }
}
