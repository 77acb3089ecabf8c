/*
 * Scan-test loader that fetches a product's newest version by version id and keeps a single item
 * in memory instead of a database. getLoader ignores its name and returns that item, updateState
 * replaces it, and queryItem answers synchronously with it. The reply goes to the inherited
 * requestCallback. Files go under a ScanForTest folder in the external files directory, the same
 * folder ScanTestRecordTask uses.
 */
package com.netease.insightar.refactor.resource;

import android.content.Context;

import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.net.model.request.VersionIdParam;
import com.netease.insightar.refactor.request.ProductByQrcodeAltRequest;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.util.FileUtil;

import java.io.File;

/**
 * 扫码测试-最新版本扫码测试
 */
public class ScanTestFetchTask extends ArDataManager {

    private AlgoInfo cachedItem;

    public ScanTestFetchTask(Context context) {
        super(context);
    }

    @Override
    protected ResourceItem getLoader(String name) {
        return this.cachedItem;
    }

    @Override
    protected void updateState(ResourceItem item, boolean result) {
        this.cachedItem = (AlgoInfo) item;
    }

    @Override
    protected void queryItem(String key, ResultCallback<AlgoInfo> callback) {
        callback.onResult(this.cachedItem);
    }

    @Override
    public void requestProduct(String versionId) {
        long nonce = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(nonce);
        // The version id is sent as a VersionIdParam, with the same timestamp used as the nonce
        // for authentication.
        ProductByQrcodeAltRequest request = new ProductByQrcodeAltRequest(authRequest, new VersionIdParam(versionId), nonce);
        request.send(requestCallback);
    }

    @Override
    protected synchronized String getBaseDir() {
        return FileUtil.getExternalFilesDirPath(context)
                + File.separator + "ScanForTest" + File.separator;
    }
}
