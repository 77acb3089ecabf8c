/*
 * Contract to switch something on or off and to refresh it.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls;

public interface ToggleListener {
    void setEnabled(boolean enabled);

    void refresh();
}
