/*
 * Loads the cached offline-package config, then fetches a remote config on a pool thread and
 * parses its "features" object into report hosts, static hosts and "offline-"-prefixed package
 * items. A successfully parsed config goes to applyOffLineConfig, which merges it into
 * OffLineConfigStore and then works in one of two modes. Under the size limit it downloads and
 * unzips each package, and each completion writes the item's new ResStatus back through the store.
 * Over the limit it downloads nothing and deletes root-dir entries not named by a configured MD5.
 */
package com.netease.sdk.offline;

import android.os.Environment;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.sdk.AppConfig;
import com.netease.sdk.event.EventReporter;
import com.netease.sdk.offline.config.OffLineConfigStore;
import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.offline.config.bean.ResStatus;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.utils.DownloadAndZipResUtil;
import com.netease.sdk.utils.FileUtils;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffLineConfigFetcher {

	public static String fetchErrorEvent = "";
	public static String parseErrorEvent = "";
	public static String fetchEventCode = "2001";

	public static String unzipErrorEvent = "";
	public static String unzipEventCode = "2003";
	public static String noSpaceEvent = "";
	public static String defaultResName = "netease_web";
	/**
	 * Used as the format string in getResRootDir, where the configured directory name is the
	 * format argument.
	 */
	public static String resRootDirFormat = Environment
			.getExternalStorageDirectory() + File.separator + "" + File.separator;
	/**
	 * Limit in megabytes on the total size of the resource root dir; exceeding it switches
	 * applyOffLineConfig from downloading to pruning.
	 */
	public static int maxOfflineSizeMb = 500;
	
	private static String staticHostsKey ="staticHosts";
	private static String offlinePrefix = "offline-";
	private static String reportHostsKey = "reportHosts";

	public OffLineConfigFetcher() {

	}

	/**
	 * 获取配置服务
	 */
	public static void fetchConfig() {
		// The cache is loaded before the network check, so cached config is applied even when the
		// device is offline.
		CoreContext.getThreadPool().newTask(new Runnable() {
			@Override
			public void run() {
				//从缓存中读取离线包配置信息
				OffLineConfigStore.getInstance().loadFromCache();

				//判定网络
				if (!NetworkUtils2.isNetworkAvailable()) {
					Logger.warn("OffLineConfigModel", "no network!");
					return;
				}

				//请求网络
				RequestTask<String> fetchConfigTask = new RequestTask<String>();
				fetchConfigTask.setCallback(new RequestTask.RequestCallback() {
					@Override
					public void onSuccess(String result) {
						ConfigData configData = new ConfigData();

						//解析配置json
						String lastKey = "";
						try {
							JSONObject obj = new JSONObject(result);
							if (!obj.isNull("features")) {
								JSONObject resetObject = obj
										.getJSONObject("features");
								Iterator<String> it = resetObject.keys();
								while (it.hasNext()) {

									String key = it.next();
									if (TextUtils.isEmpty(key)) {
										continue;
									}
									//解析上报域名
									if (reportHostsKey.equals(key)) {
										JSONObject item = resetObject.getJSONObject(key);
										String valueStr = item.getString("value");
										JSONArray value = new JSONArray(valueStr);
										for (int i = 0; i < value.length(); ++i) {
											String str = value.getString(i);
											configData.getReportHosts().add(str);
										}
										continue;
									}

									//解析静态域名
									if (staticHostsKey.equals(key)) {
										JSONObject item = resetObject.getJSONObject(key);
										String valueStr = item.getString("value");
										JSONArray value = new JSONArray(valueStr);
										for (int i = 0; i < value.length(); ++i) {
											String str = value.getString(i);
											configData.getHosts().add(str);
										}
										continue;
									}
									//解析离线包配置
									if (!key.startsWith(offlinePrefix)) {
										continue;
									}
									lastKey = key;

									JSONObject item = resetObject.getJSONObject(key);
									String valueStr = item.getString("value");
									ConfigDataItem dataItem = JsonUtils.fromJson(valueStr, ConfigDataItem.class);
									// A malformed item is reported and skipped, but the remaining
									// keys are still parsed into configData.
									if (dataItem == null) {
										Logger.debug("OffLineConfigModel", "json format error, ConfigDataItem not fount for key:" + key);
										EventReporter.reportOfflineError(parseErrorEvent, key);
										continue;
									}
									dataItem.setKey(key);
									configData.addOffLine(key, dataItem);
								}
							}
						} catch (JSONException e) {
							Logger.debug("OffLineConfigModel", "json format error: " + result);
							EventReporter.reportOfflineError(parseErrorEvent, lastKey);
							configData = null;
						}catch (Exception e){
							Logger.debug("OffLineConfigModel", e.getMessage() + result);
							EventReporter.reportOfflineError(fetchErrorEvent, e.toString());
							configData = null;
						}
						// Either catch branch sets configData to null, so a failed parse applies
						// and caches nothing.
						if (configData != null) {
							applyOffLineConfig(configData);
						}
					}

					@Override
					public void onError(String msg) {
						EventReporter.reportOfflineError(fetchErrorEvent, msg);
					}
				});
				fetchConfigTask.setUrl(AppConfig.getInstance().getOfflineConfigUrl());
				fetchConfigTask.setMethod("get");
				fetchConfigTask.setParams(null);
				// The request is only sent if AppConfig supplies a pre-request action; with null,
				// nothing is fetched.
				PreRequestAction preRequestAction = AppConfig.createPreRequestAction(fetchConfigTask);
				if (preRequestAction != null) {
					preRequestAction.execute();
				}
			}
		}).start();
	}

	/**
	 * 应用网络获取到的配置信息
	 */
	private static void applyOffLineConfig(ConfigData remoteConfig) {
		//保存网络获取到内容
		OffLineConfigStore.getInstance().updateConfig(remoteConfig);
		// Read after updateConfig, so oldItem is looked up in the stored config as it stands after
		// the merge.
		final ConfigData localData = OffLineConfigStore.getInstance().getConfigData();
		//依次下载离线包
		List<ConfigDataItem> list = new LinkedList<ConfigDataItem>(remoteConfig.getOffLines().values());
		// Maps root-dir entry names to true for "delete" and false for "keep"; it is filled only
		// in pruning mode.
		final Map<String, Boolean> keeps = new HashMap<String, Boolean>();

		//已下载的文件总大小判定，超过上限则不再下载，并清理不在配置中的文件
		long downloadSize = FileUtils.getFileSize(new File(getResRootDir()));
		// The limit is multiplied in int arithmetic before being compared with the long size; 500
		// gives 524,288,000 bytes.
		boolean shouldDelete = (downloadSize > maxOfflineSizeMb * 1024 * 1024);
		Logger.info("OffLineConfigModel", "离线文件夹大小: " + downloadSize / 1024 / 1024 +"");

		File resRootDirFile = new File(getResRootDir());
		// Every entry in the root dir starts out marked for deletion.
		if (shouldDelete && resRootDirFile.isDirectory()) {
			File[] files = resRootDirFile.listFiles();
			if (files != null) {
				for (File file : files) {
					keeps.put(file.getName(), true);
				}
			}
		}
		for (final ConfigDataItem dataItem : list) {
			final ConfigDataItem oldItem = localData == null ? null : localData.getOffLines().get(dataItem.getKey());
			final DownloadAndZipResUtil.ZipResBean lInfo = new DownloadAndZipResUtil.ZipResBean();
			lInfo.downloadUrl = dataItem.getZipUrl();
			lInfo.newMd5 = dataItem.getMd5();
			lInfo.oldMd5 = (oldItem == null || oldItem.getResStatus() == null) ? "" : oldItem.getResStatus().getMd5_1();
			lInfo.resRootDir = getResRootDir();
			lInfo.retryTime = 0;
			// In pruning mode no download happens; entries named by an item's new or old MD5 are
			// unmarked so they survive the cleanup.
			if (shouldDelete) {
				if (!TextUtils.isEmpty(lInfo.newMd5) && keeps.get(lInfo.newMd5) != null) {
					keeps.put(lInfo.newMd5, false);
				}
				if (!TextUtils.isEmpty(lInfo.oldMd5) && keeps.get(lInfo.oldMd5) != null) {
					keeps.put(lInfo.oldMd5, false);
				}
			} else {
				// When under the limit, each package goes to checkAndDownload, which reports back
				// through onComplete or onFailure.
				DownloadAndZipResUtil.checkAndDownload(lInfo, new DownloadAndZipResUtil.DownloadCallback() {
					@Override
					public void onComplete() {
						//更新本地缓存记录
						Logger.info("DownloadAndZipResUtil", dataItem.getName() +"");
						ResStatus resStatus;
						// The previous item's ResStatus is reused when present, so its record
						// carries forward; updateMD5 then records the new MD5 and updateItem
						// persists the item.
						if (oldItem == null) {
							resStatus = new ResStatus();
						} else {
							resStatus = oldItem.getResStatus();
						}
						if (resStatus == null) {
							resStatus = new ResStatus();
						}
						resStatus.setResRootDir(getResRootDir());
						resStatus.updateMD5(dataItem.getMd5());
						dataItem.setResStatus(resStatus);
						OffLineConfigStore.getInstance().updateItem(dataItem);
					}
					@Override
					public void onFailure(String filename, String errorMsg) {
						Logger.debug("DownloadAndZipResUtil", "解压失败! " + "文件名: " + filename);
						String error = unzipErrorEvent;
						// A failure message containing the out-of-space text is reported as
						// noSpaceEvent instead of unzipErrorEvent.
						if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("No space left on device")) {
							error = noSpaceEvent;
						}
						EventReporter.reportOfflineError(error, lInfo.downloadUrl, errorMsg);
					}
				});
			}
		}
		//应该删除部分文件
		if (shouldDelete) {
			// Only entries still mapped to true, meaning no configured MD5 named them, are deleted
			// recursively under the root dir.
			for (String key : keeps.keySet()) {
				if (keeps.get(key)) {
					File toDeleteFile = new File(getResRootDir() + key);
					if (toDeleteFile.exists()) {
						FileUtils.deleteRecursively(toDeleteFile);
					}
				}
			}
		}
	}

	/**
	 * Formats the root path with the configured offline dir name, falling back to defaultResName
	 * when that name is empty.
	 */
	public static String getResRootDir() {
		String resName = AppConfig.getInstance().getOfflineDirName();
		if (TextUtils.isEmpty(resName)) {
			return String.format(resRootDirFormat, defaultResName);
		}
		return String.format(resRootDirFormat, resName);
	}
}
