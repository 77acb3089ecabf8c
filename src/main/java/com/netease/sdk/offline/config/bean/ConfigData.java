/*
 * Holds an offline-resource configuration made of two host lists and a map from key to
 * ConfigDataItem. update merges a freshly fetched configuration into this one: it replaces both
 * host lists and reconciles only the keys already present. An item is refreshed when the new
 * configuration still has its key, and it is removed with its downloaded files when the key is
 * gone.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConfigData implements IGsonBean, IPatchBean {
    private static final long serialVersionUID = -2604946056035716039L;

    private List<String> hosts = new LinkedList<String>();

    private List<String> reportHosts = new LinkedList<String>();

    /**
     * Keyed by the offline item key; addOffLine overwrites any existing entry with the same key.
     */
    private Map<String, ConfigDataItem> map = new HashMap<String, ConfigDataItem>();


    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<String> getReportHosts() {
        return reportHosts;
    }

    public void setReportHosts(List<String> reportHosts) {
        this.reportHosts = reportHosts;
    }

    public void addOffLine(String key, ConfigDataItem configDataItem) {
        map.put(key, configDataItem);
    }

    public Map<String, ConfigDataItem> getOffLines() {
        return map;
    }
    /**
     * 用新的配置更新原来的配置
     *
     * @param newConfigData
     */
    public void update(ConfigData newConfigData) {
        if (newConfigData == null) {
            return;
        }

        // Both host lists are replaced outright, including by null if the new configuration
        // carries none.
        hosts = newConfigData.getHosts();
        reportHosts = newConfigData.getReportHosts();

        Map<String, ConfigDataItem> newList = newConfigData.getOffLines();


        // Only existing keys are walked, so a key present only in newConfigData is never added
        // here. Example: old keys {a, b} and new keys {b, c} remove a and delete its files,
        // refresh b, and leave c absent.
        if (map.size() > 0) {
            //根据key的对应改变
            //1.如果map中存在，新配置也存在，则更新url、apilist和buttons
            //2.如果map中存在，新配置中不存在，则将map中的删除，并且删除文件
            //3.如果map中不存在，新配置中存在，则逻辑走不到这里
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ConfigDataItem configDataItem = map.get(key);
                ConfigDataItem newConfigDataItem = newList.get(key);
                if (newConfigDataItem == null) {
                    //删除配置以及本地数据
                    if (configDataItem != null) {
                        configDataItem.removeRes();
                    }
                    // Removal goes through the iterator so the key set can shrink during the loop
                    // without a ConcurrentModificationException.
                    iterator.remove();
                } else {
                    //更新preRequest apilist
                    if (configDataItem != null) {
                        if (TextUtils.equals(configDataItem.getMd5(), newConfigDataItem.getMd5())) {
                            //md5相同时才更新url
                            configDataItem.setUrl(newConfigDataItem.getUrl());
                        }
						// apiList and buttons are taken from the new item whatever the md5
						// comparison gave.
						configDataItem.setApiList(newConfigDataItem.getApiList());
						configDataItem.setButtons(newConfigDataItem.getButtons());
                    }
                }
            }
        }
    }
}
