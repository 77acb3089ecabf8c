package com.netease.newad.listener;

import com.netease.newad.response.AdResponse;

/**
 * Gets the parsed answer of one ad SDK request, on the main thread.
 */
public interface IAdResponseListener {
    void OnAdRequestComplete(AdResponse response);
}
