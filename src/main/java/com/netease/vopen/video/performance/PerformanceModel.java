/*
 * Collects playback metrics from a VideoView and sends them as GET requests to monitoring paths
 * under NetConstants.URL_V_MONITOR. Once attatchVideoView has registered its listeners, the begin
 * callback stamps startTime, the prepared callback reports the elapsed load time, and each buffer
 * end increments karTime. An error reports a failure carrying the error's extra code, and
 * completion sends karTime and then clears both counters. Every report serializes a ReportBean
 * with Gson and places the JSON in the param query value. The static reprot and getBaseReportData
 * build and send the same reports without an attached view.
 */
package com.netease.vopen.video.performance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.awakening.music.utils.net.NetUtils;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.player.ne.NEVideoView;
import com.netease.vopen.utils.DeviceInfo;
import com.netease.vopen.utils.DeviceUtil;
import com.netease.vopen.video.VideoView;
import com.netease.vopen.video.callback.OnCompletionListener;
import com.netease.vopen.video.callback.OnErrorListener;
import com.netease.vopen.video.callback.OnPreparedListener;

/**
 * Serves as its own OnNetCallBack for the instance report methods, and every request uses the
 * request code NET_CODE_REPORT.
 */
public class PerformanceModel implements OnNetCallBack {
    public static final int NET_CODE_REPORT = 1;
    private Context mContext;
    private VideoView mVideoView;
    /**
     * Wall-clock milliseconds stamped at onBegin, which onPrepared uses as the start of the load
     * interval; reset sets it back to 0.
     */
    private long startTime;
    /**
     * Number of buffering episodes that finished since the last reset; reportKadun sends it, and
     * makes no request while it is 0.
     */
    private int karTime;

    public PerformanceModel(Context context) {
        mContext = context;
    }

    /**
     * Keeps the view for getBaseReportData and hooks its lifecycle callbacks; no metric is
     * collected until this has been called.
     */
    public void attatchVideoView(VideoView videoview) {
        mVideoView = videoview;

        mVideoView.addOnBeginListener(new VideoView.OnBedinListener() {
            @Override
            public void onBegin() {
                startTime = System.currentTimeMillis();
            }
        });

        mVideoView.addOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(VideoView player) {
                ReportBean rb = getBaseReportData();
                // totalTime is the time from begin to prepared; for example, a begin at 1000 ms
                // and a prepared at 3500 ms give 2500.
                rb.totalTime = System.currentTimeMillis() - startTime;
                reportLoad(rb);
            }
        });

        mVideoView.addOnBufferChangeListener(new VideoView.OnBufferChangeListener() {

            @Override
            public void onBufferEnd() {
                // Counted at buffer end rather than start, so an episode still in progress when
                // completion fires is not included.
                karTime++;
            }

            @Override
            public void onBufferStart() {

            }
        });


        mVideoView.addOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(VideoView player, int what, int extra) {
                // Only the extra code goes into failType; the what code is not reported.
                reportFail(extra + "");
                return false;
            }
        });

        mVideoView.addOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(VideoView player) {
                // Completion is the point where the accumulated karTime is sent and the counters
                // are cleared for the next playback.
                reportAll();
            }
        });

    }

    public void reportLoad(ReportBean reportBean) {
        // The JSON is appended to the query string as produced by Gson.
        String param = new Gson().toJson(reportBean).toString();
        String url = NetConstants.URL_V_MONITOR + "/record/load?param=" + param;
        NetManager.getInstance().requestGetNetworkDataOriginal(this, NET_CODE_REPORT, null, url, null);
    }

    public void reportFail(String errorStr) {
        ReportBean reportBean = getBaseReportData();
        // The empty-string prefix turns the error text into a String, so a null argument becomes
        // "null".
        reportBean.failType = "" + errorStr;
        String param = new Gson().toJson(reportBean).toString();
        String url = NetConstants.URL_V_MONITOR + "/record/fail?param=" + param;
        NetManager.getInstance().requestGetNetworkDataOriginal(this, NET_CODE_REPORT, null, url, null);
    }

    public void reset() {
        startTime = 0;
        karTime = 0;
    }

    public void reportKadun() {
        ReportBean reportBean = getBaseReportData();
        // A playback with no finished buffering sends nothing to the kartun path.
        if (karTime == 0) return;
        reportBean.karTime = karTime;
        String param = new Gson().toJson(reportBean).toString();
        String url = NetConstants.URL_V_MONITOR + "/record/kartun?param=" + param;
        NetManager.getInstance().requestGetNetworkDataOriginal(this, NET_CODE_REPORT, null, url, null);
    }

    public void reportAll() {
        // The report must be sent before reset, because reversing the two calls would always read
        // karTime as 0 and send nothing.
        reportKadun();
        reset();

    }


    /**
     * Fills the device, network, player and build fields that every report shares, and returns
     * null when no view is attached. playerType is NEPlayer for an NEVideoView and SPlayer for any
     * other VideoView.
     */
    private ReportBean getBaseReportData() {
        if (mVideoView == null) return null;

        ReportBean rb = new ReportBean();
        rb.deviceId = DeviceUtil.getDeviceId(mContext);
        rb.videoUrl = mVideoView.getPlayUrl();
        rb.network = NetUtils.getNetWorkType(mContext);
        rb.playerType = mVideoView instanceof NEVideoView ? "NEPlayer" : "SPlayer";
        rb.version = DeviceUtil.getNumberVersion(mContext);
        rb.system = "Android-" + DeviceInfo.getMobile();
        rb.dns = DeviceUtil.getDNS();
        rb.productId = 3;
        return rb;
    }

    @Override
    public void onPreExecute(int requestCode) {

    }

    @Override
    public void onCancelled(int requestCode) {

    }

    @Override
    public void networkCallBack(int requestCode, Bundle param, Result result) {
        // Logs the raw response data of each report; nothing else is done with the server's
        // answer.
        Log.d(PerformanceModel.class.toString(), result.data.toString());

    }

    /**
     * Selects which monitoring path reprot sends to.
     */
    public enum ReportType {
        FIAL, KADUN, LOAD
    }

    /**
     * Static counterpart of the instance report methods: it picks the path from reportType and
     * sends the request with a callback that ignores every event, so the response is not logged.
     */
    public static void reprot(ReportBean bean, ReportType reportType) {
        String param = new Gson().toJson(bean).toString();
        String url = "";
        switch (reportType) {
            case FIAL:
                url = NetConstants.URL_V_MONITOR + "/record/fail?param=" + param;
                break;
            case LOAD:
                url = NetConstants.URL_V_MONITOR + "/record/load?param=" + param;
                break;
            case KADUN:
                url = NetConstants.URL_V_MONITOR + "/record/kartun?param=" + param;
                break;
        }

        NetManager.getInstance().requestGetNetworkDataOriginal(new OnNetCallBack() {
            @Override
            public void onPreExecute(int requestCode) {

            }

            @Override
            public void onCancelled(int requestCode) {

            }

            @Override
            public void networkCallBack(int requestCode, Bundle param, Result result) {

            }
        }, NET_CODE_REPORT, null, url, null);

    }

    /**
     * Sets the same fields as the instance version, but the caller supplies the URL and player
     * type, so no attached view or instance is needed.
     */
    public static ReportBean getBaseReportData(Context context, String videoUrl, String playType) {
        ReportBean rb = new ReportBean();
        rb.deviceId = DeviceUtil.getDeviceId(context);
        rb.videoUrl = videoUrl;
        rb.network = NetUtils.getNetWorkType(context);
        rb.playerType = playType;
        rb.version = DeviceUtil.getNumberVersion(context);
        rb.system = "Android-" + DeviceInfo.getMobile();
        rb.dns = DeviceUtil.getDNS();
        rb.productId = 3;
        return rb;
    }
}
