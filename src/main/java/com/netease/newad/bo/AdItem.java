/*
 * Carries one ad's data as plain fields with defaults: empty strings, -1 for position and style
 * numbers, 0 for the time values. Alongside them are string constants holding the matching key
 * names, such as "adid". Two setters take raw JSON arrays and hand them to the owned AdMonitor and
 * Resources objects, which parse them in place; both objects are created with the item and no
 * setter here replaces them. reportFeedback sends a feedback event for the chosen options and then
 * drops the cached ads for this item's category and location.
 */
package com.netease.newad.bo;

import com.netease.newad.AdManager;
import com.netease.newad.event.BaseAdFeedbackEvent;
import com.netease.newad.tool.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdItem implements Serializable {
    /**
     * Used as the tag inside the log message written when reportFeedback fails.
     */
    private static final String TAG = "com.netease.newad.bo.AdItem";
    static final long serialVersionUID = 8188523759789604240L;
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_LOCATION = "location";
    public static final String TAG_POSITION = "position";
    public static final String TAG_NORM_STYLE = "norm_style";
    public static final String TAG_STYLE = "style";
    public static final String TAG_FROM = "from";
    public static final String TAG_ADID = "adid";
    public static final String TAG_TITLE = "title";
    public static final String TAG_SUB_TITLE = "sub_title";
    public static final String TAG_RELATEDACTIONLINKS = "relatedActionLinks";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_LIVE_USER = "live_user";
    public static final String TAG_LIVE_STATUS = "live_status";
    public static final String TAG_MONITOR = "monitor";
    public static final String TAG_IS_BACKUP = "is_backup";
    public static final String TAG_EXT_PARAM = "ext_param";
    public static final String TAG_SDKAD_ID = "sdkad_id";
    public static final String TAG_IS_SENSE = "is_sense";// 是否为感知广告
    public static final String TAG_KEY_WORDS = "key_words";
    public static final String TAG_VALIDATION = "validation";
    public static final String TAG_EXPIRE = "expire";
    public static final String TAG_ST = "st";
    public static final String TAG_USR_PROTECT_TIME = "usr_protect_time";
    public static final String TAG_RESOURCES = "resources";

    public static final String TAG_REQUESTTIME = "requestTime";
    public static final String TAG_FEEDBACKLIST = "feedbackList"; // 反馈项

    public static final String TAG_CONSTRAINT = "constraint";
    public static final String TAG_VISIBILITY = "visibility";
    public static final String TAG_COMMENT = "comments_area";

    private String adItemJsonStr = null;// 原始json字符串
    private String category = "";
    private String location = "";
    private int position = -1;  // 广告的位置.
    private int norm_style = -1;
    private int style = -1;
    private int from = -1;
    private String adid = "";       // 广告的唯一ID
    private String title = "";
    private String sub_title = "";
    private String content = "";
    private long live_user = -1L;
    private String live_status = "";
    /**
     * Unlike the string fields, this list and the other collection fields below (ext_param,
     * key_words, feedbackList, constraint, visibility, comments_area) start as null, so readers
     * must check for null before using them.
     */
    private List<RelatedActionLink> relatedActionLinks;     // 可支持的多个关联动作,列表形式
    private Map<String, String> ext_param;    // 额外的参数字段
    private AdMonitor adMonitor = new AdMonitor();   // 广告各服务端监测链接结构封装，统一提供方法进行上报
    private String sdkad_id = "";
    private int is_backup = 2;
    private int is_sense = 0;// 是否为感知广告
    private List<String> key_words;// 命中的关键字
    private long validation = 0;
    private long expire = 0;
    private long st = 0;
    private long usr_protect_time = 0;
    private long requestTime = 0;
    private List<AdFeedbackItem> feedbackList;// 广告反馈对象集合
    /**
     * Filled in place by setResourcesItemList rather than replaced, so getResources returns the
     * same object for the life of the item.
     */
    private Resources resources = new Resources();
    private boolean isCache = false; // 是否是用的缓存. 默认false.表示未使用缓存.

    /**
     * Arrays of string maps stored and returned by reference; this class neither copies nor parses
     * them.
     */
    private Map<String,String>[] constraint;
    private Map<String,String>[] visibility;
    private Comment comments_area;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNorm_style() {
        return norm_style;
    }

    public void setNorm_style(int norm_style) {
        this.norm_style = norm_style;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLive_user() {
        return live_user;
    }

    public void setLive_user(long live_user) {
        this.live_user = live_user;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getSdkad_id() {
        return sdkad_id;
    }

    public void setSdkad_id(String sdkad_id) {
        this.sdkad_id = sdkad_id;
    }

    public int getIs_backup() {
        return is_backup;
    }

    public void setIs_backup(int is_backup) {
        this.is_backup = is_backup;
    }

    public int getIs_sense() {
        return is_sense;
    }

    public void setIs_sense(int is_sense) {
        this.is_sense = is_sense;
    }

    public List<String> getKey_words() {
        return key_words;
    }

    public void setKey_words(List<String> key_words) {
        this.key_words = key_words;
    }

    public long getValidation() {
        return validation;
    }

    public void setValidation(long validation) {
        this.validation = validation;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getUsr_protect_time() {
        return usr_protect_time;
    }

    public void setUsr_protect_time(long usr_protect_time) {
        this.usr_protect_time = usr_protect_time;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public List<RelatedActionLink> getRelatedActionLinks() {
        return relatedActionLinks;
    }

    public void setRelatedActionLinks(List<RelatedActionLink> relatedActionLinks) {
        this.relatedActionLinks = relatedActionLinks;
    }

    public Map<String, String> getExt_param() {
        return ext_param;
    }

    public void setExt_param(Map<String, String> ext_param) {
        this.ext_param = ext_param;
    }

    public AdMonitor getAdMonitor() {
        return adMonitor;
    }

    /**
     * Does not keep the array itself. AdMonitor.setMonitorList clears its previous entries and
     * rebuilds them from this array, so a second call replaces the monitors rather than appending
     * to them.
     */
    public void setAdMonitorList(JSONArray monitorArray) {
        adMonitor.setMonitorList(monitorArray);
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * Parsing of the array is left entirely to the owned Resources object.
     */
    public void setResourcesItemList(JSONArray resourcesArray) {
        resources.setResourcesList(resourcesArray);
    }

    public Map<String,String>[] getConstraint() {
        return constraint;
    }

    public void setConstraint(Map<String,String>[] constraint) {
        this.constraint = constraint;
    }

    public Map<String,String>[] getVisibility() {
        return visibility;
    }

    public void setVisibility(Map<String,String>[] visibility) {
        this.visibility = visibility;
    }

    public Comment getComments_area() {
        return comments_area;
    }

    public void setComments_area(Comment comments_area) {
        this.comments_area = comments_area;
    }

    public String getAdItemJsonStr() {
        return adItemJsonStr;
    }

    public void setAdItemJsonStr(String adItemJsonStr) {
        this.adItemJsonStr = adItemJsonStr;
    }

    public void setFeedbackList(List<AdFeedbackItem> feedbackList) {
        this.feedbackList = feedbackList;
    }

    public List<AdFeedbackItem> getFeedbackList() {
        return feedbackList;
    }

    /**
     * Only the value 1 counts as a sense ad; the default 0 and any other value give false.
     */
    public boolean isSenseAd() {
        return is_sense == 1;
    }

    public boolean isCache() {
        return isCache;
    }

    // 标记该广告是否是用的缓存
    public void setCache(boolean cache) {
        isCache = cache;
    }

    /**
     * Reports the user's feedback on this ad and then clears its cache. Any exception, whether
     * from the event or from the cache removal, is logged and swallowed, so the caller never sees
     * a failure.
     */
    public void reportFeedback(List<AdFeedbackItem> selectedItemList) {
        try {
            // 未选择反馈项时使用默认反馈项 "default/0"
            if (null == selectedItemList || selectedItemList.size() == 0) {
                // A fresh list is built instead of adding to the argument, so a caller's empty
                // list is left unchanged.
                selectedItemList = new ArrayList<>();
                // "default/0" parses to name "default" and id 0, and toString on that item gives
                // back "default/0".
                selectedItemList.add(AdFeedbackItem.builder().covertStringToIntForPropertyVoluation("default/0"));
            }

            BaseAdFeedbackEvent adFeedbackEvent = new BaseAdFeedbackEvent();
            // The cache is cleared only after sendEvent returns normally; if sending throws,
            // control jumps to the catch and the cached ads for this category and location stay in
            // place.
            adFeedbackEvent.sendEvent(AdItem.this, selectedItemList);

            // 反馈之后清除当前 category + location 的广告缓存
            AdManager.getInstance().removeAdCache(getCategory(), getLocation());
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-reportFeedback方法-Exception-", e);

        }
    }
}
