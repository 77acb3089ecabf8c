/*
 * Turns stored network records into the span-style beans sent to the server. The list overload
 * feeds each record through the single-record overload. That overload stores send and receive
 * times as the "cs" and "cr" annotations and derives duration and timestamp from them. It also
 * sets fixed fields such as kind CLIENT and the app-name endpoints, and has buildTags copy the
 * rest of the record into a tags object. Null or empty input gives null rather than an empty list.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.newsreader.common.db.greendao.table.NetworkRecordTable;
import com.netease.newsreader.common.net.sentry.bean.ToServerBean;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @see com.netease.newsreader.common.db.greendao.table.NetworkRecordTable
 * @see com.netease.newsreader.common.net.sentry.bean.ToServerBean
 */
public class Convert implements IPatchBean {
    static final long serialVersionUID = 9210621774545917252L;

    static final String APP_NAME = "newsclient";
    static final String TYPE_ANDROID = "ANDROID";
    static final String TYPE_IOS = "IOS";


    /**
     * Returns null, not an empty list, when DataUtils.isNotEmpty rejects the input; otherwise it
     * returns one bean per record, in the same order.
     */
    public static List<ToServerBean> convert2ServerBean(List<NetworkRecordTable> list){
        List<ToServerBean> retList = null;
        if (DataUtils.isNotEmpty(list)) {
            retList = new ArrayList<>(list.size());
            // Locks on the list itself, so writers that hold the same lock (for example a
            // Collections.synchronizedList, whose mutex is the list) cannot change it between
            // reading size and the loop.
            synchronized (list) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    retList.add(convert2ServerBean(list.get(i)));
                }
            }
        }
        return retList;
    }


    public static ToServerBean convert2ServerBean(NetworkRecordTable record) {
        ToServerBean ret = null;
        if (null != record) {
            ret = new ToServerBean();
            List<ToServerBean.AnnotationsBean> annotations = new ArrayList<>();

            // Missing times become 0. With send 1000 and receive 1350, the duration is 350 and the
            // timestamp 1000. If only the receive time is missing, cr is 0 and the duration is
            // -cs.
            long cs = null != record.getReqSendTime() ? record.getReqSendTime() : 0;
            annotations.add(new ToServerBean.AnnotationsBean("cs", cs));

            long cr = null != record.getRespReceiveTime() ? record.getRespReceiveTime() : 0;
            annotations.add(new ToServerBean.AnnotationsBean("cr", cr));
            ret.setAnnotations(annotations);

            ret.setDuration(cr - cs);
            // Every bean gets the same id "0" and sampled=true; only the trace id from the record
            // tells spans apart.
            ret.setId("0");
            ret.setKind("CLIENT");
            ret.setLocalEndpoint(new ToServerBean.LocalEndpointBean(APP_NAME));
            ret.setRemoteEndpoint(new ToServerBean.RemoteEndpointBean(APP_NAME));
            ret.setSampled(true);
            ret.setTimestamp(cs);
            ret.setTraceId(record.getTraceId());
            ret.setType(TYPE_ANDROID);
            ret.setTags(buildTags(record));
        }
        return ret;
    }


    /**
     * Returns null only for a null record, which convert2ServerBean never passes in.
     */
    private static ToServerBean.TagsEntity buildTags(NetworkRecordTable record) {
        ToServerBean.TagsEntity tagsEntity = null;
        if (record != null) {
            tagsEntity = new ToServerBean.TagsEntity();
            // The device id is read from SystemUtils at conversion time, not from the record;
            // every other tag is copied from the stored record.
            tagsEntity.setDeviceId(SystemUtils.getDeviceId());
            tagsEntity.setOSVersion(record.getOsVersion());
            tagsEntity.setAppVCode(record.getAppVCode());
            tagsEntity.setAppVName(record.getAppVName());
            tagsEntity.setChannelId(record.getChannelId());
            tagsEntity.setClientAddress(record.getClientAddress());
            tagsEntity.setContentLength(record.getContentLength());
            tagsEntity.setDomain(record.getDomain());
            tagsEntity.setHeaders(record.getHeaders());
            tagsEntity.setHttpUrl(record.getHttpUrl());
            tagsEntity.setImei(record.getImei());
            tagsEntity.setLocationInfo(record.getLocationInfo());
            tagsEntity.setMacAddress(record.getMacAddress());
            tagsEntity.setMethod(record.getMethod());
            tagsEntity.setRequestBody(record.getRequestBody());
            tagsEntity.setNetType(record.getNetType());
            tagsEntity.setOperatorCode(record.getOperatorCode());
            tagsEntity.setPhoneManufacturer(record.getPhoneManufacturer());
            tagsEntity.setPhoneModel(record.getPhoneModel());
            tagsEntity.setProtocol(record.getProtocol());
            tagsEntity.setResponseCode(record.getResponseCode());
            tagsEntity.setExceptionMsg(record.getExceptionMsg());
            tagsEntity.setUserAgent(record.getUserAgent());
            tagsEntity.setUserId(record.getUserId());
            tagsEntity.setAccount(record.getAccount());
            tagsEntity.setResponseHeaders(record.getResponseHeaders());
            tagsEntity.setDnsResult(record.getDnsResult());
        }
        return tagsEntity;
    }
}
