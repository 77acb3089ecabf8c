/*
 * Saves network request records as NetworkRecordTable rows and reads them back in batches.
 * toEntity combines one SentryNetRecord with app, device, location and account data read at the
 * moment of conversion. saveRecords writes the converted batch in one insert-or-replace call.
 * loadRecords reads a limited batch, deleteRecords removes given rows, and clearRecords empties
 * the table. Every write and delete notifies observers of the table URI.
 */
package com.netease.newsreader.common.db.greendao.store;

import com.netease.cm.core.utils.AppRuntimeUtils;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.table.NetworkRecordTable;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

public class SentryRecordStore {
    /**
     * 保存网络请求记录
     */
    public static void saveRecords(List<SentryNetRecord> records) {
        // A null or empty list writes nothing and sends no notification.
        if (!CollectionUtils.isNotEmpty(records))
            return;
        // The list is presized to the record count, and each record is converted in order.
        List<NetworkRecordTable> entities = new ArrayList<>(records.size());
        for (int i = 0, size = records.size(); i < size; i++) {
            entities.add(toEntity(records.get(i)));
        }
        // The whole batch is written in one call, with a single notification on the table URI.
        CommonManager.getInstance().getGreenDaoManager().insertOrReplaceAll(entities, NetworkRecordTable.NetworkRecordTableUri.uri);
    }

    /**
     * 加载网络请求记录
     *
     * @param size 加载多少条
     */
    public static List<NetworkRecordTable> loadRecords(int size) {
        QueryBuilder<NetworkRecordTable> queryBuilder = CommonManager.getInstance().getGreenDaoManager().queryBuilder(NetworkRecordTable.class);
        // No ordering is set, so which rows fill the limit depends on the database's default
        // order.
        queryBuilder.limit(size);
        return CommonManager.getInstance().getGreenDaoManager().list(queryBuilder);
    }

    /**
     * 删除网络请求记录
     */
    public static void deleteRecords(List<NetworkRecordTable> entities) {
        // An empty or null list skips the delete and the notification.
        if (CollectionUtils.isNotEmpty(entities)) {
            CommonManager.getInstance().getGreenDaoManager().deleteEntities(entities, NetworkRecordTable.NetworkRecordTableUri.uri);
        }
    }

    /**
     * 清除网络请求数据
     */
    public static void clearRecords() {
        // Deletes every row of the table and notifies the table URI.
        CommonManager.getInstance().getGreenDaoManager().deleteAll(NetworkRecordTable.class, NetworkRecordTable.NetworkRecordTableUri.uri);
    }

    public static NetworkRecordTable toEntity(SentryNetRecord record) {
        NetworkRecordTable entity = null;
        if (record != null) {
            entity = new NetworkRecordTable();
            // The process, device and build fields describe the app when the record is converted,
            // not when the request was sent.
            entity.setProcessRunningTime(AppRuntimeUtils.getProcessRunningTime());
            entity.setProcessLevel(SystemUtils.getProcessLevel());
            entity.setPcode(SystemUtils.getPcode());
            entity.setClientVersion(SystemUtils.getClientVersion());
            entity.setBuildType(SystemUtils.getBuildType());
            LocationInfo info = NRSupport.getInstance().getLocation().getCurrentLocation();//如果为NULL，则没有位置信息。
            // Without a location the column holds an empty string rather than null.
            entity.setLatlng(info == null ? "" : info.toString());
            entity.setDeviceId(SystemUtils.getDeviceId());
            entity.setNetworkType(NetworkUtils2.getNetworkType());
            entity.setScreenSize(SystemUtils.getScreenSize());
            entity.setDpiSize(SystemUtils.getDpiSize());
            entity.setSdkVersion(SystemUtils.getSdkVersion());
            entity.setLaunchSource(AppRuntimeUtils.getLaunchSource());
            entity.setNetType(record.getNetType());
            // The account user ID and VIP type are read from the managers at conversion time.
            entity.setAccountName(CommonManager.getInstance().getAccountManager().getData().getUserId());
            entity.setVipType(CommonManager.getInstance().getVipManager().getData().getVipType());

            // The send and receive times are boxed into Long objects for the entity setters.
            entity.setReqSendTime(Long.valueOf(record.getReqSendTime()));
            entity.setRespReceiveTime(Long.valueOf(record.getRespReceiveTime()));
            // The record's duration is stored twice, here and as costTime below.
            entity.setDuration(record.getDuration());
            entity.setContentLength(record.getRespContentLength());
            entity.setDomain(record.getDomain());
            entity.setReqHeaders(record.getReqHeaders());
            entity.setTraceId(record.getTraceId());
            entity.setUserAgent(record.getUserAgent());
            entity.setUrl(record.getUrl());
            entity.setMethod(record.getMethod());
            entity.setRequestBody(record.getRequestBody());
            entity.setResponseBody(record.getResponseBody());
            entity.setProtocol(record.getProtocol());
            entity.setResponseCode(record.getResponseCode());
            entity.setExceptionMsg(record.getExceptionMsg());
            // Same value as the duration column above.
            entity.setCostTime(record.getDuration());
            entity.setDnsResult(record.getDnsResult());
            entity.setResponseHeaders(record.getResponseHeaders());

            Response response = record.getResponse();
            if (response != null) {
                String xContentFrom = response.header("X-Content-From");
                // A missing header also counts as a mismatch, because equals is called on the
                // literal. A matching header, or no response at all, leaves contentFrom unset.
                if (!"netease".equals(xContentFrom)) {
                    // 响应头不是来自网易时，标记为 -1
                    entity.setContentFrom(-1);
                }
            }
        }
        // A null record gives a null entity.
        return entity;
    }
}
