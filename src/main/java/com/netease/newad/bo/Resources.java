/*
 * Holds an ad's resource entries, each a typed list of URLs with an autoplay flag, parsed from a
 * JSON array by setResourcesList. The lookup methods scan that list for the first item whose type
 * number matches a ResourceType constant. They return that item's URLs, its first avatar URL or
 * its autoplay value. Until setResourcesList has been called the list is null, and every lookup
 * returns null or 0. After that it is a list, possibly empty, which each later call clears and
 * refills in place.
 */
package com.netease.newad.bo;

import com.netease.newad.em.ResourceType;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Resources implements Serializable {

    private static final String TAG = Resources.class.getName();
    static final long serialVersionUID =-2389001955882883100L;

    public static final String TAG_URLS = "urls";
    public static final String TAG_TYPE = "type";
    public static final String TAG_AUTOPLAY = "autoplay";

    private List<ResourcesItem> resourcesItemList = null;  //各类型的resources，使用列表

    public void setResourcesList(JSONArray resourcesList) {
        try {
            // Reusing and clearing the existing list means a null or empty argument leaves an
            // empty list rather than null; an exception partway through leaves the items added
            // before it.
            if (resourcesItemList != null) {
                resourcesItemList.clear();
            } else {
                resourcesItemList = new ArrayList<>();
            }
            if (resourcesList != null && resourcesList.length() > 0) {
                for (int i = 0; i < resourcesList.length(); i++) {
                    JSONObject resources = resourcesList.optJSONObject(i);
                    // Entries that are not JSON objects are skipped silently.
                    if (resources != null) {
                        ResourcesItem resourcesItem = new ResourcesItem();
                        JSONArray urls = resources.optJSONArray(TAG_URLS);
                        // An item without a non-empty "urls" array keeps urls null; each element
                        // is taken as text by optString.
                        if (urls != null && urls.length() > 0) {
                            String[] staticImageUrls = new String[urls
                                    .length()];
                            for (int j = 0; j < urls.length(); j++) {
                                staticImageUrls[j] = urls
                                        .optString(j);
                            }
                            resourcesItem
                                    .setUrls(staticImageUrls);
                        }
                        // A missing type defaults to -1 and a missing autoplay to 0; for example,
                        // {"type":2,"urls":["a","b"]} gives type 2, urls [a, b] and autoplay 0.
                        resourcesItem.setType(resources.optInt(
                                TAG_TYPE, -1));
                        resourcesItem.setAutoplay(resources.optInt(
                                TAG_AUTOPLAY, 0));
                        resourcesItemList.add(resourcesItem);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-setResourcesList方法-Exception-",e);
        }
    }

    public List<ResourcesItem> getResourcesItemList() {
        return resourcesItemList;
    }

    /**
     * 得到image的urls，如果resourcesItemList里面没有image类型，返回null
     */
    public String[] getImageUrls() {
        if (resourcesItemList == null) return null;

        // Returns the first IMAGE item's urls, which may themselves be null; later IMAGE items are
        // never consulted. The video, compressed-file and gif getters below follow the same
        // first-match rule.
        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.IMAGE.getType() == resourcesItem.getType()) {
                return resourcesItem.getUrls();
            }
        }

        return null;

    }

    /**
     * 得到video的urls，如果resourcesItemList里面没有video类型，返回null
     */
    public String[] getVideoUrls() {
        if (resourcesItemList == null) return null;

        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.VIDEO.getType() == resourcesItem.getType()) {
                return resourcesItem.getUrls();
            }
        }

        return null;
    }

    /**
     * 得到CompressedFile的urls，如果resourcesItemList里面没有CompressedFile类型，返回null
     */
    public String[] getCompressedFileUrls() {
        if (resourcesItemList == null) return null;

        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.COMPRESSED_FILE.getType() == resourcesItem.getType()) {
                return resourcesItem.getUrls();
            }
        }

        return null;
    }

    /**
     * Returns 0 both when no VIDEO item exists and when that item has autoplay 0, so callers
     * cannot tell these apart by the result.
     */
    public int getVideoAutoplay() {
        if (resourcesItemList == null) return 0;

        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.VIDEO.getType() == resourcesItem.getType()) {
                return resourcesItem.getAutoplay();
            }
        }

        return 0;
    }

    /**
     * 得到Gif的urls，如果resourcesItemList里面没有Gif类型，返回null
     */
    public String[] getGifUrls() {
        if (resourcesItemList == null) return null;

        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.GIF.getType() == resourcesItem.getType()) {
                return resourcesItem.getUrls();
            }
        }

        return null;
    }

    /**
     * Same rule as getVideoAutoplay, applied to the first GIF item.
     */
    public int getGifAutoplay() {
        if (resourcesItemList == null) return 0;

        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.GIF.getType() == resourcesItem.getType()) {
                return resourcesItem.getAutoplay();
            }
        }

        return 0;
    }

    public String getAvatar() {
        if (resourcesItemList == null) return null;

        // Only the first AVATAR item counts: if its urls are null or empty, the loop breaks and
        // null is returned, even when a later AVATAR item has URLs. With urls [x, y] the result is
        // x.
        for (ResourcesItem resourcesItem : resourcesItemList) {
            if (ResourceType.AVATAR.getType() == resourcesItem.getType()) {
                String[] avatars = resourcesItem.getUrls();

                //取第一个即可
                if (avatars != null && avatars.length >= 1) {
                    return avatars[0];
                }
                break;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "Resources{" +
                "resourcesItemList=" + resourcesItemList +
                '}';
    }

    /**
     * Inner class, so each item carries a reference to its enclosing Resources; the getters above
     * compare its type against ResourceType numbers.
     */
    public class ResourcesItem implements Serializable{
        static final long serialVersionUID =-2530415912709998828L;

        private String[] urls;
        private int type;
        /**
         * Copied from the JSON "autoplay" number; the lookups above return 0 when no matching item
         * exists.
         */
        private int autoplay;  //是否自动播放，默认0

        public String[] getUrls() {
            return urls;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAutoplay() {
            return autoplay;
        }

        public void setAutoplay(int autoplay) {
            this.autoplay = autoplay;
        }

        @Override
        public String toString() {
            return "ResourcesItem{" +
                    "urls=" + Arrays.toString(urls) +
                    ", type=" + type +
                    ", autoplay=" + autoplay +
                    '}';
        }
    }
}
