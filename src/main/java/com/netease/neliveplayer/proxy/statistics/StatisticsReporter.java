/*
 * Turns playback statistics into JSON text and posts it over HTTP. buildReport makes a single
 * report from the reporter's own timing strings with every per-sample item set to "0", while the
 * static buildReportJson reads a StatisticsSamples object and joins each metric's values into one
 * comma-separated string per key. Both read the static session fields (device, session, network,
 * ISP, pull URL, CDN type, hardware flag, SDK version), which must be set before building, and
 * both unescape "\/" before returning. postLog then sends a built string in one blocking POST,
 * catching and logging any exception.
 */
package com.netease.neliveplayer.proxy.statistics;

import android.os.Build;

import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.InfoLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计信息的格式化与上报
 */

public final class StatisticsReporter {
    /**
     * Overwritten with "-1" by buildReport whenever connectStats is 2, and the change persists on
     * this instance, so a later call with another connectStats still reports "-1" unless the
     * caller resets it.
     */
    public String firstScreenTime;//首屏时间，connectStats为2时填写-1

    /**
     * These timing strings go into the report as they are; a field still null is dropped, because
     * org.json removes a key whose value is null.
     */
    public String gslbDuration;//获取地址分配所需时间
    public String netConnectDuration;//网络连接所需时间
    public String parseStreamDuration;//拉流解析所需时间
    public String receiveFirstPktDuration;//收到首包所需时间
    public String firstPicRenderDuration;//首屏渲染所需时间

    /**
     * Static, so one value applies to every reporter; both builders write it as the string "true"
     * or "false", not as a JSON boolean.
     */
    public static boolean hardware;//是否硬件解码器

    public static String sdkVersion;//视频SDK版本号

    /**
     * A null or empty list leaves gslb_info out of the buildReport output.
     */
    public List<GslbUrlEntry> gslbUrls;//Gslb的地址信息

    /**
     * Sends one JSON string synchronously and returns nothing; success is visible only in the
     * logs. For a null postJson, getBytes throws NullPointerException, which the second catch
     * logs.
     */
    public static void postLog(String postJson) {
        HttpURLConnection conn = null;
        try {
            // Every report goes to this fixed endpoint; the report type and version ride in the
            // query string, not in the body.
            URL connectURL = new URL("http://stats.example/sdkstats/report/type=4?version=1");
            conn = (HttpURLConnection) connectURL.openConnection();
            // doOutput must be true before getOutputStream, which otherwise throws
            // ProtocolException and ends in the IOException catch.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            byte[] bytes = postJson.getBytes();
            OutputStream os = conn.getOutputStream();
            // Closing in finally frees the stream even when write throws; that IOException then
            // reaches the outer catch and skips the response read.
            try {
                os.write(bytes);
            } finally {
                os.close();
            }

            // Blocks until the server replies; the status is read only after the body stream has
            // been closed.
            int code = conn.getResponseCode();

            // Only 200 earns the info line carrying the full payload; any other status, such as
            // 500, shows up only in the debug line below.
            if (code == HttpURLConnection.HTTP_OK) {
                InfoLog.info("NEStatisticsLog", "send statistics log finished,data:" + postJson);
            }

            // Every exchange that gets a status logs it here, including 200.
            DebugLog.debug("NEStatisticsLog", "sendData, response: " + code);

        } catch (IOException e) {
            // Network and I/O failures are logged and swallowed, so the caller cannot tell a lost
            // report from a delivered one.
            DebugLog.warn("NEStatisticsLog", "test: in sendLog, recv code is error: " + e.getMessage());
        } catch (Exception e) {
            DebugLog.warn("NEStatisticsLog", "test: in sendLog, recv code is error2: " + e.getMessage());
        } finally {
            // conn stays null when the URL constructor or openConnection throws, so this guard
            // avoids a NullPointerException in finally.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds a one-off report from this instance's timing strings and the static fields; printTime
     * and connectStats become strings while the coordinates stay numbers. Unlike buildReportJson,
     * it stamps create_time itself and fills every sampled metric with "0".
     */
    public String buildReport(long printTime, int connectStats, double userLatitude, double userLongitude) {
        // Current wall-clock milliseconds, taken per call; the static createTime field is not read
        // here.
        String create_time = Long.toString(System.currentTimeMillis());//单位ms
        // Only connectStats 2 forces first_screen_time; for any other value the field is sent as
        // set, or omitted if null.
        if (connectStats == 2) {
            firstScreenTime = Integer.toString(-1);
        }

        JSONObject json = new JSONObject();
        try {
            // A null static field such as deviceId removes the key instead of writing JSON null.
            json.put("device_id", deviceId);// 设备ID

            json.put("session_id", sessionId);// 会话ID，代表拉流会话ID

            // RELEASE is the OS version string, so a device on 9 yields "Android-9"; Build.MODEL
            // below is the device model name, sent under the manufacturer key.
            json.put("platform", "Android-" + Build.VERSION.RELEASE);

            json.put("manufacturer", Build.MODEL);

            json.put("network", network);

            json.put("isp", isp);// 运营商

            json.put("sdk_version", sdkVersion);

            json.put("pull_url", pullUrl);

            json.put("cdn_type", cdnType);

            json.put("request_id", requestId);

            json.put("create_time", create_time);

            // Fixed "0x0" because this report carries no sampled resolution; buildReportJson takes
            // samples.videoResolution instead.
            json.put("real_v_res", "0x0");//视频分辨率

            // Written as a string, e.g. "false", matching the other string-valued items.
            if (hardware) {
                json.put("hardware", "true");
            } else {
                json.put("hardware", "false");
            }

            // Written after the connectStats check above, so it carries "-1" in that case.
            json.put("first_screen_time", firstScreenTime);

            json.put("gslb_duration", gslbDuration);

            json.put("net_connect_duration", netConnectDuration);

            json.put("parse_stream_duration", parseStreamDuration);

            json.put("receive_first_pkt_duration", receiveFirstPktDuration);

            json.put("first_pic_render_duration", firstPicRenderDuration);

            // connectStats travels as a string, e.g. 2 becomes "2".
            json.put("connectStats", Integer.toString(connectStats));//连接状态

            json.put("print_time", Long.toString(printTime));// 统计打印的时间点

            // put with a double throws JSONException for NaN or infinity, which skips every key
            // after this one but still returns the partial object.
            json.put("userLatitude", userLatitude);

            json.put("userLongitude", userLongitude);

            /***************************************************************************
             ************************ 动态统计项，此处均填0 ******************************
             ***************************************************************************/
            json.put("real_v_fps", Long.toString(0));//视频帧率
            // Every value here is the string "0", the same type as the comma-joined strings
            // buildReportJson writes under these keys.
            json.put("real_p_v_fps", Integer.toString(0));//真实播放视频帧率

            json.put("real_v_kbps", Integer.toString(0));//视频码率
            json.put("real_a_kbps", Integer.toString(0));//音频码率
            json.put("real_block_num", Integer.toString(0));//缓冲个数
            json.put("real_flush_buf_num", Integer.toString(0));//起播消除延迟的次数

            // block_times is "0" here, whereas buildReportJson writes a list of times or an empty
            // string.
            json.put("block_times", Integer.toString(0));//卡顿发生次数

            json.put("bs_content", Integer.toString(0));

            // Time-related zeros go through Long.toString and counts through Integer.toString;
            // both give "0".
            json.put("decode_time", Long.toString(0));//解码时间

            json.put("pts_diff", Long.toString(0));//pts差值

            json.put("display_time_diff", Long.toString(0));//时间差值

            json.put("time_delay", Long.toString(0));//延迟

            /***************************************************************************
             ************************ Gslb信息,没有则置空 ********************************
             ***************************************************************************/
            json.put("gslb_info", buildGslbInfo());
        } catch (JSONException e) {
            // The exception is only printed; the method still returns whatever keys were added
            // before it.
            e.printStackTrace();
        }

        // Android's org.json escapes each "/" as "\/"; replacing that pair restores plain slashes,
        // e.g. "a\/b" becomes "a/b".
        String upLog = json.toString();
        //替换掉json中的/，使其在qos平台上能显示http链接
        upLog = upLog.replace("\\/", "/");
        return upLog;
    }

    //没有则返回null
    private JSONArray buildGslbInfo() {
        // Returns a JSONArray of one object per entry, in list order, with the keys priority,
        // time, url and cdn_type.
        if (gslbUrls != null) {
            try {
                JSONArray timeStampJsonArray = new JSONArray();
                // Entries must be non-null; a null one throws NullPointerException, which passes
                // the JSONException catch and leaves buildReport.
                for (GslbUrlEntry url : gslbUrls) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("priority", url.priority);
                    jsonObject.put("time", url.time);
                    jsonObject.put("url", url.url);
                    // The enum constant is stored as an object and serialized through its
                    // toString.
                    jsonObject.put("cdn_type", url.cdnType);

                    timeStampJsonArray.put(jsonObject);
                }

                // An empty list falls through to null, so put drops gslb_info rather than writing
                // an empty array.
                if (timeStampJsonArray.length() > 0) {
                    return timeStampJsonArray;
                }
            } catch (JSONException e) {
                // On failure the partial array is discarded and null is returned.
                DebugLog.error("NEStatisticsLog", "build Gslb Url info json object exception, "
                        + "e=" + e.getMessage());
            }
        }
        // Reached when gslbUrls is null, empty, or building failed.
        return null;
    }

    /**
     * Builds a batch report from one StatisticsSamples object plus the static fields, returning
     * JSON text with "\/" unescaped. Each metric array becomes one string of values joined by ",
     * ", and samples.useArrayLength picks whether sampleCount or each array's own length decides
     * how many values are read.
     */
    public static String buildReportJson(StatisticsSamples samples) {
        JSONObject json = new JSONObject();
        // Only JSONException is caught; an index or null error in the sample arrays propagates to
        // the caller.
        try {
            //用户手机ID
            json.put("device_id", deviceId);
            //拉流SessionID
            json.put("session_id", sessionId);
            //平台 如：Android-5.1 固定值
            json.put("platform", "Android-" + Build.VERSION.RELEASE);
            //手机型号 固定值
            json.put("manufacturer", Build.MODEL);
            //网络类型
            json.put("network", network);
            //运营商 如：中国移动 中国联通 中国电信
            json.put("isp", isp);
            //SDK版本号 固定值
            json.put("sdk_version", sdkVersion);
            //拉流地址
            json.put("pull_url", pullUrl);
            //CDN类型 固定值
            json.put("cdn_type", cdnType);

            // request_id and create_time come from static fields set elsewhere, so create_time is
            // not the build time, unlike in buildReport.
            json.put("request_id", requestId);

            json.put("create_time", createTime);
            //视频分辨率 如：0x0
            json.put("real_v_res", samples.videoResolution);//视频分辨率
            //是否硬件解码器 如：true false
            if (hardware) {
                json.put("hardware", "true");
            } else {
                json.put("hardware", "false");
            }
            // With useArrayLength false, every array is read up to the shared sampleCount, so
            // arrays may be larger than the filled part; otherwise each array is read to its full
            // length.
            if (!samples.useArrayLength) {
                // count must be at least 1 and no larger than any array read below, or indexing
                // throws ArrayIndexOutOfBoundsException.
                int count = samples.sampleCount;

                long[] printTimes = samples.printTimes;
                // Join pattern used for every metric: first value plus ", ", each middle value
                // plus ", ", then the last value; with count 3 and times 100, 200, 300 the string
                // is "100, 200, 300".
                String printrTimesStr = Long.toString(printTimes[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    printrTimesStr = printrTimesStr + printTimes[i] + ", ";
                printrTimesStr = printrTimesStr + Long.toString(printTimes[count - 1]);
                //统计打印的时间点 毫秒级
                json.put("print_time", printrTimesStr);

                // Each block below repeats the same join on another array, differing only in the
                // array, its element type and the key.
                int[] realFps = samples.realVFps;
                String realFramerateStr = Integer.toString(realFps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realFramerateStr = realFramerateStr + realFps[i] + ", ";
                realFramerateStr = realFramerateStr + realFps[count - 1];
                json.put("real_v_fps", realFramerateStr);//视频帧率

                int[] realPfps = samples.realPVFps;
                String realPFramerateStr = Integer.toString(realPfps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realPFramerateStr = realPFramerateStr + realPfps[i] + ", ";
                realPFramerateStr = realPFramerateStr + realPfps[count - 1];
                //真实播放视频帧率
                json.put("real_p_v_fps", realPFramerateStr);

                int[] realVideoKbps = samples.realVKbps;
                String realVideoKbpsStr = Integer.toString(realVideoKbps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realVideoKbpsStr = realVideoKbpsStr + realVideoKbps[i] + ", ";
                realVideoKbpsStr = realVideoKbpsStr + realVideoKbps[count - 1];
                //视频码率 单位kbps
                json.put("real_v_kbps", realVideoKbpsStr);

                int[] realAudioKbps = samples.realAKbps;
                String realAudioKbpsStr = Integer.toString(realAudioKbps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realAudioKbpsStr = realAudioKbpsStr + realAudioKbps[i] + ", ";
                realAudioKbpsStr = realAudioKbpsStr + realAudioKbps[count - 1];
                //音频码率 单位kbps
                json.put("real_a_kbps", realAudioKbpsStr);

                int[] realBlockNum = samples.realBlockNum;
                String realBlockNumStr = Integer.toString(realBlockNum[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realBlockNumStr = realBlockNumStr + realBlockNum[i] + ", ";
                realBlockNumStr = realBlockNumStr + realBlockNum[count - 1];
                //缓冲次数
                json.put("real_block_num", realBlockNumStr);

                int[] realFlushBufNum = samples.realFlushBufNum;
                String realFlushBufStr = Integer.toString(realFlushBufNum[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    realFlushBufStr = realFlushBufStr + realFlushBufNum[i] + ", ";
                realFlushBufStr = realFlushBufStr + realFlushBufNum[count - 1];
                //起播消除延迟的次数
                json.put("real_flush_buf_num", realFlushBufStr);

                // Resolution strings are joined as they are; a null element appears as the text
                // "null".
                String[] resolution = samples.resolutions;
                String resolutionStr = resolution[0] + ", ";
                for (int i = 1; i < count - 1; i++)
                    resolutionStr = resolutionStr + resolution[i] + ", ";
                resolutionStr = resolutionStr + resolution[count - 1];
                //当前分辨率
                json.put("resolution", resolutionStr);

                int[] bsContent = samples.bsContent;
                String bsContentStr = Integer.toString(bsContent[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    bsContentStr = bsContentStr + bsContent[i] + ", ";
                bsContentStr = bsContentStr + bsContent[count - 1];
                json.put("bs_content", bsContentStr);

                long[] decodeTime = samples.decodeTimes;
                String decodeTimeStr = Long.toString(decodeTime[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    decodeTimeStr = decodeTimeStr + decodeTime[i] + ", ";
                decodeTimeStr = decodeTimeStr + decodeTime[count - 1];
                //解码时间
                json.put("decode_time", decodeTimeStr);

                long[] ptsDiff = samples.ptsDiffs;
                String ptsDiffStr = Long.toString(ptsDiff[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    ptsDiffStr = ptsDiffStr + ptsDiff[i] + ", ";
                ptsDiffStr = ptsDiffStr + ptsDiff[count - 1];
                //pts差值
                json.put("pts_diff", ptsDiffStr);

                long[] displayTimeDiff = samples.displayTimeDiffs;
                String displayTimeDiffStr = Long.toString(displayTimeDiff[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    displayTimeDiffStr = displayTimeDiffStr + displayTimeDiff[i] + ", ";
                displayTimeDiffStr = displayTimeDiffStr + displayTimeDiff[count - 1];
                //时间差值
                json.put("display_time_diff", displayTimeDiffStr);

                long[] timeDelay = samples.timeDelays;
                String timeDelayStr = Long.toString(timeDelay[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    timeDelayStr = timeDelayStr + timeDelay[i] + ", ";
                timeDelayStr = timeDelayStr + timeDelay[count - 1];
                //延迟
                json.put("time_delay", timeDelayStr);

                // The three video cache arrays share one index per sample, so position i in each
                // string refers to the same sample.
                long[] videoCacheDuration = samples.vCacheDurations;
                String videoCacheDurationStr = Long.toString(videoCacheDuration[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    videoCacheDurationStr = videoCacheDurationStr + videoCacheDuration[i] + ", ";
                videoCacheDurationStr = videoCacheDurationStr + videoCacheDuration[count - 1];
                //视频Cache时间
                json.put("v_cache_duration", videoCacheDurationStr);

                long[] videoCacheBytes = samples.vCacheBytes;
                String videoCacheBytesStr = Long.toString(videoCacheBytes[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    videoCacheBytesStr = videoCacheBytesStr + videoCacheBytes[i] + ", ";
                videoCacheBytesStr = videoCacheBytesStr + videoCacheBytes[count - 1];
                //视频Cache大小
                json.put("v_cache_bytes", videoCacheBytesStr);

                long[] videoCachePackets = samples.vCachePackets;
                String videoCachePacketsStr = Long.toString(videoCachePackets[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    videoCachePacketsStr = videoCachePacketsStr + videoCachePackets[i] + ", ";
                videoCachePacketsStr = videoCachePacketsStr + videoCachePackets[count - 1];
                //视频Cache包数
                json.put("v_cache_packets", videoCachePacketsStr);

                /*************************************************************************************
                 *************************** 音频Cache *****************************************************
                 *************************************************************************************/

                long[] audioCacheDuration = samples.aCacheDurations;
                String audioCacheDurationStr = Long.toString(audioCacheDuration[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    audioCacheDurationStr = audioCacheDurationStr + audioCacheDuration[i] + ", ";
                audioCacheDurationStr = audioCacheDurationStr + audioCacheDuration[count - 1];
                //音频Cache时间
                json.put("a_cache_duration", audioCacheDurationStr);

                long[] audioCacheBytes = samples.aCacheBytes;
                String audioCacheBytesStr = Long.toString(audioCacheBytes[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    audioCacheBytesStr = audioCacheBytesStr + audioCacheBytes[i] + ", ";
                audioCacheBytesStr = audioCacheBytesStr + audioCacheBytes[count - 1];
                //音频Cache大小
                json.put("a_cache_bytes", audioCacheBytesStr);

                long[] audioCachePackets = samples.aCachePackets;
                String audioCachePacketsStr = Long.toString(audioCachePackets[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    audioCachePacketsStr = audioCachePacketsStr + audioCachePackets[i] + ", ";
                audioCachePacketsStr = audioCachePacketsStr + audioCachePackets[count - 1];

                //音频Cache包数
                json.put("a_cache_packets", audioCachePacketsStr);

                /*************************************************************************************
                 *************************** 音视频PTSDiff *****************************************
                 *************************************************************************************/
                long[] avPtsDiff = samples.ptsDiffs;

                // Reads ptsDiffs again, so with the same count av_pts_diff equals the pts_diff
                // string.
                String avPtsDiffStr = Long.toString(avPtsDiff[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    avPtsDiffStr = avPtsDiffStr + avPtsDiff[i] + ", ";
                avPtsDiffStr = avPtsDiffStr + avPtsDiff[count - 1];
                //取自pts差值
                json.put("av_pts_diff", avPtsDiffStr);
            } else {
                // Here each array's own length bounds its loop, so arrays of different lengths
                // each report all their values; an empty array throws
                // ArrayIndexOutOfBoundsException at index 0.
                long[] printTimes = samples.printTimes;
                String printrTimesStr = Long.toString(printTimes[0]) + ", ";
                // For a length-4 array the loop covers indices 1 and 2, and index 3 is appended
                // without a trailing separator.
                for (int i = 1; i < printTimes.length - 1; i++)
                    printrTimesStr = printrTimesStr + printTimes[i] + ", ";
                printrTimesStr = printrTimesStr + Long.toString(printTimes[printTimes.length - 1]);
                //统计打印的时间点 毫秒级
                json.put("print_time", printrTimesStr);

                int[] realFps = samples.realVFps;
                String realFramerateStr = Integer.toString(realFps[0]) + ", ";
                for (int i = 1; i < realFps.length - 1; i++)
                    realFramerateStr = realFramerateStr + realFps[i] + ", ";
                realFramerateStr = realFramerateStr + realFps[realFps.length - 1];
                json.put("real_v_fps", realFramerateStr);//视频帧率

                int[] realPfps = samples.realPVFps;
                String realPFramerateStr = Integer.toString(realPfps[0]) + ", ";
                for (int i = 1; i < realPfps.length - 1; i++)
                    realPFramerateStr = realPFramerateStr + realPfps[i] + ", ";
                realPFramerateStr = realPFramerateStr + realPfps[realPfps.length - 1];
                //真实播放视频帧率
                json.put("real_p_v_fps", realPFramerateStr);

                int[] realVideoKbps = samples.realVKbps;
                String realVideoKbpsStr = Integer.toString(realVideoKbps[0]) + ", ";
                for (int i = 1; i < realVideoKbps.length - 1; i++)
                    realVideoKbpsStr = realVideoKbpsStr + realVideoKbps[i] + ", ";
                realVideoKbpsStr = realVideoKbpsStr + realVideoKbps[realVideoKbps.length - 1];
                //视频码率 单位kbps
                json.put("real_v_kbps", realVideoKbpsStr);

                int[] realAudioKbps = samples.realAKbps;
                String realAudioKbpsStr = Integer.toString(realAudioKbps[0]) + ", ";
                for (int i = 1; i < realAudioKbps.length - 1; i++)
                    realAudioKbpsStr = realAudioKbpsStr + realAudioKbps[i] + ", ";
                realAudioKbpsStr = realAudioKbpsStr + realAudioKbps[realAudioKbps.length - 1];
                //音频码率 单位kbps
                json.put("real_a_kbps", realAudioKbpsStr);

                int[] realBlockNum = samples.realBlockNum;
                String realBlockNumStr = Integer.toString(realBlockNum[0]) + ", ";
                for (int i = 1; i < realBlockNum.length - 1; i++)
                    realBlockNumStr = realBlockNumStr + realBlockNum[i] + ", ";
                realBlockNumStr = realBlockNumStr + realBlockNum[realBlockNum.length - 1];
                //缓冲次数
                json.put("real_block_num", realBlockNumStr);

                int[] realFlushBufNum = samples.realFlushBufNum;
                String realFlushBufStr = Integer.toString(realFlushBufNum[0]) + ", ";
                for (int i = 1; i < realFlushBufNum.length - 1; i++)
                    realFlushBufStr = realFlushBufStr + realFlushBufNum[i] + ", ";
                realFlushBufStr = realFlushBufStr + realFlushBufNum[realFlushBufNum.length - 1];
                //起播消除延迟的次数
                json.put("real_flush_buf_num", realFlushBufStr);

                // Every array read in this branch, resolutions included, must be non-null, since
                // its length is read first.
                String[] resolution = samples.resolutions;
                String resolutionStr = resolution[0] + ", ";
                for (int i = 1; i < resolution.length - 1; i++)
                    resolutionStr = resolutionStr + resolution[i] + ", ";
                resolutionStr = resolutionStr + resolution[resolution.length - 1];
                //当前分辨率
                json.put("resolution", resolutionStr);

                int[] bsContent = samples.bsContent;
                String bsContentStr = Integer.toString(bsContent[0]) + ", ";
                for (int i = 1; i < bsContent.length - 1; i++)
                    bsContentStr = bsContentStr + bsContent[i] + ", ";
                bsContentStr = bsContentStr + bsContent[bsContent.length - 1];
                json.put("bs_content", bsContentStr);

                long[] decodeTime = samples.decodeTimes;
                String decodeTimeStr = Long.toString(decodeTime[0]) + ", ";
                for (int i = 1; i < decodeTime.length - 1; i++)
                    decodeTimeStr = decodeTimeStr + decodeTime[i] + ", ";
                decodeTimeStr = decodeTimeStr + decodeTime[decodeTime.length - 1];
                //解码时间
                json.put("decode_time", decodeTimeStr);

                long[] ptsDiff = samples.ptsDiffs;
                String ptsDiffStr = Long.toString(ptsDiff[0]) + ", ";
                for (int i = 1; i < ptsDiff.length - 1; i++)
                    ptsDiffStr = ptsDiffStr + ptsDiff[i] + ", ";
                ptsDiffStr = ptsDiffStr + ptsDiff[ptsDiff.length - 1];
                //pts差值
                json.put("pts_diff", ptsDiffStr);

                long[] displayTimeDiff = samples.displayTimeDiffs;
                String displayTimeDiffStr = Long.toString(displayTimeDiff[0]) + ", ";
                for (int i = 1; i < displayTimeDiff.length - 1; i++)
                    displayTimeDiffStr = displayTimeDiffStr + displayTimeDiff[i] + ", ";
                displayTimeDiffStr = displayTimeDiffStr + displayTimeDiff[displayTimeDiff.length - 1];
                //时间差值
                json.put("display_time_diff", displayTimeDiffStr);

                long[] timeDelay = samples.timeDelays;
                String timeDelayStr = Long.toString(timeDelay[0]) + ", ";
                for (int i = 1; i < timeDelay.length - 1; i++)
                    timeDelayStr = timeDelayStr + timeDelay[i] + ", ";
                timeDelayStr = timeDelayStr + timeDelay[timeDelay.length - 1];
                //延迟
                json.put("time_delay", timeDelayStr);

                long[] videoCacheDuration = samples.vCacheDurations;
                String videoCacheDurationStr = Long.toString(videoCacheDuration[0]) + ", ";
                for (int i = 1; i < videoCacheDuration.length - 1; i++)
                    videoCacheDurationStr = videoCacheDurationStr + videoCacheDuration[i] + ", ";
                videoCacheDurationStr = videoCacheDurationStr + videoCacheDuration[videoCacheDuration.length - 1];
                //视频Cache时间
                json.put("v_cache_duration", videoCacheDurationStr);

                long[] videoCacheBytes = samples.vCacheBytes;
                String videoCacheBytesStr = Long.toString(videoCacheBytes[0]) + ", ";
                for (int i = 1; i < videoCacheBytes.length - 1; i++)
                    videoCacheBytesStr = videoCacheBytesStr + videoCacheBytes[i] + ", ";
                videoCacheBytesStr = videoCacheBytesStr + videoCacheBytes[videoCacheBytes.length - 1];
                //视频Cache大小
                json.put("v_cache_bytes", videoCacheBytesStr);

                long[] videoCachePackets = samples.vCachePackets;
                String videoCachePacketsStr = Long.toString(videoCachePackets[0]) + ", ";
                for (int i = 1; i < videoCachePackets.length - 1; i++)
                    videoCachePacketsStr = videoCachePacketsStr + videoCachePackets[i] + ", ";
                videoCachePacketsStr = videoCachePacketsStr + videoCachePackets[videoCachePackets.length - 1];
                //视频Cache包数
                json.put("v_cache_packets", videoCachePacketsStr);

                /*************************************************************************************
                 *************************** 音频Cache *****************************************************
                 *************************************************************************************/

                long[] audioCacheDuration = samples.aCacheDurations;
                String audioCacheDurationStr = Long.toString(audioCacheDuration[0]) + ", ";
                for (int i = 1; i < audioCacheDuration.length - 1; i++)
                    audioCacheDurationStr = audioCacheDurationStr + audioCacheDuration[i] + ", ";
                audioCacheDurationStr = audioCacheDurationStr + audioCacheDuration[audioCacheDuration.length - 1];
                //音频Cache时间
                json.put("a_cache_duration", audioCacheDurationStr);

                long[] audioCacheBytes = samples.aCacheBytes;
                String audioCacheBytesStr = Long.toString(audioCacheBytes[0]) + ", ";
                for (int i = 1; i < audioCacheBytes.length - 1; i++)
                    audioCacheBytesStr = audioCacheBytesStr + audioCacheBytes[i] + ", ";
                audioCacheBytesStr = audioCacheBytesStr + audioCacheBytes[audioCacheBytes.length - 1];
                //音频Cache大小
                json.put("a_cache_bytes", audioCacheBytesStr);

                long[] audioCachePackets = samples.aCachePackets;
                String audioCachePacketsStr = Long.toString(audioCachePackets[0]) + ", ";
                for (int i = 1; i < audioCachePackets.length - 1; i++)
                    audioCachePacketsStr = audioCachePacketsStr + audioCachePackets[i] + ", ";
                audioCachePacketsStr = audioCachePacketsStr + audioCachePackets[audioCachePackets.length - 1];

                //音频Cache包数
                json.put("a_cache_packets", audioCachePacketsStr);

                /*************************************************************************************
                 *************************** 音视频PTSDiff *****************************************
                 *************************************************************************************/
                long[] avPtsDiff = samples.ptsDiffs;

                // As in the first branch, this repeats ptsDiffs under the av_pts_diff key.
                String avPtsDiffStr = Long.toString(avPtsDiff[0]) + ", ";
                for (int i = 1; i < avPtsDiff.length - 1; i++)
                    avPtsDiffStr = avPtsDiffStr + avPtsDiff[i] + ", ";
                avPtsDiffStr = avPtsDiffStr + avPtsDiff[avPtsDiff.length - 1];
                //取自pts差值
                json.put("av_pts_diff", avPtsDiffStr);
            }

            // Unlike the arrays, block times come from a list that may be empty;
            // samples.blockTimes itself must be non-null.
            String blockTimesStr = "";//卡顿打印的时间点，没有卡顿时该项为空
            ArrayList<String> blockTimes = samples.blockTimes;
            // An empty list leaves "" so the key is still present; one entry gives that entry
            // alone, with no separator.
            if (blockTimes.size() > 0) {
                // Copied to an array for indexed access; toArray with a zero-length array
                // allocates one of the right size.
                String[] blockTimeArray = blockTimes.toArray(new String[0]);
                blockTimesStr = blockTimeArray[0];
                // Two or more entries use the same join as the metrics, e.g. "a", "b", "c" gives
                // "a, b, c".
                if (blockTimes.size() >= 2) {
                    blockTimesStr = blockTimesStr + ", ";
                    for (int i = 1; i < blockTimes.size() - 1; i++)
                        blockTimesStr = blockTimesStr + blockTimeArray[i] + ", ";
                    // The last entry is appended without a trailing separator.
                    blockTimesStr = blockTimesStr + blockTimeArray[blockTimes.size() - 1];
                }
            }
            json.put("block_times", blockTimesStr);

            // Logged before the slash unescape, so URLs here still show "\/".
            InfoLog.info("NEStatisticsLog", "jsonObject = " + json);

        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        // Same unescape as buildReport, so both report formats show URLs with plain slashes.
        return json.toString().replace("\\/", "/");
    }


    /**
     * The static fields below are shared by every report in the process; each must be set before
     * building, and any left null is omitted from the JSON.
     */
    public static String cdnType;

    /**
     * sessionId and requestId identify the pull session and request in both report formats.
     */
    public static String sessionId;
    public static String requestId;
    /**
     * Read only by buildReportJson; buildReport stamps its own create_time.
     */
    public static String createTime;
    public static String deviceId;
    public static String network;

    public static String isp;// 运营商

    /**
     * Written under pull_url; with slashes unescaped it appears as ordinary URL text in both
     * reports.
     */
    public static String pullUrl;
}
