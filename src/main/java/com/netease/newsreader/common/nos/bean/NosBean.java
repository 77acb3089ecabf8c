package com.netease.newsreader.common.nos.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the NOS upload-token request: status 1 = granted, with the upload token, the bucket,
 * the cdn domain the uploaded object is served from and its url.
 */
public class NosBean implements IGsonBean, IPatchBean {

    private int status;
    private String token;
    private String bucket;
    private String cdn_domain;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCdn_domain() {
        return cdn_domain;
    }

    public String getUrl() {
        return url;
    }
}
