/*
 * Collects one network request record in plain fields: device and app details, the request and
 * response as Strings, and their times. The first block of fields has a getter and setter for
 * each. Later setters such as setUrl, setCostTime and setDeviceId are second names that write into
 * those same fields. A final group of fields has setters only, and a nested interface builds the
 * table Uri from NetworkRecordDao's table name.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.net.Uri;

import com.netease.newsreader.common.db.greendao.UriFactory;

/**
 * One row of table "network_record", read and written by NetworkRecordDao.
 */
public class NetworkRecordTable {

    /**
     * Boxed Long, so a record not yet stored can carry a null key.
     */
    private Long id;
    /**
     * Written by both setOsVersion and setOSVersion, and read only through getOsVersion.
     */
    private int oSVersion;
    private int appVCode;
    private String appVName;
    private String channelId;
    /**
     * Also written by setDeviceId.
     */
    private String imei;
    /**
     * Also written by setLatlng.
     */
    private String locationInfo;
    private String macAddress;
    private String clientAddress;
    private String operatorCode;
    private String operatorName;
    private String phoneManufacturer;
    private String phoneModel;
    /**
     * Written only through setNetType; the networkType field further down is separate.
     */
    private String netType;
    private String userId;
    /**
     * Also written by setAccountName.
     */
    private String account;
    /**
     * Both request and response times are boxed Longs, so an unset time reads as null. The
     * primitive contentLength, totalTime and duration read as 0 when unset.
     */
    private Long reqSendTime;
    private Long respReceiveTime;
    private long contentLength;
    private String domain;
    /**
     * setReqHeaders also writes here. responseHeaders is a separate field that neither setter
     * touches.
     */
    private String headers;
    private String traceId;
    private String userAgent;
    /**
     * Also written by setUrl.
     */
    private String httpUrl;
    private String method;
    private String requestBody;
    private String responseBody;
    private String protocol;
    /**
     * Plain int, so a record with no response code set reads as 0.
     */
    private int responseCode;
    private String exceptionMsg;
    /**
     * Also written by setCostTime. This class does not derive it from reqSendTime and
     * respReceiveTime, so the caller must set it.
     */
    private long totalTime;
    private int mark;
    private long duration;
    private String dnsResult;
    /**
     * Kept apart from headers; only setResponseHeaders writes it.
     */
    private String responseHeaders;

    public NetworkRecordTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOsVersion() {
        return oSVersion;
    }

    public void setOsVersion(int oSVersion) {
        this.oSVersion = oSVersion;
    }

    public int getAppVCode() {
        return appVCode;
    }

    public void setAppVCode(int appVCode) {
        this.appVCode = appVCode;
    }

    public String getAppVName() {
        return appVName;
    }

    public void setAppVName(String appVName) {
        this.appVName = appVName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getPhoneManufacturer() {
        return phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Long getReqSendTime() {
        return reqSendTime;
    }

    public void setReqSendTime(Long reqSendTime) {
        this.reqSendTime = reqSendTime;
    }

    public Long getRespReceiveTime() {
        return respReceiveTime;
    }

    public void setRespReceiveTime(Long respReceiveTime) {
        this.respReceiveTime = respReceiveTime;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDnsResult() {
        return dnsResult;
    }

    public void setDnsResult(String dnsResult) {
        this.dnsResult = dnsResult;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /**
     * Writes the same field as setOsVersion, so a call to either replaces the value the other set.
     */
    public void setOSVersion(int oSVersion) {
        this.oSVersion = oSVersion;
    }

    // Values the sentry store also records; they have no column of their own.
    private long processRunningTime;
    /**
     * From processRunningTime through contentFrom, the fields have setters and no getters in this
     * class.
     */
    private int processLevel;
    private String pcode;
    /**
     * Separate from appVName and appVCode; setting one does not fill the others.
     */
    private String clientVersion;
    private String buildType;
    /**
     * Separate from netType: setNetworkType leaves netType unchanged, and setNetType leaves this
     * field unchanged.
     */
    private String networkType;
    private String screenSize;
    private String dpiSize;
    /**
     * Separate from oSVersion, which only setOsVersion and setOSVersion write.
     */
    private int sdkVersion;
    private String launchSource;
    private int vipType;
    private int contentFrom;

    /**
     * Second name for setAccount; both write account, and getAccount reads it back.
     */
    public void setAccountName(String account) {
        this.account = account;
    }

    /**
     * Writes headers, the field getHeaders returns; it does not touch responseHeaders.
     */
    public void setReqHeaders(String headers) {
        this.headers = headers;
    }

    /**
     * Writes httpUrl, so getHttpUrl returns what was passed here.
     */
    public void setUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    /**
     * Writes locationInfo, which getLocationInfo reads back.
     */
    public void setLatlng(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * Writes imei, which getImei reads back.
     */
    public void setDeviceId(String imei) {
        this.imei = imei;
    }

    /**
     * Writes totalTime. For example, setCostTime(250) makes getTotalTime return 250.
     */
    public void setCostTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Stores into a field that has no getter in this class.
     */
    public void setProcessRunningTime(long processRunningTime) {
        this.processRunningTime = processRunningTime;
    }

    public void setProcessLevel(int processLevel) {
        this.processLevel = processLevel;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setDpiSize(String dpiSize) {
        this.dpiSize = dpiSize;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLaunchSource(String launchSource) {
        this.launchSource = launchSource;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setContentFrom(int contentFrom) {
        this.contentFrom = contentFrom;
    }

    public interface NetworkRecordTableUri {
        /**
         * Uses a lower-case name, unlike the CONTENT_URI and URI names in other tables. It is
         * built when the interface is first used.
         */
        Uri uri = UriFactory.create(NetworkRecordDao.TABLENAME);
    }
}
