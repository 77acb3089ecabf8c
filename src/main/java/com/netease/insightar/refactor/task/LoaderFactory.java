/*
 * Maps an integer loader type code to a new ResourceLoader subclass built with the given Context.
 * Codes 1 to 10 each select one concrete loader, and every other code ends in an
 * IllegalStateException, so the method never returns null.
 */
package com.netease.insightar.refactor.task;

import android.content.Context;

import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.refactor.cache.beauty.BeautyFaceCache;
import com.netease.insightar.refactor.cache.base.BaseDataCache;
import com.netease.insightar.refactor.loader.RecoListLoader;
import com.netease.insightar.refactor.loader.ResourceDownloader;
import com.netease.insightar.refactor.loader.StickerDownloadTask;
import com.netease.insightar.refactor.resource.ArDataManager;
import com.netease.insightar.refactor.resource.ArDataSyncTask;
import com.netease.insightar.refactor.resource.ScanTestFetchTask;
import com.netease.insightar.refactor.resource.ScanTestRecordTask;

/**
 * 下载和解压任务创建工厂
 *
 */
public class LoaderFactory {

    /**
     * The caller must pass one of the codes 1 to 10. A new instance is created on each call, so
     * two calls with the same code give two independent loaders, each with its own main-thread
     * handler and pending-download map.
     */
    public static ResourceLoader create(Context context, int loaderType) {
        ResourceLoader loader;
        switch (loaderType) {
            case 1:
                loader = new ArDataManager(context);
                break;
            case 2:
                loader = new StickerDownloadTask(context);
                break;
            case 3:
                loader = new BaseDataCache(context);
                break;
            case 4:
                loader = new ArDataSyncTask(context);
                break;
            case 5:
                loader = new RecoListLoader(context);
                break;
            case 6:
                loader = new ScanTestFetchTask(context);
                break;
            case 7:
                loader = new ScanTestRecordTask(context);
                break;
            case 8:
                loader = new ResourceDownloader(context);
                break;
            case 9:
                loader = new CommonAlgoManager(context);
                break;
            case 10:
                loader = new BeautyFaceCache(context);
                break;

            // Unknown codes such as 0 or 11 fall through to null here, so the single null check
            // below turns every unsupported code into the same exception.
            default:
                loader = null;
        }
        if (loader == null) {
            throw new IllegalStateException("not supprot data fetch");
        }
        return loader;
    }

}
