package com.netease.vopen.freecard.listener;

/**
 * Answer of FreeCardManager.getFreeFlowState: whether the user's carrier free-data card is on.
 */
public interface OnFreeFlowStateCallback {

    void onCallback(boolean isFreeFlowState);
}
