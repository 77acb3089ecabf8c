/*
 * Gson-mapped description of one AR entry: its ids, an intro link with image and text, and a cloud
 * flag, with several JSON keys renamed onto different field names.
 */
package com.netease.newsreader.newarch.capture.ar.data;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ArConfigInfo implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 3173184456038465468L;

    @SerializedName("aid")
    private String aid;

    /**
     * The JSON key pid is stored as id, so getId returns the pid value, not aid.
     */
    @SerializedName("pid")
    private String id;


    /**
     * link, linkImg and linkText map to the intro URL, icon and text fields below.
     */
    @SerializedName("link")
    private String introUrl;

    @SerializedName("linkImg")
    private String introIcon;

    @SerializedName("linkText")
    private String introText;

    /**
     * Kept as an int rather than a boolean; when the key is missing Gson leaves it at 0.
     */
    @SerializedName("isCloud")
    private int isCloud;


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getIntroIcon() {
        return introIcon;
    }

    public void setIntroIcon(String introIcon) {
        this.introIcon = introIcon;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public int getIsCloud() {
        return isCloud;
    }

    public void setIsCloud(int isCloud) {
        this.isCloud = isCloud;
    }

}
