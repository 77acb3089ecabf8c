/*
 * Holds a deserialized emoji configuration: a version string, the app version it requires, a list
 * of EmojiPackage entries and a list of FequentEmoji entries. Each field has a plain getter and
 * setter with no checks.
 */
package com.netease.nr.biz.input.emoji.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class EmojiBean implements IGsonBean, IPatchBean {

    private String requiredAppVersion;

    private String version;

    /**
     * Null until a setter or deserialization fills it. The getter returns the stored list itself,
     * so callers share it.
     */
    private List<EmojiPackage> emoticonPackage;

    private List<FequentEmoji> fequentEmoticonList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRequiredAppVersion() {
        return requiredAppVersion;
    }

    public void setRequiredAppVersion(String requiredAppVersion) {
        this.requiredAppVersion = requiredAppVersion;
    }

    public List<EmojiPackage> getEmoticonPackage() {
        return emoticonPackage;
    }

    public void setEmoticonPackage(List<EmojiPackage> emoticonPackage) {
        this.emoticonPackage = emoticonPackage;
    }

    public List<FequentEmoji> getFequentEmoticonList() {
        return fequentEmoticonList;
    }

    public void setFequentEmoticonList(List<FequentEmoji> fequentEmoticonList) {
        this.fequentEmoticonList = fequentEmoticonList;
    }
}
