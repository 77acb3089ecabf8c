package com.netease.mam.agent.tracer;

import android.text.TextUtils;

import com.netease.mam.agent.util.JsonKeyMap;
import com.netease.mam.agent.util.TimeUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionState implements JsonSerializable {

    private String url;
    private List<String> ips = new ArrayList<>();
    private int statusCode;
    private int errorCode;
    private String errorMsg;
    private long errorTime;
    private int network;
    private long fetchStartTime;

    private long startClockTime;

    private long requestStartTime;
    private long requestEndTime;
    private long responseStartTime;
    private long responseEndTime;
    private long firstPackageTime;
    private long finishHeadersTime;
    private long readEndTime;

    private long dnsTime;
    private int dnsNumber;
    private long dnsStartTime;
    private long dnsEndTime;
    private int dnsFailNumber;

    private long sendBytes;
    private long receivedBytes;

    private boolean httpDns;
    private Exception exception;

    private long sslHandShakeBegin;
    private long sslHandShakeEnd;

    private String serverIP;
    private long tcpConnectStartTime;
    private long tcpConnectEndTime;
    private int tcpConnectTime;

    private TransactionState redirectionState;

    private List<String> redirectUrls = new ArrayList<>();

    private Map<String, String> requestHeaders = new HashMap<>();
    private Map<String, String> responseHeaders = new HashMap<>();

    private boolean httpProxy;
    private String dnsServer;
    private String unknownNetwork;
    private String operator;
    private List<String> dnsServerIps = new ArrayList<>();
    private String protocolVersion;

    private String ssid;
    private String bssid;
    private boolean useVPN;
    private int processId;
    private int samplePercent;
    private int errorIndex;
    private String httpLibrary;

    private String clientIp;
    private int networkIndex;

    private int httpdnsType;
    private String cname;
    private String vendor;
    private String httpdnsClientIp;
    private int httpdnsClientCline;
    private String errorCallStack;
    private boolean connected;

    /**
     * Lists and maps are taken by reference, not copied. Adding to them through the builder after
     * build() also changes this state. redirectionState, clientIp, processId and the other
     * setter-only fields start at their defaults here.
     */
    public TransactionState(Builder builder) {
        this.url = builder.url;
        this.ips = builder.ips;
        this.serverIP = builder.serverIP;
        this.dnsServer = builder.dnsServer;
        this.httpProxy = builder.httpProxy;
        this.statusCode = builder.statusCode;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.errorTime = builder.errorTime;
        this.network = builder.network;
        this.fetchStartTime = builder.fetchStartTime;
        this.startClockTime = builder.startClockTime;
        this.requestStartTime = builder.requestStartTime;
        this.requestEndTime = builder.requestEndTime;
        this.responseStartTime = builder.responseStartTime;
        this.responseEndTime = builder.responseEndTime;
        this.firstPackageTime = builder.firstPackageTime;
        this.finishHeadersTime = builder.finishHeadersTime;
        this.readEndTime = builder.readEndTime;

        this.dnsTime = builder.dnsTime;
        this.dnsNumber = builder.dnsNumber;
        this.dnsStartTime = builder.dnsStartTime;
        this.dnsEndTime = builder.dnsEndTime;
        this.dnsFailNumber = builder.dnsFailNumber;

        this.sendBytes = builder.sendBytes;
        this.receivedBytes = builder.receivedBytes;

        this.httpDns = builder.httpDns;
        this.exception = builder.exception;
        this.redirectUrls = builder.redirectUrls;
        this.requestHeaders = builder.requestHeaders;
        this.responseHeaders = builder.responseHeaders;

        this.sslHandShakeBegin = builder.sslHandShakeBegin;
        this.sslHandShakeEnd = builder.sslHandShakeEnd;

        this.tcpConnectTime = builder.tcpConnectTime;
        this.tcpConnectStartTime = builder.tcpConnectStartTime;
        this.tcpConnectEndTime = builder.tcpConnectEndTime;
        this.unknownNetwork = builder.unknownNetwork;
        this.operator = builder.operator;
        this.dnsServerIps = builder.dnsServerIps;
        this.protocolVersion = builder.protocolVersion;
        this.ssid = builder.ssid;
        this.bssid = builder.bssid;

        this.useVPN = builder.useVPN;
        this.httpLibrary = builder.httpLibrary;
        this.errorCallStack = builder.errorCallStack;
        this.connected = builder.connected;
    }

    /**
     * Falls back to the parameter name when JsonKeyMap has no mapping, so unmapped fields still
     * serialize under their field name.
     */
    static String getJsonKey(String param) {
        String key = JsonKeyMap.KEYS.get(param);
        if (key == null) {
            key = param;
        }
        return key;
    }

    public long getSslHandShakeBegin() {
        return sslHandShakeBegin;
    }

    public long getSslHandShakeEnd() {
        return sslHandShakeEnd;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getNetwork() {
        return network;
    }

    public long getFetchStartTime() {
        return fetchStartTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public long getTcpConnectStartTime() {
        return tcpConnectStartTime;
    }

    public long getTcpConnectEndTime() {
        return tcpConnectEndTime;
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public void setResponseStartTime(long responseStartTime) {
        this.responseStartTime = responseStartTime;
    }

    public long getResponseEndTime() {
        return responseEndTime;
    }

    public long getFirstPackageTime() {
        return firstPackageTime;
    }

    public String getServerIP() {
        return serverIP;
    }

    public long getReadEndTime() {
        return readEndTime;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }


    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public TransactionState getRedirectionState() {
        return redirectionState;
    }

    /**
     * Package-private; the redirect link is set only after construction, since neither the
     * constructor nor the builder copies it.
     */
    void setRedirectionState(TransactionState redirectionState) {
        this.redirectionState = redirectionState;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isHttpDns() {
        return httpDns;
    }

    public void setHttpDns(boolean httpDns) {
        this.httpDns = httpDns;
    }

    public Exception getException() {
        return exception;
    }

    public void setDnsServer(String dnsServer) {
        // The first non-null value wins; later calls cannot replace it.
        if (this.dnsServer == null) {
            this.dnsServer = dnsServer;
        }
    }

    private String getUnknownNetwork() {
        return unknownNetwork;
    }

    private String getOperator() {
        return operator;
    }

    public List<String> getDnsServerIps() {
        return dnsServerIps;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public String getHttpLibrary() {
        return httpLibrary;
    }

    public void setSamplingRate(int samplePercent) {
        this.samplePercent = samplePercent;
    }

    public void setNetworkIndex(int networkIndex) {
        this.networkIndex = networkIndex;
    }

    public void setHttpdnsType(int httpdnsType) {
        this.httpdnsType = httpdnsType;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setHttpdnsClientIp(String httpdnsClientIp) {
        this.httpdnsClientIp = httpdnsClientIp;
    }

    public void setHttpdnsClientCline(int httpdnsClientCline) {
        this.httpdnsClientCline = httpdnsClientCline;
    }

    public void setErrorCallStack(String errorCallStack) {
        this.errorCallStack = errorCallStack;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * org.json removes a key when put is given a null value. Null strings such as url, errorMsg,
     * dnsServer, serverIP and httpLibrary are therefore omitted rather than written as null.
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(getJsonKey("url"), url);

        JSONArray arr = new JSONArray();
        for (String ip : ips) {
            arr.put(ip);
        }
        jo.put(getJsonKey("ips"), arr);

        jo.put(getJsonKey("statusCode"), statusCode);
        jo.put(getJsonKey("errorCode"), errorCode);
        jo.put(getJsonKey("errorMsg"), errorMsg);

        // errorTime stays 0 unless setException ran, so the key is present only for failed
        // transactions.
        if (errorTime > 0) {
            jo.put(getJsonKey("errorTime"), errorTime);
        }

        jo.put(getJsonKey("network"), network);
        // The presence check goes through the getter, but the put uses the field; both read the
        // same value.
        String unknownNetworkType = getUnknownNetwork();
        if (unknownNetworkType != null) {
            jo.put(getJsonKey("unknownNetwork"), unknownNetwork);
        }
        // Unlike unknownNetwork, an empty operator string is also omitted.
        if (!TextUtils.isEmpty(getOperator())) {
            jo.put(getJsonKey("operator"), operator);
        }
        jo.put(getJsonKey("fetchStartTime"), fetchStartTime);
        // DNS fields are written only once an end was marked; a start alone is not reported.
        if (dnsEndTime > 0) {
            jo.put(getJsonKey("dnsStartTime"), dnsStartTime);
            jo.put(getJsonKey("dnsEndTime"), dnsEndTime);
            jo.put(getJsonKey("dnsTime"), dnsTime);
        }
        // connectEnd is reported only together with a non-zero connectStart. tcpConnectTime is
        // always written, as 0 when unmarked.
        if (tcpConnectStartTime > 0) {
            jo.put(getJsonKey("connectStart"), tcpConnectStartTime);
            if (tcpConnectEndTime > 0) {
                jo.put(getJsonKey("connectEnd"), tcpConnectEndTime);
            }
        }
        jo.put(getJsonKey("tcpConnectTime"), tcpConnectTime);

        jo.put(getJsonKey("sslHandShakeBegin"), sslHandShakeBegin);
        jo.put(getJsonKey("sslHandShakeEnd"), sslHandShakeEnd);

        jo.put(getJsonKey("requestStartTime"), requestStartTime);
        jo.put(getJsonKey("requestEndTime"), requestEndTime);
        jo.put(getJsonKey("firstPackageTime"), firstPackageTime);
        jo.put(getJsonKey("responseStartTime"), responseStartTime);
        jo.put(getJsonKey("responseEndTime"), responseEndTime);
        jo.put(getJsonKey("finishHeadersTime"), finishHeadersTime);
        jo.put(getJsonKey("readEndTime"), readEndTime);
        jo.put(getJsonKey("dnsNumber"), dnsNumber);
        jo.put(getJsonKey("dnsFailNumber"), dnsFailNumber);

        jo.put(getJsonKey("sendBytes"), sendBytes);
        jo.put(getJsonKey("receivedBytes"), receivedBytes);

        // Serializes the redirect chain recursively, so the chain must not loop back to this
        // state.
        if (redirectionState != null) {
            jo.put(getJsonKey("redirection"), redirectionState.toJSONObject());
        }
        if (requestHeaders.size() > 0) {
            JSONObject requestHeadersJson = new JSONObject();
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                requestHeadersJson.put(entry.getKey(), entry.getValue());
            }
            jo.put(getJsonKey("requestHeaders"), requestHeadersJson);
        }

        if (responseHeaders.size() > 0) {
            JSONObject responseHeadersJson = new JSONObject();
            for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                responseHeadersJson.put(entry.getKey(), entry.getValue());
            }
            jo.put(getJsonKey("responseHeaders"), responseHeadersJson);
        }

        jo.put(getJsonKey("useHttpDns"), httpDns);
        jo.put(getJsonKey("dnsServer"), dnsServer);

        jo.put(getJsonKey("serverIP"), serverIP);
        jo.put(getJsonKey("useProxy"), httpProxy);
        jo.put(getJsonKey("processId"), processId);
        jo.put(getJsonKey("networkIndex"), networkIndex);
        // errorIndex is reported only when positive.
        if (errorIndex > 0) {
            jo.put(getJsonKey("errorIndex"), errorIndex);
        }
        // The array is built even when empty but is attached only when there is at least one
        // server IP.
        JSONArray dnsServerIpsJsonArray = new JSONArray();
        if (dnsServerIps.size() > 0) {
            for (String dnsServerIp : dnsServerIps) {
                dnsServerIpsJsonArray.put(dnsServerIp);
            }
            jo.put(getJsonKey("dnsServerIps"), dnsServerIpsJsonArray);
        }
        if (protocolVersion != null) {
            jo.put(getJsonKey("protocolVersion"), protocolVersion);
        }
        // The builder defaults ssid and bssid to "", so these keys appear as empty strings unless
        // set to null.
        jo.put(getJsonKey("ssid"), ssid);
        jo.put(getJsonKey("bssid"), bssid);
        jo.put(getJsonKey("useVPN"), useVPN);
        // A rate of 0 or below means none was set and the key is left out.
        if (samplePercent > 0) {
            jo.put(getJsonKey("samplingRate"), samplePercent);
        }
        jo.put(getJsonKey("clientIp"), clientIp);
        // HTTP DNS details are written only when httpDns is true.
        if(httpDns){
            // httpdnsType defaults to 0, so it is emitted unless set to a negative value. cname
            // and vendor depend on it.
            if(httpdnsType > -1){
                jo.put(getJsonKey("httpdnsType"), httpdnsType);
                if(cname != null){
                    jo.put(getJsonKey("cname"), cname);
                }
                if(vendor != null){
                    jo.put(getJsonKey("vendor"), vendor);
                }
            }
            // The client line is written only alongside a client IP.
            if(httpdnsClientIp != null){
                jo.put(getJsonKey("httpdnsClientIp"), httpdnsClientIp);
                jo.put(getJsonKey("httpdnsClientLine"), httpdnsClientCline);
            }
        }
        jo.put(getJsonKey("httpLibrary"), httpLibrary);
        if (errorCallStack != null) {
            jo.put(getJsonKey("errorCallStack"), errorCallStack);
        }
        jo.put(getJsonKey("connected"), connected);
        return jo;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setUnknownNetwork(String unknownNetwork) {
        this.unknownNetwork = unknownNetwork;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUseVPN(boolean useVPN) {
        this.useVPN = useVPN;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Builder {

        private String url;
        private List<String> ips = new ArrayList<>();
        private int statusCode;
        private int errorCode;
        private String errorMsg;
        private long errorTime;
        private int network;
        private long fetchStartTime;
        private long requestStartTime;
        private long startClockTime;
        private long requestEndTime;
        private long responseStartTime;
        private long responseEndTime;
        private long firstPackageTime;
        private long finishHeadersTime;
        private long readEndTime;
        private long dnsTime;
        private long dnsStartTime;
        private long dnsEndTime;
        private int dnsNumber;
        private int dnsFailNumber;
        private long sendBytes;
        private long receivedBytes;
        private boolean httpDns;
        private Exception exception;

        private long sslHandShakeEnd;
        private long sslHandShakeBegin;

        private String serverIP;
        private long tcpConnectStartTime;
        private long tcpConnectEndTime;
        private int tcpConnectTime;

        private TransactionState redirectionState;

        private List<String> redirectUrls = new ArrayList<>();

        private Map<String, String> requestHeaders = new HashMap<>();
        private Map<String, String> responseHeaders = new HashMap<>();

        private boolean httpProxy;
        private String dnsServer;
        private String unknownNetwork;
        private String operator;
        private List<String> dnsServerIps = new ArrayList<>();
        private String protocolVersion;

        /**
         * Empty rather than null defaults keep ssid and bssid present in the JSON output.
         */
        private String ssid = "";
        private String bssid = "";
        private boolean useVPN;

        private String httpLibrary;
        /**
         * hashCode and mode exist only on the builder and never reach TransactionState or its
         * JSON.
         */
        private int hashCode;
        private int mode;
        private String errorCallStack;
        private boolean connected;

        public Builder() {
        }

        /**
         * Shares the same list and map instances as td. Fields set only through TransactionState
         * setters, such as processId, samplePercent, clientIp and redirectionState, are not
         * carried over. hashCode and mode start at 0.
         */
        public Builder(TransactionState td) {
            this.url = td.url;
            this.ips = td.ips;
            this.serverIP = td.serverIP;
            this.dnsServer = td.dnsServer;
            this.httpProxy = td.httpProxy;
            this.statusCode = td.statusCode;
            this.errorCode = td.errorCode;
            this.errorMsg = td.errorMsg;
            this.errorTime = td.errorTime;
            this.network = td.network;
            this.fetchStartTime = td.fetchStartTime;
            this.requestStartTime = td.requestStartTime;
            this.startClockTime = td.startClockTime;
            this.requestEndTime = td.requestEndTime;
            this.responseStartTime = td.responseStartTime;
            this.responseEndTime = td.responseEndTime;
            this.firstPackageTime = td.firstPackageTime;
            this.finishHeadersTime = td.finishHeadersTime;
            this.readEndTime = td.readEndTime;

            this.dnsTime = td.dnsTime;
            this.dnsStartTime = td.dnsStartTime;
            this.dnsEndTime = td.dnsEndTime;
            this.dnsNumber = td.dnsNumber;
            this.dnsFailNumber = td.dnsFailNumber;

            this.sendBytes = td.sendBytes;
            this.receivedBytes = td.receivedBytes;

            this.httpDns = td.httpDns;
            this.exception = td.exception;
            this.redirectUrls = td.redirectUrls;
            this.requestHeaders = td.requestHeaders;
            this.responseHeaders = td.responseHeaders;

            this.sslHandShakeEnd = td.sslHandShakeEnd;
            this.sslHandShakeBegin = td.sslHandShakeBegin;
            this.tcpConnectTime = td.tcpConnectTime;
            this.tcpConnectStartTime = td.tcpConnectStartTime;
            this.tcpConnectEndTime = td.tcpConnectEndTime;
            this.unknownNetwork = td.unknownNetwork;
            this.operator = td.operator;
            this.dnsServerIps = td.dnsServerIps;
            this.protocolVersion = td.protocolVersion;
            this.ssid = td.ssid;
            this.bssid = td.bssid;

            this.useVPN = td.useVPN;
            this.httpLibrary = td.httpLibrary;
            this.errorCallStack = td.errorCallStack;
            this.connected = td.connected;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Appends to the list that is shared with any state built from this builder.
         */
        public Builder addIp(String ip) {
            this.ips.add(ip);
            return this;
        }

        Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder markFetchStart() {
            // Both anchors are read back to back. Every later mark is derived from this pair, so
            // this must run before any other mark.
            startClockTime = TimeUtils.getClockTime();
            fetchStartTime = TimeUtils.getCurrentTime();
            return this;
        }

        Builder markRequestStart() {
            requestStartTime = getCurrentTime();
            return this;
        }

        Builder markRequestEnd() {
            requestEndTime = getCurrentTime();
            return this;
        }

        Builder markResponseStart() {
            responseStartTime = getCurrentTime();
            return this;
        }

        public Builder markResponseEnd() {
            responseEndTime = getCurrentTime();
            return this;
        }

        Builder markFirstPackage() {
            firstPackageTime = getCurrentTime();
            return this;
        }

        /**
         * 0 means "not reached"; the serializer writes the 0 as is.
         */
        Builder clearFirstPackage() {
            firstPackageTime = 0;
            return this;
        }

        Builder markFinishHeaders() {
            finishHeadersTime = getCurrentTime();
            return this;
        }

        public Builder markReadEnd() {
            readEndTime = getCurrentTime();
            return this;
        }

        public Builder setDnsTime(long dnsTime) {
            this.dnsTime = dnsTime;
            // Call markDnsEnd first, since the start is derived backwards from the end. Example:
            // dnsEndTime 1200 and dnsTime 300 give a start of 900. With fetchStartTime 1000 it is
            // raised to 1000, and dnsTime itself is left at 300.
            dnsStartTime = dnsEndTime - dnsTime;
            if (dnsStartTime < fetchStartTime) {
                dnsStartTime = fetchStartTime;
            }
            return this;
        }

        public Builder markDnsStart() {
            dnsStartTime = getCurrentTime();
            return this;
        }

        Builder markDnsEnd() {
            dnsEndTime = getCurrentTime();
            return this;
        }

        Builder markTcpConnectStart() {
            tcpConnectStartTime = getCurrentTime();
            return this;
        }

        Builder markTcpConnectEnd() {
            tcpConnectEndTime = getCurrentTime();
            // Assumes markTcpConnectStart ran first; an unset start of 0 makes this the whole
            // timestamp. The int cast holds only for durations that fit in an int.
            tcpConnectTime = (int) (tcpConnectEndTime - tcpConnectStartTime);
            return this;
        }

        long getTcpConnectStartTime() {
            return tcpConnectStartTime;
        }

        long getTcpConnectEndTime() {
            return tcpConnectEndTime;
        }

        Builder setDnsFailNumber(int dnsFailNumber) {
            this.dnsFailNumber = dnsFailNumber;
            return this;
        }

        Builder setSendBytes(long sendBytes) {
            this.sendBytes = sendBytes;
            return this;
        }

        Builder setReceivedBytes(long receivedBytes) {
            this.receivedBytes = receivedBytes;
            return this;
        }

        public Builder setHashCode(int hashCode) {
            this.hashCode = hashCode;
            return this;
        }

        Builder setHttpDns(boolean httpDns) {
            this.httpDns = httpDns;
            return this;
        }

        public Builder setException(Exception exception) {
            this.exception = exception;
            // Same formula as getCurrentTime, so errorTime is on the same timeline as the other
            // marks.
            this.errorTime = this.fetchStartTime + TimeUtils.getClockTime() - startClockTime;

            // Overwrites any earlier response and read end marks, even when exception is null.
            markResponseEnd();
            markReadEnd();
            // A null exception still stamps errorTime and the end times but leaves errorCode and
            // errorMsg as they were.
            if (exception != null) {
                // Format is "class name|message". A null message is appended as the text "null".
                setErrorMsg(exception.getClass().getName() + "|" + exception.getMessage());
                if (exception instanceof UnknownHostException) {
                    // Only unknown-host failures count as DNS failures (code -1001). Every other
                    // exception gets -1000.
                    setDnsFailNumber(getDnsFailNumber() + 1);
                    setErrorCode(-1001);
                } else {
                    setErrorCode(-1000);
                }
            }
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder addRequestHeader(String key, String value) {
            requestHeaders.put(key, value);
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder addResponseHeader(String key, String value) {
            responseHeaders.put(key, value);
            return this;
        }

        Builder setServerIP(String serverIP) {
            this.serverIP = serverIP;
            return this;
        }

        Builder markSslHandShakeEnd() {
            sslHandShakeEnd = getCurrentTime();
            return this;
        }

        Builder markSslHandShakeBegin() {
            sslHandShakeBegin = getCurrentTime();
            return this;
        }

        long getSslHandShakeBegin() {
            return sslHandShakeBegin;
        }

        long getSslHandShakeEnd() {
            return sslHandShakeEnd;
        }

        Builder setDnsServer(String dnsServer) {
            this.dnsServer = dnsServer;
            return this;
        }

        Builder setHttpProxy(boolean httpProxy) {
            this.httpProxy = httpProxy;
            return this;
        }

        public String getUrl() {
            return url;
        }

        List<String> getIps() {
            return ips;
        }

        public int getStatusCode() {
            return statusCode;
        }

        long getRequestStartTime() {
            return requestStartTime;
        }

        public long getResponseEndTime() {
            return responseEndTime;
        }

        long getFirstPackageTime() {
            return firstPackageTime;
        }

        public long getDnsTime() {
            return dnsTime;
        }

        int getDnsFailNumber() {
            return dnsFailNumber;
        }

        long getSendBytes() {
            return sendBytes;
        }

        long getReceivedBytes() {
            return receivedBytes;
        }

        public int getHashCode() {
            return hashCode;
        }

        public Exception getException() {
            return exception;
        }

        List<String> getRedirectUrls() {
            return redirectUrls;
        }

        Map<String, String> getRequestHeaders() {
            return requestHeaders;
        }

        Map<String, String> getResponseHeaders() {
            return responseHeaders;
        }

        String getServerIP() {
            return serverIP;
        }

        public boolean isHttpProxy() {
            return httpProxy;
        }

        List<String> getDnsServerIps() {
            return dnsServerIps;
        }

        void setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        void setHttpLibrary(String httpLibrary) {
            this.httpLibrary = httpLibrary;
        }

        Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        int getMode() {
            return mode;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * Resets to the "not reached" value of 0.
         */
        void clearRequestStartTime() {
            this.requestStartTime = 0;
        }

        public TransactionState build() {
            return new TransactionState(this);
        }

        // Wall-clock fetch start plus the clock time elapsed since then
        private long getCurrentTime() {
            // Before markFetchStart runs, both anchors are 0 and this returns the raw clock value.
            // Example: fetchStartTime 1000000, startClockTime 500 and a clock reading of 750 give
            // 1000250.
            return fetchStartTime + TimeUtils.getClockTime() - startClockTime;
        }
    }
}
