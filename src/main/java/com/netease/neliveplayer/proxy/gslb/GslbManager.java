/*
 * Sends one POST request that turns a play URL into a list of stream URLs and player tuning rules,
 * and packs the answer into an NEGslbOutParam. A static initializer resolves the server host on a
 * background thread, and once that is done makeRequest swaps the host name for the IP on every
 * later call. makeRequest builds the JSON body, picks the live or on-demand path from the source
 * URL, reads the whole response, parses the rules and pullUrls, and hands the parsed lines to
 * ServerChooser through parseCdnList. outParam is per-instance state written by makeRequest and
 * onHttpError, so each request needs its own GslbManager, which is how GslbRequester calls it.
 * Every handled outcome, errors included, still returns the out param with pullUrl set.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam.CND_TYPE;
import com.netease.neliveplayer.proxy.gslb.NEGslbOutParam.SourceType;
import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.InfoLog;

/**
 * 类描述：NEGslb管理器，处理网络请求以及回调结果
 *
 */
public  final class GslbManager {
    /**
     * Public and static: makeRequest overwrites it with the resolved IP, and that change holds for
     * the rest of the process.
     */
    public static String gslbHost = "gslb.live.provider.example"; //gslb服务器的域名
    /**
     * Written by the background thread in the static block; it stays null if the lookup fails or
     * has not finished yet, and the host name is used instead.
     */
    private static String resolvedHost;   //  gslb服务器域名对应的ip地址

    public static String  pullPath = "getpullurl";
    public static String vodPullPath="getvodpullurl";
    private static String gslbUrl = "http://" + gslbHost + "/" + pullPath;



    private AtomicBoolean started = new AtomicBoolean(false);//原子Boolean标记
    private NEGslbOutParam outParam; //请求Gslb输出参数
    /**
     * While null, the request is sent as application/json.
     */
    private String contentType;    //内容类型  key-value

    static {
        //异步开启线程，预解析gslb域名
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs once when the class loads; makeRequest may run before this finishes and
                // then still uses the host name.
                resolvedHost =resolveHost(gslbHost);
            }
        }).start();

    }

    /**
     * 解析域名返回对应ip地址
     *
     * @param host 域名
     */
    private static String resolveHost(String host) {
        // Stays null when the name cannot be resolved, which callers treat as "keep the host
        // name".
        String ip = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 请求Gslb，并处理输出参数
     *
     * @param srcUrl  源url(用于请求参数)
     */
    public NEGslbOutParam makeRequest(String srcUrl) {
        InfoLog.info("NEGslbManager", "makeRequest start, pullurl: " + srcUrl + ",thread info:"+Thread.currentThread().getId());

        // A fresh out param for each call, with pullUrl preset to the source so the caller still
        // has a URL to play if the request or parsing fails.
        outParam = new NEGslbOutParam();
        outParam.pullUrl = srcUrl;

        JSONObject postObject = new JSONObject();
        JSONObject sdkReqParam = GslbRequestParams.buildRequestParams(srcUrl);   //sdk自带的一些参数

        // A failed put only leaves that field out of the body; the request is sent anyway.
        try {
            postObject.put("pullUrl", srcUrl);
            postObject.put("version", "v1.8.0-android");
            postObject.put("sdkParas", sdkReqParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After the first successful lookup gslbHost holds the IP, so later calls skip DNS
        // entirely.
        if(resolvedHost!=null){
            gslbHost=resolvedHost;
        }
        String url;
        // Example: a source URL containing ".live.provider.example" goes to pullPath
        // ("getpullurl"), and any other URL goes to vodPullPath ("getvodpullurl").
        if(srcUrl.contains(".live.provider.example")){
            url="http://"+gslbHost+"/"+pullPath;
        }else{
            url="http://"+gslbHost+"/"+vodPullPath;
        }
        String paramStr = postObject.toString();
        InfoLog.info("NEGslbManager","Connecting to gslb: " + url+ "  source url: "+ srcUrl+ " content: " + paramStr);

        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection)new URL(url).openConnection();   //开启链接

            //POST请求参数
            byte[] bytes = new byte[0];
            if (paramStr != null) {
                bytes = paramStr.getBytes("UTF-8");  //UTF8编码格式
            }
            String method="POST";

            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // Both timeouts are 8000 ms; expiry ends in the SocketTimeoutException branch below.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.addRequestProperty("origin","https://appr.tc");
            // Send POST output.
            boolean doOutput = false;
            if ("POST".equals(method)) {
                doOutput = true;
                conn.setDoOutput(true);
                // Fixed-length streaming sends a Content-Length equal to the body size instead of
                // buffering it, and it must be set before the output stream is opened.
                conn.setFixedLengthStreamingMode(bytes.length);
            }

            if (contentType == null) {  //默认json格式
                conn.setRequestProperty("Content-Type", "application/json");
            } else {
                conn.setRequestProperty("Content-Type", contentType);
            }

            // The body is written before getResponseCode, which waits for the server's status
            // line.
            if (doOutput && bytes.length > 0) {  //发送数据
                OutputStream outStream = conn.getOutputStream();
                try {
                    outStream.write(bytes);
                } finally {
                    outStream.close();
                }
            }

            int responseCode = conn.getResponseCode();
            // Any status other than 200 marks the attempt finished through onHttpError and returns
            // outParam with only pullUrl and responded set.
            if (responseCode != 200) {  //请求错误
                onHttpError("Non-200 response to " + method + " to URL: " + url + " : "
                                + conn.getHeaderField(null));
                conn.disconnect();
                InfoLog.info("NEGslbManager", "makeRequest end,  pullurl: " + srcUrl);
                return outParam;
            }

            InputStream responseStream = conn.getInputStream();

            // The "\\A" delimiter matches only the start of input, so next() returns the whole
            // stream as one token; an empty body yields "".
            Scanner scanner = new Scanner(responseStream).useDelimiter("\\A");   //format response
            String response = scanner.hasNext() ? scanner.next() : "";
            responseStream.close();
            conn.disconnect();

            DebugLog.debug("NEGslbManager", "gslb response: " + response);

            // Set before parsing, so a body that fails to parse still counts as an answered
            // request.
            outParam.responded = true;

            JSONObject responseObj;   //  请求到的结果
            // Any parse error, including a malformed rules string, is logged here and leaves
            // outParam with whatever fields were filled in before it.
            try {
                responseObj = new JSONObject(response);
                outParam.requestId = responseObj.optString("requestId");
                outParam.pullUrls = responseObj.optJSONArray("pullUrls");
                if (outParam.pullUrls != null) {
                    InfoLog.info("NEGslbManager", "gslb before choose pullUrls = " + outParam.pullUrls);
                }

                outParam.time = responseObj.optLong("time");
                InfoLog.info("NEGslbManager", "gslb response time = " + outParam.time);

                JSONObject sdkParasRetObj = responseObj.optJSONObject("sdkParasRet");
                // Rules and lines are processed only when sdkParasRet is present; without it
                // candidates stays null even if pullUrls arrived.
                if (sdkParasRetObj != null) {   //gslb中的rules
                    PlayerRules rules = null;
                    // rules stays null unless code is 200, ret exists, and its rules string is
                    // non-empty and not the literal "null"; that string is itself JSON and is
                    // parsed a second time.
                    if (sdkParasRetObj.optInt("code") == 200) {
                        JSONObject retObj = sdkParasRetObj.optJSONObject("ret");
                        if (retObj != null) {
                            String rulesStr = retObj.optString("rules");
                            if (rulesStr != null && rulesStr.length() != 0 && !rulesStr.equals("null")) {
                                JSONObject rulesObj = new JSONObject(rulesStr);
                                rules = new PlayerRules();
                                // Each optInt reads a missing key as 0, so an absent tuning value
                                // arrives as zero rather than failing the parse.
                                rules.launchDelay = rulesObj.optInt("launch_delay");
                                rules.bufferTime = rulesObj.optInt("buffer_time");
                                rules.jitterBufferSize = rulesObj.optInt("jitter_buffer_size");
                                rules.jitterBufferMin = rulesObj.optInt("jitter_buffer_min");
                                rules.jitterBufferMax = rulesObj.optInt("jitter_buffer_max");
                                rules.jitterBufferUpDuration = rulesObj.optInt("jitter_buffer_up_duration");
                                rules.jitterBufferDownDuration = rulesObj.optInt("jitter_buffer_down_duration");
                                rules.jitterBufferUpH = rulesObj.optInt("jitter_buffer_up_h");
                                rules.jitterBufferUpL = rulesObj.optInt("jitter_buffer_up_l");
                                rules.jitterBufferDown = rulesObj.optInt("jitter_buffer_down");
                                rules.flushBufferSize = rulesObj.optInt("flush_buffer_size");
                                rules.flushBufferDurationH = rulesObj.optInt("flush_buffer_duration_h");
                                rules.flushBufferDurationM = rulesObj.optInt("flush_buffer_duration_m");
                                rules.flushBufferDurationL = rulesObj.optInt("flush_buffer_duration_l");
                                rules.aBufferTime = rulesObj.optInt("a_buffer_time");
                                rules.aJitterBufferSize = rulesObj.optInt("a_jitter_buffer_size");
                                rules.aJitterBufferMin = rulesObj.optInt("a_jitter_buffer_min");
                                rules.aJitterBufferMax = rulesObj.optInt("a_jitter_buffer_max");
                                rules.aJitterBufferUpDuration = rulesObj.optInt("a_jitter_buffer_up_duration");
                                rules.aJitterBufferDownDuration = rulesObj.optInt("a_jitter_buffer_down_duration");
                                rules.aJitterBufferUpH = rulesObj.optInt("a_jitter_buffer_up_h");
                                rules.aJitterBufferUpL = rulesObj.optInt("a_jitter_buffer_up_l");
                                rules.aJitterBufferDown = rulesObj.optInt("a_jitter_buffer_down");
                                rules.aFlushBufferSize = rulesObj.optInt("a_flush_buffer_size");
                                rules.aFlushBufferDurationH = rulesObj.optInt("a_flush_buffer_duration_h");
                                rules.aFlushBufferDurationM = rulesObj.optInt("a_flush_buffer_duration_m");
                                rules.aFlushBufferDurationL = rulesObj.optInt("a_flush_buffer_duration_l");
                                // Any nonzero integer maps to true; the key spellings differ in
                                // case and must match the server's exactly.
                                rules.uploadLog = rulesObj.optInt("uploadLog") != 0;
                                rules.uploadStatistics = rulesObj.optInt("uploadstatistics") != 0;
                                rules.analyzeDuration = rulesObj.optInt("analyze_duration");
                            }
                        }
                    }
                    outParam.rules = rules;

                    // If pullUrls is absent, parseCdnList cannot read its length and the resulting
                    // exception reaches the catch below, with rules already stored.
                    List<ServerChooser.ChooseCandidate> candidates = parseCdnList(outParam.pullUrls);
                    // Null means an entry had an empty url or the chooser returned null; the
                    // caller then falls back to the original pullUrl.
                    if (candidates == null) {
                        DebugLog.warn("NEGslbManager", "sdk choose null and back cdn is null so use app set url: " + outParam.pullUrl);
                    } else {
                        outParam.candidates = candidates;
                    }
                }
            } catch (Exception e) {
                DebugLog.error("NEGslbManager", "parse gslb error: " + e.getMessage());
            }

        } catch (SocketTimeoutException e) {
            // This branch must come before IOException because SocketTimeoutException is a
            // subclass of it, and a later catch would never be reached.
            onHttpError("HTTP POST to " + url + " timeout");
        } catch (IOException e) {
            onHttpError("HTTP POST to " + url + " error: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            onHttpError("HTTP POST to " + url + " error: " + e.getMessage());
        } finally {
            // Covers the exception paths, which skip the earlier disconnect calls.
            if (conn != null) {
                conn.disconnect();
            }
        }

        InfoLog.info("NEGslbManager", "makeRequest end,  pullurl: " + srcUrl);

        return outParam;
    }

    /**
     * The error is only logged; setting responded lets callers tell a finished attempt from one
     * that never ran.
     */
    private void onHttpError(String desc) {
        DebugLog.debug("NEGslbManager", "gslb request onHttpError: " + desc);

        outParam.responded = true;
    }

    /**
     *  解析gslb返回的线路并选择服务器，任一线路url为空时返回null
     *
     * @param pullUrls  请求后返回的gslb中的pullurls
     */
    private static List<ServerChooser.ChooseCandidate> parseCdnList(JSONArray pullUrls) {
        // Example: [{url:"a",cdnType:"CNC",priority:2},{url:"b",cdnType:"other"}] gives candidate
        // a with SERVER_AUTO, ws and priority 2, and candidate b with priority 1 and its type
        // fields as ChooseCandidate initializes them.
        int pullSize = pullUrls.length();
        List<ServerChooser.ChooseCandidate> pullList = new ArrayList<ServerChooser.ChooseCandidate>();
        String jsonUrl;
        String cdnType;
        int priority;
        for (int i = 0; i < pullSize; i++) {
            ServerChooser.ChooseCandidate pullCandidate = new ServerChooser.ChooseCandidate();
            // optJSONObject returns null for an element that is not an object, and the next line
            // then throws.
            JSONObject jsonObj1 = pullUrls.optJSONObject(i);
            jsonUrl = jsonObj1.optString("url");
            cdnType = jsonObj1.optString("cdnType");
            // A missing priority defaults to 1.
            priority = jsonObj1.optInt("priority", 1);
            pullCandidate.url = jsonUrl;
            pullCandidate.priority = priority;
            // optString returns "" for a missing url, and one empty url discards the whole list,
            // including entries already parsed.
            if (jsonUrl == null || jsonUrl.length() == 0) {
                return null;
            } else {
                // Each "_resolved" variant maps to the same source type as its base name; an
                // unknown cdnType leaves the type fields untouched but the candidate is still
                // added.
                if ("CNC".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.ws;
                }else if ("dnion".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.dnlive;
                } else if ("CNC_resolved".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.ws;
                } else if ("dnion_resolved".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.dnlive;
                } else if ("netease".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.netease;
                } else if ("yfcloud".equals(cdnType)) {
                    pullCandidate.cndType = CND_TYPE.SERVER_AUTO;
                    pullCandidate.sourceType = SourceType.yfcloud;
                }
                pullList.add(pullCandidate);
            }
        }

        // Whatever list chooseServer returns becomes outParam.candidates unchanged.
        ServerChooser serverChooser = new ServerChooser();
        return serverChooser.chooseServer(pullList);
    }

}
