/*
 * Describes one offline resource package and where its downloaded copies sit on disk, through a
 * ResStatus. When a new configuration keeps the package, ConfigData.update copies the url, api
 * list and buttons across. When the configuration drops it, update calls removeRes to delete those
 * copies.
 */
package com.netease.sdk.offline.config.bean;

import android.text.TextUtils;

import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.utils.FileUtils;

import java.io.File;
import java.util.List;

public class ConfigDataItem implements IGsonBean, IPatchBean {
    private static final long serialVersionUID = 207600358359361962L;

    public static final String KEY_NAVIGATE_LEFT_1 = "navigate_left_1";

    private String key;

    private String name;

    /**
     * 资源的url
     */
    private List<String> url;


    private String zipUrl;


    /**
     * url对应的md5值
     */
    private String md5;

    private String version;

    /**
     * api列表
     */
    private List<PreRequestApi> apiList;

    /**
     * 资源状态
     */
    private ResStatus resStatus;

    /**
     * Copied from the new item by ConfigData.update whenever this item's key survives an update.
     */
    private SetNavBar.Buttons buttons;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * ConfigData.update compares this value with the new item's md5 and copies the new url only
     * when they are equal.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<PreRequestApi> getApiList() {
        return apiList;
    }

    public void setApiList(List apiList) {
        this.apiList = apiList;
    }

    /**
     * May be null, in which case removeRes deletes nothing.
     */
    public ResStatus getResStatus() {
        return resStatus;
    }

    public void setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Deletes the current copy (md5_1) and then the previous one (md5_0), skipping empty slots.
     * Each copy is a directory named by resRootDir followed directly by the md5. Because this is
     * plain concatenation, resRootDir needs a trailing separator for the directory to sit inside
     * it.
     */
    public void removeRes() {
        if (resStatus != null) {
            if (!TextUtils.isEmpty(resStatus.getMd5_1())) {
                FileUtils.deleteRecursively(new File(resStatus.getResRootDir() + resStatus.getMd5_1()));
            }
            if (!TextUtils.isEmpty(resStatus.getMd5_0())) {
                FileUtils.deleteRecursively(new File(resStatus.getResRootDir() + resStatus.getMd5_0()));
            }
        }
    }

	public SetNavBar.Buttons getButtons() {
		return buttons;
	}

	public void setButtons(SetNavBar.Buttons buttons) {
		this.buttons = buttons;
	}
}
