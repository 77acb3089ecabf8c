/*
 * Serializable record of a live room's source account: tid, tname, timg, ename, a count and a
 * certification image. Every member is a getter/setter pair with no logic, so unset strings stay
 * null and tcount stays 0.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String or an int, both of which serialize with no
 * extra work.
 */
public class LiveSourceInfo implements IGsonBean, IPatchBean, Serializable {

    private String tid;
    private String tname;
    private String timg;
    private String ename;
    private int tcount;
    private String certificationImg;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTimg() {
        return timg;
    }

    public void setTimg(String timg) {
        this.timg = timg;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public int getTcount() {
        return tcount;
    }

    public void setTcount(int tcount) {
        this.tcount = tcount;
    }

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }
}
