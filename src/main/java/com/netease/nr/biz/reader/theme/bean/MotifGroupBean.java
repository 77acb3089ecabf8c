package com.netease.nr.biz.reader.theme.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A group (packet) of posts inside a motif. freshness 0 marks a new group.
 */
public class MotifGroupBean implements IGsonBean, IPatchBean {

    private String packetId;
    private String packetName;
    private int freshness;

    public String getPacketId() {
        return packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public int getFreshness() {
        return freshness;
    }
}
