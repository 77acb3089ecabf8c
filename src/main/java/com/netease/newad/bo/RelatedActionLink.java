/*
 * Parses one JSON action-link object (type, title, url, icons, display corner and extra
 * parameters) into a serializable value object. The constructor does all the work. Plain fields
 * are copied via setters, and the "group" number is mapped to an ActionShowPosition corner.
 * "link_ext_param" is read either as nested groups of sub-links or as a flat string map, never
 * both. Sub-links are built by calling this same constructor recursively, so they can nest
 * further. Any parsing exception is logged and leaves the fields filled so far, with the rest at
 * their defaults.
 */
package com.netease.newad.bo;

import com.netease.newad.tool.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedActionLink implements Serializable {

    private static final String TAG = RelatedActionLink.class.getName();
    static final long serialVersionUID =-8273164177204809791L;

    private static final String TAG_TYPE = "type";
    private static final String TAG_TITLE = "title";
    private static final String TAG_URL = "url";
    private static final String TAG_ICON = "icon";
    private static final String TAG_ICON_NIGHT = "icon_night";
    private static final String TAG_SHOW_POSITION = "group";
    private static final String TAG_LINK_EXT_PARAM = "link_ext_param";

    //type取值：下载：download；微博详情：detail；webview：普通：landing_page，多链：landing_page_multi；
    //视图大图，也就是查看地图:view_map; 点击拨打电话：click_call；表单：click_form； 跳转app：toApp；跳转京东：toJingDong;反馈意见：feedback
    private String type = "";
    private String title = "";
    private String url = "";

    private String icon = "";
    private String iconNight = "";
    private ActionShowPosition showPosition = ActionShowPosition.ActionShowPositionRightBottom; //1：右下；2：左下；3：左上；4：右上；其他值按右下处理
    private Map<String, String> link_ext_param;

    /**
     * Raw list whose elements are ArrayLists of RelatedActionLink, one per non-empty inner
     * landing_urls group; it stays empty when there are no such groups.
     */
    private ArrayList subRelatedActionLinkArray = new ArrayList();  //link_ext_param有landing_urls取值时，每组链接解析成一个RelatedActionLink列表

    //商详扩展字段
    public static final String EXT_PARAM_FULLSCREEN ="fullscreen";
    public static final String EXT_PARAM_CLOSEOPENER ="closeOpener";

    //landing_urls为二维数组，每个内层数组解析成RelatedActionLink列表，保存在subRelatedActionLinkArray中
    public static final String EXT_PARAM_LANDING_URLS ="landing_urls";

    public static final String  TYPE_VIEWMAP_LBS ="view_map";
    public static final String  TYPE_DOWNLOAD="download";
    public static final String  TYPE_DETAIL="detail";
    public static final String  TYPE_LANDING_PAGE="landing_page";
    public static final String  TYPE_LANDING_PAGE_MULTI="landing_page_multi";
    public static final String  TYPE_CLICK_CALL="click_call";
    public static final String  TYPE_CLICK_FORM="click_form";
    public static final String  TYPE_FEEDBACK="feedback";
    public static final String  TYPE_TO_APP="toApp";
    public static final String  TYPE_TO_JINGDONG="toJingDong";

    public enum ActionShowPosition implements Serializable{
        ActionShowPositionRightBottom (1),  //右下
        ActionShowPositionLeftBottom (2), //左下
        ActionShowPositionLeftTop (3),  //左上
        ActionShowPositionRightTop (4),  //右上
        /**
         * Sentinel returned by getActionShowPosition for unknown values; setShowPosition turns it
         * into RightBottom, so neither the default nor the setter ever leaves the field holding
         * it.
         */
        ActionShowPositionNone(Integer.MAX_VALUE);  //没数据

        private int showPosition;
        ActionShowPosition(int showPosition) {
            this.showPosition = showPosition;
        }
        public int getShowPosition(){
            return showPosition;
        }

        /**
         * Linear search over the constants by their number; an unmatched value such as 0 or 7
         * yields ActionShowPositionNone, and so does Integer.MAX_VALUE, since that is None's own
         * number.
         */
        public static ActionShowPosition getActionShowPosition(int value){
            for (ActionShowPosition actionShowPosition:ActionShowPosition.values()){
                if (actionShowPosition.getShowPosition()==value){
                    return actionShowPosition;
                }
            }
            return ActionShowPositionNone;
        }
    }

    public RelatedActionLink(JSONObject relatedActionLink) {
        try {
            // optString yields "" for a missing key, so type, title and url end up empty rather
            // than null.
            setType(relatedActionLink.optString(TAG_TYPE));
            setTitle(relatedActionLink.optString(TAG_TITLE));
            setUrl(relatedActionLink.optString(TAG_URL));
            // isNull is true both for a missing key and for JSON null, so in those cases the icon
            // fields keep their "" defaults and showPosition stays RightBottom.
            if (!relatedActionLink.isNull(TAG_ICON)) {
                setIcon(relatedActionLink.optString(TAG_ICON));
            }
            if (!relatedActionLink.isNull(TAG_ICON_NIGHT)) {
                setIconNight(relatedActionLink.optString(TAG_ICON_NIGHT));
            }
            if (!relatedActionLink.isNull(TAG_SHOW_POSITION)) {
                // optInt returns 0 for a non-numeric value, which setShowPosition maps to
                // RightBottom; "group": 3 gives ActionShowPositionLeftTop.
                setShowPosition(relatedActionLink.optInt(TAG_SHOW_POSITION));
            }
            JSONObject jsonExtParam= relatedActionLink.optJSONObject(TAG_LINK_EXT_PARAM);
            if (jsonExtParam!=null){
                // optString returns the value's text, so landing_urls may be either a nested JSON
                // array or a string holding one; either way it is reparsed into urlsArray.
                String  urlString = jsonExtParam.optString(EXT_PARAM_LANDING_URLS);
                if (urlString!=null&&urlString.length()>0){
                    JSONArray urlsArray = new JSONArray(urlString);
                    if (urlsArray.length() > 0) {
                        for (int i = 0; i < urlsArray.length(); i++) {
                            // getJSONArray and getJSONObject throw when an element has the wrong
                            // type; the outer catch then logs the error and abandons the remaining
                            // groups, keeping those already added. Example: [[{a},{b}],[],[{c}]]
                            // yields two lists, of sizes 2 and 1, because empty groups are
                            // skipped.
                            JSONArray array = urlsArray.getJSONArray(i);
                            if (array != null&&array.length()>0) {
                                ArrayList subRelatedActionList = new ArrayList();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object = array.getJSONObject(j);
                                    if (object != null) {
                                        RelatedActionLink subRelatedActionLink =new RelatedActionLink(object);
                                        subRelatedActionList.add(subRelatedActionLink);
                                    }
                                }
                                if (subRelatedActionList.size()>0){
                                    subRelatedActionLinkArray.add(subRelatedActionList);
                                }
                            }
                        }
                    }
                }else{
                    //读取扩展参数
                    Map<String, String> linkExtParam = new HashMap<>();
                    // Reached only when landing_urls is absent or empty, so link_ext_param stays
                    // null whenever sub-links are parsed. Each key is copied with optString, so
                    // nested objects or numbers are stored as their text; for example,
                    // {"fullscreen":1} becomes "1".
                    Iterator<String> i = jsonExtParam.keys();
                    while (i.hasNext()) {
                        String key = i.next();
                        String value = jsonExtParam.optString(key);
                        linkExtParam.put(key, value);
                    }
                    setLink_ext_param(linkExtParam);
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-RelatedActionLink方法-Exception-",e);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public String getIcon() {
        return icon;
    }
    public String getIconNight() {
        return iconNight;
    }

    /**
     * Unknown numbers fall back to ActionShowPositionRightBottom rather than None; for example, 2
     * gives LeftBottom while 5 gives RightBottom.
     */
    public void setShowPosition(int showPosition) {
        ActionShowPosition actionShowPosition = ActionShowPosition.getActionShowPosition(showPosition);
        if (actionShowPosition!=ActionShowPosition.ActionShowPositionNone){
            this.showPosition = actionShowPosition;
        }else{
            this.showPosition = ActionShowPosition.ActionShowPositionRightBottom;
        }

    }

    public ActionShowPosition getShowPosition() {
        return showPosition;
    }

    public Map<String, String> getLink_ext_param() {
        return link_ext_param;
    }
    public ArrayList getSubRelatedActionLinkArray(){
        return subRelatedActionLinkArray;
    }

    public void setLink_ext_param(Map<String, String> link_ext_param) {
        this.link_ext_param = link_ext_param;
    }

    /**
     * Leaves out the icons, showPosition and sub-links.
     */
    @Override
    public String toString() {
        return "RelatedActionLink{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", link_ext_param=" + link_ext_param +
                '}';
    }
}
