package com.netease.newad.listener;

import com.netease.newad.adinfo.AdInfo;

import java.util.List;

/**
 * Result of AdFetch: code 1 with the ads, or 0 with null; from is an AdFrom code.
 */
public interface AdUpdateListener {
    void onAdUpdate(int code, List<AdInfo> adInfos, int from, boolean isFinished);
}
