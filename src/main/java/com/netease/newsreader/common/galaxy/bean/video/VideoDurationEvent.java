/*
 * Content-duration event for video playback, reported as "_vvX" and marked high priority through
 * isHighPriority. It stores the load duration, progress pg and several descriptive strings,
 * derives domain from the URL host, and returns an empty tp.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class VideoDurationEvent extends BaseContentDurationEvent
{
    static final long serialVersionUID = -1086899868435566702L;
    private long loaddu;
    private String from, domain, type, referer_id, vtype, src;
    private float pg;

    public VideoDurationEvent(String column, String id, long loaddu, String url, String from, float pg, String type, String referer_id, String vtype, String src)
    {
        super("", id, "", "");
        this.loaddu = loaddu;
        this.from = from;
        // domain stays null for an empty URL or one that Uri.parse finds no host in, such as a
        // bare relative path.
        if (!TextUtils.isEmpty(url))
        {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host))
            {
                domain = host;
            }
        }
        this.pg = pg;
        this.type = type;
        this.referer_id = referer_id;
        // column is an inherited field. It is set directly here, after the superclass constructor
        // call, which received only empty strings and the id.
        this.column = column;
        this.vtype = vtype;
        this.src = src;
    }

    @Override
    protected String getEventId()
    {
        return "_vvX";
    }

    @Override
    protected String getTp()
    {
        return "";
    }

    @Override
    protected boolean isHighPriority()
    {
        return true;
    }
}
