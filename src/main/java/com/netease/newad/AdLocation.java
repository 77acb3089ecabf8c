/*
 * Pairs an AdItem with the category and location it was served for. It serializes all three into a
 * JSON string for the ad cache, with the TAG_ constants as keys.
 */
package com.netease.newad;

import com.netease.newad.bo.AdItem;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLocation implements Serializable {
    static final long serialVersionUID = -4679667395269999318L;
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_LOCATION = "location";
    public static final String TAG_ADITEM = "adItem";
    private static final String TAG = "AdLocation";
    private AdItem adItem;
    private String category;
    private String location;

    public AdLocation(AdItem adItem, String category, String location) {
        this.adItem = adItem;
        this.category = category;
        this.location = location;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * adLocation转json
     */
    public String toJson() {
        try {
            JSONObject oAdLocation = new JSONObject();
            oAdLocation.put(TAG_CATEGORY, category);
            oAdLocation.put(TAG_LOCATION, location);
            // The item's own JSON string is parsed and nested as an object, not stored as a
            // string.
            oAdLocation.put(TAG_ADITEM, new JSONObject(adItem.getAdItemJsonStr()));
            return oAdLocation.toString();
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-toJson"+"\u65b9\u6cd5-Exception-", e);
        }
        // Reached when any step fails, for example unparseable item JSON or a null adItem; callers
        // then get null instead of a string.
        return null;
    }

    /**
     * Delegates to the item, so adItem must be non-null.
     */
    public void setCache(boolean isCache) {
        adItem.setCache(isCache);
    }
}
