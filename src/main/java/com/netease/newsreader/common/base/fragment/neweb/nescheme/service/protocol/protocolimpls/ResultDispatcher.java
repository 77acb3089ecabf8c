package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls;

import android.content.Intent;

/**
 * Receiver for an activity result, plus start, end, cancel and error notifications that each take
 * any number of event names.
 */
public interface ResultDispatcher {
    void onResult(int requestCode, int resultCode, Intent data);

    void onEventStart(String... events);

    void onEventEnd(String... events);

    void onEventCancel(String... events);

    void onEventError(String... events);
}
