/*
 * Holds everything one gslb request produced: the source URL, the raw and chosen lines, player
 * rules, request id and time, and whether the attempt finished. GslbManager fills it, and callers
 * read it after the callback.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.List;

import org.json.JSONArray;

/**
 * 类描述：Gslb请求输出参数
 */
public final class NEGslbOutParam {

    public static enum CND_TYPE {
        NULL,
        WANGSU,
        DILIAN,   //帝联
        YFCLOUD,  //云帆天下
        SERVER_AUTO,    //服务端自选
    }

    public static enum SourceType {
        ws,
        dnlive,
        yfcloud,
        webrtc,
        netease,
        unknown
    }


    public PlayerRules rules;    //  请求到的rules  包括播放启动参数和log上传控制参数
    /**
     * Null when sdkParasRet is missing, parsing fails or parseCdnList returns null.
     */
    public List<ServerChooser.ChooseCandidate> candidates;   //  请求到的线路
    public String requestId;     //该次请求的唯一标识
    public long time;   //  请求到的时间
    public String pullUrl;    //  请求的pullUrl
    public JSONArray pullUrls;        //服务器返回的pullUrls未处理前的
    /**
     * Also true after HTTP errors and timeouts, since GslbManager sets it on those paths.
     */
    public boolean responded; //是否获取到请求结果
    public int teleserviceDelayTime; //线路下发的遥测延时，毫秒
}
