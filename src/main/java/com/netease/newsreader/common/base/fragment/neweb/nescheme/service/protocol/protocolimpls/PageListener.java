/*
 * Listener for a change of position index and for a reset.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls;

public interface PageListener {
    void onIndex(int position);

    void onReset();
}
