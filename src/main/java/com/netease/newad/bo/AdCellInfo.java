/*
 * Plain serializable holder of a serving cell's identity values. Each int field has a getter and a
 * setter that store and return it unchanged, with no range checks. Fields never set read back as
 * 0.
 */
package com.netease.newad.bo;

import java.io.Serializable;

/**
 * Serving cell sent with the ad request ("base_station"); type 1 GSM, 2 CDMA, 3 WCDMA, 4 LTE.
 * Fields are turned to JSON by name.
 */
public class AdCellInfo implements Serializable {
    /**
     * An explicit value keeps Java serialization from deriving the ID from the class shape.
     * Streams written before a compatible field change can then still be read.
     */
    static final long serialVersionUID = -1779024374127787310L;

    /**
     * type is not validated, so values outside 1 to 4 pass through; it stays 0 if never set.
     */
    private int type;
    private int cid;
    private int lac;
    private int mcc;
    private int mnc;
    private int ci;
    private int pci;
    private int tac;
    private int bid;
    private int nid;
    private int sid;
    private int psc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getCi() {
        return ci;
    }

    public void setCi(int ci) {
        this.ci = ci;
    }

    public int getPci() {
        return pci;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getPsc() {
        return psc;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }
}
