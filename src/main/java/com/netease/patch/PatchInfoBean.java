/*
 * Plain holder for one patch's name, URL, key and checksum, read and written only through its
 * getters and setters; no field is checked or defaulted, so each stays null until set.
 */
package com.netease.patch;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * The hot-fix patch the server offers: its name, download URL, key and checksum.
 */
public class PatchInfoBean implements IGsonBean, IPatchBean {
    private String name;
    private String patchUrl;
    private String patchKey;
    /**
     * Kept as given; nothing here compares it against any data.
     */
    private String checksum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getPatchKey() {
        return patchKey;
    }

    public void setPatchKey(String patchKey) {
        this.patchKey = patchKey;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
