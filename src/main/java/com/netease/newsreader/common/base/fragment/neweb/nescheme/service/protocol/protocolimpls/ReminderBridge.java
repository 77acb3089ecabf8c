/*
 * Outgoing reminder results; NERemindProtocolImpl implements each method by forwarding to its
 * stored page callback when it holds one.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls;

public interface ReminderBridge {
    void notifyMessage(String message);
    void notifyDetail(String id, String title, String startTime, String endTime, String pattern, String message, String url, int weight);
    void notifyStatus(String id, String title, String message, String url, boolean success);
    void notifyError(String error);

}
