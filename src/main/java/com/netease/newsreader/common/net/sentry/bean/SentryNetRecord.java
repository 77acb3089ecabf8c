/*
 * Collects everything known about one HTTP exchange in a single mutable bean: the OkHttp Request
 * and Response objects, the request and response bodies and headers as text, the send and receive
 * timestamps, the response code and content length, and context such as domain, DNS result,
 * network type, user agent and any exception message. Each field is reached only through its own
 * getter and setter, which store and return the value with no checks or conversion. Callers
 * therefore decide when each part is filled in, and anything left unset reads back as null or
 * zero.
 */
package com.netease.newsreader.common.net.sentry.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于接收网络信息的实体
 */
public class SentryNetRecord implements IPatchBean {

    /**
     * 请求的 traceId
     */
    private String traceId;

    /**
     * Holds the OkHttp request object as passed in. No setter here derives url, method, domain or
     * reqHeaders from it, so those string fields are filled separately and are not kept in step
     * with this object.
     */
    private Request mRequest;
    /**
     * Likewise, responseCode, protocol, responseHeaders and respContentLength are separate fields,
     * and this class does not read them out of this response object.
     */
    private Response mResponse;

    /**
     * Body text is kept as its own String next to the request object rather than read from it.
     */
    private String mRequestBody;
    private String mResponseBody;

    /**
     * 响应的 ContentLength
     */
    private long respContentLength;
    /**
     * 发送时的时间戳
     */
    private long reqSendTime;
    /**
     * 接受到响应的时间戳
     */
    private long respReceiveTime;

    /**
     * 域名
     */
    private String domain;

    /**
     * 请求的 headers
     */
    private String reqHeaders;

    /**
     * HTTP 方法
     */
    private String method;

    /**
     * HTTP 协议版本
     */
    private String protocol;

    /**
     * 响应码
     */
    private int responseCode;

    /**
     * 异常信息
     */
    private String exceptionMsg;

    /**
     * 网络类型
     */
    private String netType;

    /**
     * 请求的 url
     */
    private String url;

    /**
     * DNS 解析的结果
     */
    private String dnsResult;

    private String responseHeaders;

    private String userAgent;

    /**
     * Int sample identifier that reads as zero when never set.
     */
    private int sampleId;

    /**
     * Stored as given. Nothing here computes it from reqSendTime and respReceiveTime, so the
     * caller picks the unit and keeps the values consistent.
     */
    private long duration;

    /**
     * Fixed serialization version. Changing it stops forms of this class that were written earlier
     * from being read back through Java serialization.
     */
    static final long serialVersionUID = -8478542193555826364L;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Leaves every field at its Java default: object fields are null and numeric fields are zero.
     */
    public SentryNetRecord() {

    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        this.mRequest = request;
    }

    public Response getResponse() {
        return mResponse;
    }

    /**
     * Stores only the reference; the response body is neither read nor closed here.
     */
    public void setResponse(Response response) {
        this.mResponse = response;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(String requestBody) {
        this.mRequestBody = requestBody;
    }

    public long getReqSendTime() {
        return reqSendTime;
    }

    public void setReqSendTime(long reqSendTime) {
        this.reqSendTime = reqSendTime;
    }

    public long getRespReceiveTime() {
        return respReceiveTime;
    }

    public void setRespReceiveTime(long respReceiveTime) {
        this.respReceiveTime = respReceiveTime;
    }

    public long getRespContentLength() {
        return respContentLength;
    }

    public void setRespContentLength(long respContentLength) {
        this.respContentLength = respContentLength;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getReqHeaders() {
        return reqHeaders;
    }

    public void setReqHeaders(String reqHeaders) {
        this.reqHeaders = reqHeaders;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    public void setResponseBody(String responseBody) {
        this.mResponseBody = responseBody;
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

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }
}
