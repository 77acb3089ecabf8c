/*
 * Stores an ad's tracking links parsed from a JSON array and fires them when an ad action happens.
 * setMonitorList rebuilds two views of the same entries. monitorList keeps every parsed item in
 * input order, while actionMonitorList holds one bucket per MonitorAction value. splitMonitorData
 * puts into those buckets only items with a type, a url and an action other than NONE. expose
 * picks the bucket for an action, and doEvents and doEvent send each item through a sender chosen
 * by its type string, each catching and logging its own exceptions.
 */
package com.netease.newad.bo;

import com.netease.newad.em.MonitorAction;
import com.netease.newad.event.AdmasterAdEvent;
import com.netease.newad.event.MMATracking;
import com.netease.newad.event.MzAdEvent;
import com.netease.newad.event.NetEasyAdEvent;
import com.netease.newad.event.YiTouAdEvent;
import com.netease.newad.event.YpAdEvent;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMonitor implements Serializable {
    private static final String TAG = "com.netease.newad.bo.AdMonitor";

    static final long serialVersionUID = 1370734317306527217L;
    public static final String TAG_URL = "url";
    public static final String TAG_TYPE = "type";
    public static final String TAG_ACTION = "action";
    public static final String TAG_MONITOR_EXT_PARAM = "monitor_ext_param";

    /**
     * 监测链接结构，type 标识类型，url为监测链接, action标识当前监测链接对应的监测动作
     */
    public class MonitorItem  implements Serializable {
        /**
         * MonitorItem is a non-static inner class, so each item keeps a reference to its
         * AdMonitor, and serializing an item on its own also serializes that enclosing monitor.
         */
        static  final long serialVersionUID = 6132610835248316783L;
        private String url;
        private String type;
        private int action;
        private Map<String, String> monitor_ext_param;

        public MonitorItem(String url, String type, int action, Map<String, String> monitor_ext_param) {
            this.url = url;
            this.type = type;
            this.action = action;
            this.monitor_ext_param = monitor_ext_param;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public Map<String, String> getMonitor_ext_param() {
            return monitor_ext_param;
        }

        public void setMonitor_ext_param(Map<String, String> monitor_ext_param) {
            this.monitor_ext_param = monitor_ext_param;
        }

        @Override
        public String toString() {
            return "MonitorItem{" +
                    "url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    ", action=" + action +
                    ", monitor_ext_param=" + monitor_ext_param +
                    '}';
        }
    }
    /**
     * Every parsed item in input order, including ones that splitMonitorData left out of the
     * buckets for a missing type or url or a NONE action.
     */
    private List<MonitorItem> monitorList = new ArrayList<>();
    /**
     * One list per MonitorAction constant; the bucket used for an action is the one at index
     * monitorAction.getAction(), in both splitMonitorData and expose.
     */
    private List<List<MonitorItem>> actionMonitorList = new ArrayList<>();

    public AdMonitor() {
        // Pre-fills one empty bucket per MonitorAction value so the later get(index) calls find a
        // list; the number of buckets never changes afterwards.
        for (int index = 0; index < MonitorAction.values().length; index++) {
            actionMonitorList.add(new ArrayList<MonitorItem>());
        }
    }

    public List<MonitorItem> getMonitorList() {
        return monitorList;
    }

    public void setMonitorList(JSONArray monitorArray) {
        try {
            // Both the flat list and every bucket are emptied first, so each call replaces the
            // previous monitors instead of adding to them.
            if (null != monitorList) {
                monitorList.clear();
            } else {
                monitorList = new ArrayList<>();
            }
            for (List<MonitorItem> monitorItemList : actionMonitorList) {
                monitorItemList.clear();
            }
            // A null or empty array leaves everything cleared, and isEmpty() then returns true.
            if (null != monitorArray && monitorArray.length() > 0) {
                for (int i = 0; i < monitorArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // optString call below then throws; the catch ends the loop, keeping only the
                    // items parsed before that element.
                    JSONObject jsonObjectmonitorItem = monitorArray.optJSONObject(i);
                    String url = jsonObjectmonitorItem.optString(TAG_URL, "");
                    String type = jsonObjectmonitorItem.optString(TAG_TYPE, "");
                    // Missing fields default to empty strings and action -1; an empty url or type
                    // keeps the item out of every bucket in splitMonitorData.
                    int action = jsonObjectmonitorItem.optInt(TAG_ACTION, -1);
                    Map<String, String> monitor_ext_param = new HashMap<>();
                    JSONObject extra_map = jsonObjectmonitorItem.optJSONObject(TAG_MONITOR_EXT_PARAM);
                    if (null != extra_map) {
                        Iterator<String> iterator = extra_map.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Each extra value is stored in its string form via optString, so
                            // numbers or nested objects become text.
                            monitor_ext_param.put(key, extra_map.optString(key));
                        }
                    }
                    MonitorItem monitorItem = new MonitorItem(url, type, action, monitor_ext_param);
                    // The same MonitorItem object goes into its bucket and into the flat list, so
                    // changing it through a setter is seen through both.
                    splitMonitorData(monitorItem);
                    monitorList.add(monitorItem);
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-setMonitorList方法-Exception-", e);
        }
    }

    private void splitMonitorData(MonitorItem monitorItem) {
        if (null == monitorItem) {
            return;
        }
        try {
            if (Tools.isEmpty(monitorItem.getType()) || Tools.isEmpty(monitorItem.getUrl())) {
                return;
            }
            // An action number that maps to NONE keeps the item out of every bucket, so it shows
            // in getMonitorList but expose never sends it.
            MonitorAction monitorAction = MonitorAction.getMonitorAction(monitorItem.getAction());
            if (MonitorAction.NONE != monitorAction) {
                actionMonitorList.get(monitorAction.getAction()).add(monitorItem);
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_" + TAG + "-splitMonitorData方法-Exception-", e);
        }
    }

    /**
     * Sends only the monitors stored for this action; NONE sends nothing, and so does an action
     * whose bucket is empty.
     */
    public void expose(AdItem adItem, MonitorAction monitorAction,String floor,long endTime) {
        try {
            if (MonitorAction.NONE != monitorAction) {
                doEvents(actionMonitorList.get(monitorAction.getAction()), adItem, monitorAction,floor,endTime);
            }
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-expose方法-Exception-", e);
        }
    }

    /**
     * Accepts any list, not only a bucket; a null or empty list does nothing, and doEvent catches
     * errors per item, so one failing monitor does not stop the rest.
     */
    public void doEvents(List<MonitorItem> monitorItemList, AdItem adItem, MonitorAction monitorAction,String floor,long endTime) {
        try {
            if (null != monitorItemList && !monitorItemList.isEmpty()) {
                for (MonitorItem monitorItem : monitorItemList) {
                    doEvent(monitorItem, adItem,monitorAction, floor,endTime);
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-doEvents方法-Exception-", e);
        }
    }

    private void doEvent(MonitorItem monitorItem, AdItem adItem,MonitorAction monitorAction,String floor,long endTime) {
        try {
            // Dispatch is by exact, case-sensitive type string, and an unlisted type sends
            // nothing. Only the "yp" and "yitou" senders receive the action, ad, item, floor and
            // endTime; the others get only the url.
            if ("yp".equals(monitorItem.getType())) {
                new YpAdEvent().sendEvent(monitorItem.getUrl(), monitorAction,adItem, monitorItem, floor,endTime);
            } else if ("mma".equals(monitorItem.getType())) {
                // For "mma" links, CLICK goes to OnClick and every other action is reported as an
                // exposure.
                if (monitorAction == MonitorAction.CLICK) {
                    MMATracking.OnClick(monitorItem.getUrl());
                } else {
                    MMATracking.OnExpose(monitorItem.getUrl());
                }
            } else if ("mz".equals(monitorItem.getType())) {
                new MzAdEvent().sendEvent(monitorItem.getUrl());
            } else if ("admaster".equals(monitorItem.getType())) {
                new AdmasterAdEvent().sendEvent(monitorItem.getUrl());
            } else if ("neteasy".equals(monitorItem.getType())) {
                new NetEasyAdEvent().sendEvent(monitorItem.getUrl());
            } else if ("yitou".equals(monitorItem.getType())) {
                new YiTouAdEvent().sendEvent(monitorItem.getUrl(),monitorAction,adItem, monitorItem, floor,endTime);
            }
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-doEvent方法-Exception-", e);
        }
    }

    /**
     * 判断是否有效监测数据，如是无监测信息，返回true
     */
    public boolean isEmpty() {
        // Counts only bucketed items, so a monitor list whose entries all lacked a type, a url or
        // a known action still counts as empty.
        int listSize = 0;
        for (List<MonitorItem> monitorItemList : actionMonitorList) {
            listSize += monitorItemList.size();
        }
        return listSize == 0;
    }

    @Override
    public String toString() {
        // Prints only the per-action buckets, not the flat monitorList.
        return "AdMonitor{" +
                "actionMonitorList=" + actionMonitorList +
                '}';
    }
}
