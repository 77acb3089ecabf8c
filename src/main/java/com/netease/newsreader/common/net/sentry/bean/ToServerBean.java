/*
 * Carries one traced request as plain fields that only setters fill, and no getters read them
 * back, so the json that Gson builds from the field names is the class's only output. The top
 * level holds the span's identity, timing, kind and sampling flag, three small holder objects for
 * the annotations and endpoints, and one TagsEntity with the request's device, network and http
 * details. The holder classes take their values once through a constructor and have no setters,
 * while the span and its tags are filled piece by piece before sending.
 */
package com.netease.newsreader.common.net.sentry.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * One network request as a trace span sent to the sentry server (Gson writes the fields): the
 * send / receive annotations, the endpoints and the request's tags.
 */
public class ToServerBean implements IPatchBean {
    /**
     * Each entry is an AnnotationsBean; the list is stored as given, so later changes the caller
     * makes to it show up in what gets serialized.
     */
    private List<AnnotationsBean> annotations;
    /**
     * Unset primitives such as duration, sampled and timestamp still serialize as 0 or false,
     * whereas object fields left null are dropped by Gson under its default settings.
     */
    private long duration;
    /**
     * No format is checked for id or traceId; whatever string the caller sets is sent as is.
     */
    private String id;
    private String kind;
    private LocalEndpointBean localEndpoint;
    private RemoteEndpointBean remoteEndpoint;
    private boolean sampled;
    private long timestamp;
    private String traceId;
    private String type;
    private TagsEntity tags;

    public void setAnnotations(List<AnnotationsBean> annotations) {
        this.annotations = annotations;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLocalEndpoint(LocalEndpointBean localEndpoint) {
        this.localEndpoint = localEndpoint;
    }

    public void setRemoteEndpoint(RemoteEndpointBean remoteEndpoint) {
        this.remoteEndpoint = remoteEndpoint;
    }

    public void setSampled(boolean sampled) {
        this.sampled = sampled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    /**
     * A time point of the span: "cs" client send, "cr" client receive.
     */
    public static class AnnotationsBean implements IPatchBean {
        /**
         * value and timestamp are fixed at construction, and the class offers no way to change or
         * read them.
         */
        private String value;
        private long timestamp;

        public AnnotationsBean(String value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }

    /**
     * The local and remote endpoints are separate classes with the same single field, so each
     * serializes as an object holding only serviceName.
     */
    public static class LocalEndpointBean implements IPatchBean {
        private String serviceName;

        public LocalEndpointBean(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    public static class RemoteEndpointBean implements IPatchBean {
        private String serviceName;

        public RemoteEndpointBean(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * Every field keeps its Java default until its setter runs, so an unset responseCode or
     * osVersion goes out as 0 rather than being omitted.
     */
    public static class TagsEntity implements IPatchBean {
        private String deviceId;
        private int osVersion;
        private int appVCode;
        private String appVName;
        private String channelId;
        private String clientAddress;
        private long contentLength;
        private String domain;
        private String headers;
        private String httpUrl;
        private String imei;
        private String locationInfo;
        private String macAddress;
        private String method;
        /**
         * headers, requestBody and responseHeaders each take one already-built string; the bean
         * does no joining or truncation.
         */
        private String requestBody;
        private String netType;
        private String operatorCode;
        private String phoneManufacturer;
        private String phoneModel;
        private String protocol;
        private int responseCode;
        private String exceptionMsg;
        private String userAgent;
        private String userId;
        private String account;
        private String responseHeaders;
        private String dnsResult;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * The json key comes from the field name osVersion, not from this setter's capitalised
         * name.
         */
        public void setOSVersion(int osVersion) {
            this.osVersion = osVersion;
        }

        public void setAppVCode(int appVCode) {
            this.appVCode = appVCode;
        }

        public void setAppVName(String appVName) {
            this.appVName = appVName;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setClientAddress(String clientAddress) {
            this.clientAddress = clientAddress;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setRequestBody(String requestBody) {
            this.requestBody = requestBody;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        public void setPhoneManufacturer(String phoneManufacturer) {
            this.phoneManufacturer = phoneManufacturer;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public void setExceptionMsg(String exceptionMsg) {
            this.exceptionMsg = exceptionMsg;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setResponseHeaders(String responseHeaders) {
            this.responseHeaders = responseHeaders;
        }

        public void setDnsResult(String dnsResult) {
            this.dnsResult = dnsResult;
        }
    }
}
