/*
 * Singleton holding the current offline ConfigData. It loads that data from the AppConfig cache,
 * merges remote updates or single items into it, and writes it back. Each load and save also
 * pushes the data to OffLineResManager. Its mutators are synchronized on the instance.
 */
package com.netease.sdk.offline.config;

import com.netease.sdk.AppConfig;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.utils.Logger;

public class OffLineConfigStore {
	
	private static String cacheKey = "";
	private static OffLineConfigStore instance;
	
	
	public static OffLineConfigStore getInstance(){
		if(null == instance){
			synchronized (OffLineConfigStore.class) {
				if(null == instance){
					instance = new OffLineConfigStore();
				}
			}
		}
		return instance;
	} 
	
	public ConfigData getConfigData() {
		return configData;
	}
	
	private ConfigData configData;
	
	/**
	 * The cached object is used only if it is a ConfigData; otherwise configData keeps its current
	 * value.
	 */
	public synchronized void loadFromCache(){
		long begin = System.currentTimeMillis();
		Object dataObj = AppConfig.readCache(cacheKey);
		if(dataObj instanceof ConfigData){
			configData = OffLineResManager.getInstance().applyConfig((ConfigData)dataObj);
		}
		Logger.error("NEServerConfig", "read from cache " + (System.currentTimeMillis() - begin) + "");
	}
	
	/**
	 * An existing config absorbs the remote one through update; with none yet, the remote object
	 * itself becomes the stored config.
	 */
	public synchronized void updateConfig(ConfigData remoteConfig){
		if(null != configData){
			configData.update(remoteConfig);
		}else{
			configData = remoteConfig;
		}
		saveToCache(configData);
	}
	
	/**
	 * Requires configData to be non-null, as it is after loadFromCache found data or updateConfig
	 * has run.
	 */
	public synchronized void updateItem(ConfigDataItem toChange){
		configData.getOffLines().put(toChange.getKey(), toChange);
		saveToCache(configData);
	}
	
	public synchronized void saveToCache(ConfigData data){
		long begin = System.currentTimeMillis();
		// The manager receives the configData field, while the cache write uses the data argument.
		OffLineResManager.getInstance().applyConfig(configData);
		AppConfig.writeCache(cacheKey, data);
		Logger.error("NEServerConfig", "write to cache " + (System.currentTimeMillis() - begin) + "");
	}

}
