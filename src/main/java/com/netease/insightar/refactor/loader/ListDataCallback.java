/*
 * Abstract network-data callback whose payload is a List of CoverInfo; it adds no members.
 */
package com.netease.insightar.refactor.loader;

import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.refactor.resource.model.CoverInfo;

import java.util.List;

public abstract class ListDataCallback implements OnArInsightNetworkDataObtainCallback<List<CoverInfo>> {
}
