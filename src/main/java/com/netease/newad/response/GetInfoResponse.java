/*
 * Parses the ad request's answer. The base class reads the result code, the store object is kept
 * as raw JSON text, and each ad entry becomes an AdLocation; the getters hand out what parse
 * collected.
 */
package com.netease.newad.response;

import com.netease.newad.AdLocation;
import com.netease.newad.bo.AdItem;
import com.netease.newad.util.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the ad request: {"result":n, "ads":[ad item json, ...], "store":{...}}.
 */
public class GetInfoResponse extends AdResponse {
    static final long serialVersionUID = 2950441386711404545L;

    private List<AdLocation> adLocations = new ArrayList<>();
    private String store = "";

    public GetInfoResponse() {
        super(TYPE_GET_INFO);
    }

    @Override
    public void parse(JSONObject json) throws Exception {
        super.parse(json);
        JSONObject oStore = json.optJSONObject("store");
        // An absent or non-object store leaves an empty string, never null.
        store = oStore == null ? "" : oStore.toString();
        JSONArray ads = json.optJSONArray("ads");
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                JSONObject oAd = ads.optJSONObject(i);
                // Entries that are not objects are skipped, so [{...}, 5] yields at most one
                // location; an item that AdUtils cannot convert is dropped as well.
                if (oAd == null) {
                    continue;
                }
                AdItem adItem = AdUtils.jsonToAdItem(oAd);
                if (adItem != null) {
                    // Each location takes its category and location from the ad item itself, not
                    // from the request. The list is never cleared, so a second parse appends to
                    // it.
                    adLocations.add(new AdLocation(adItem, adItem.getCategory(), adItem.getLocation()));
                }
            }
        }
    }

    public List<AdLocation> getAdLocations() {
        return adLocations;
    }

    public String getStore() {
        return store;
    }
}
