/*
 * Base for ad sources identified by a category and a location. It keeps those values, a source
 * number and the registered callbacks. Subclasses implement loading and lookup, and notify
 * callbacks through getListeners with onUpdate.
 */
package com.netease.newsreader.common.ad.callback;

import com.netease.newsreader.common.ad.bean.AdItemBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdProvider {
	
	public interface Callback {
		void onUpdate(AdProvider provider);
	}
	
	private String category;
	private String location;
	/**
	 * Copy-on-write, so a subclass can iterate while callbacks are added or removed on another
	 * thread.
	 */
	private List<Callback> listeners = new CopyOnWriteArrayList<>();
	private int source;

	public AdProvider(String category, String location) {
		this.category = category;
		this.location = location;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getSource() {
		return source;
	}

	public String getCategory() {
		return category;
	}
	
	public String getLocation() {
		return location;
	}

	protected List<Callback> getListeners() {
		return listeners;
	}
	
	/**
	 * Null and already registered callbacks are ignored, so each callback is notified once per
	 * update.
	 */
	public void addListener(Callback listener) {
		if(listener == null) {
			return;
		}
		if(listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}
	
	/**
	 * Null or unregistered callbacks are ignored.
	 */
	public void removeListener(Callback listener) {
		if(listener == null) {
			return;
		}
		if(!listeners.contains(listener)) {
			return;
		}
		listeners.remove(listener);
	}
	
	public abstract AdItemBean getAdItem(String location);

	public abstract List<AdItemBean> getAdItems();

	public abstract void putExtParam(String key, Object value);

	public abstract void updateParams(String province, String city);

	public abstract void loadServerAd(boolean forceUpdate);

	public abstract void cancel();

	public abstract void removeExtParam(String key);

	public abstract void setStart(boolean isStart);

	public abstract void loadCacheAd();

	public abstract void setIgnoreValid(boolean ignoreValid);

	public abstract void loadSyncCacheAsync();

}
