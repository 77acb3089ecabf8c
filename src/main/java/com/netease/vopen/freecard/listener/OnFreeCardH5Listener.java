/*
 * Callback that a host supplies so FreeCardManager can open the card's web page.
 */
package com.netease.vopen.freecard.listener;

import android.content.Context;

public interface OnFreeCardH5Listener {

    void startNewsFcH5(Context context);

}
