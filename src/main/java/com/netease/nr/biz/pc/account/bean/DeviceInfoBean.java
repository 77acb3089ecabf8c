package com.netease.nr.biz.pc.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A device the user can show in the small tail: its id and its display name.
 */
public class DeviceInfoBean implements IGsonBean, IPatchBean {

    private String id;
    private String deviceName;

    public String getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
