/*
 * Extends the sticker download task with a two-stage chain for items that have a cloud package.
 * downloadItem hands such an item to a BeautyFaceCache; when that cache's unzip ends,
 * checkAlgoPackage runs. If the item's algorithm type is non-zero and a package is found for it, a
 * CommonAlgoManager fetches that package, and its unzip end stores the unzip path on the item
 * before calling startDownload. Items without a cloud package follow the superclass path. Each
 * error callback in either stage reports download_fail with code -200 against the original item.
 */
package com.netease.insightar.refactor.loader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.insightar.R;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.CommonAlgoData;
import com.netease.insightar.refactor.resource.model.DataGroup;
import com.netease.insightar.refactor.resource.model.NewAlgoInfo;
import com.netease.insightar.refactor.resource.model.ResourceInfo;
import com.netease.insightar.refactor.request.EnhanceStickerListRequest;
import com.netease.insightar.refactor.request.StickerListRequest;
import com.netease.insightar.refactor.algopkg.CommonAlgoManager;
import com.netease.insightar.refactor.cache.beauty.BeautyFaceCache;

import java.util.List;

public class ResourceDownloader extends StickerDownloadTask {

    public ResourceDownloader(Context context) {
        super(context);
    }

    @Override
    protected List<NewAlgoInfo> parseItems(Object response) {
        // A null response yields null, while a non-null response that is not a DataGroup throws
        // ClassCastException.
        return ((DataGroup)response)==null?null:((DataGroup)response).getDataList();
    }

    @Override
    protected void downloadItem(AlgoInfo request) {
        if(getCloudPackage(request) != null){
            // The cache is local to this call, and one ItemCallback fills all three init
            // arguments. Downloads are disabled before cancelDownloads is invoked with an empty id
            // array.
            BeautyFaceCache beautyFaceCache = new BeautyFaceCache(context);
            ItemCallback callback = new ItemCallback(request);
            beautyFaceCache.init(callback,callback,callback);
            beautyFaceCache.setDownloadEnabled(false);
            beautyFaceCache.cancelDownloads(new String[0]);
        }else{
            super.downloadItem(request);
        }
    }

    @Override
    protected StickerListRequest createSyncRequest() {
        // The same timestamp goes into both the auth request and the sync request.
        long time = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(time);
        return new EnhanceStickerListRequest(authRequest,time);
    }

    private class ItemCallback implements AbsArInsightDataCallback<ResourceInfo>{
        /**
         * Holds the item whose download started this stage, so every callback reports against it.
         */
        AlgoInfo request;

        ItemCallback(AlgoInfo request){
            this.request = request;
        }

        public void onItemReceived(@Nullable ResourceInfo resourceInfo) {
        }

        @Override
        public void onNetworkDataSucc(@Nullable ResourceInfo resourceInfo) {
            onItemReceived(resourceInfo);
        }

        @Override
        public void onNetworkDataError(int code, String info) {
            // Network and download errors report the same string and code, so a receiver cannot
            // tell which step of the cache failed.
            reportError(request, R.string.download_fail, -200);
        }

        @Override
        public void onDownloadStart(String path) {

        }

        @Override
        public void onDownloadSucc(String path) {

        }

        @Override
        public void onDownloadError(String path, int errorCode, String errorInfo) {
            reportError(request, R.string.download_fail, -200);
        }

        @Override
        public void onDownloadProgress(String path, int progress) {

        }

        @Override
        public void onDownloadPause(String path) {

        }

        @Override
        public void onDownloadResume(String path) {

        }

        @Override
        public void unZipStart(String path) {

        }

        @Override
        public void unZipEnd(String path, @Nullable String outputPath) {
            // The end of the cloud package's unzip is the point where the second stage begins.
            checkAlgoPackage(request,outputPath);
        }
    }

    // Downloads the required common algorithm package first, if there is one for this algorithm type
    private void checkAlgoPackage(AlgoInfo request,String outputPath){
        // An algorithm type of 0, or no package found for the type, skips the second stage: the
        // download starts at once, with no unzip path set on the item.
        if(request.getAlgType() != 0 && findPackageByType(request,request.getAlgType()) != null){
            CommonAlgoManager commonAlgoManager = new CommonAlgoManager(context);
            ListCallback callBacks = new ListCallback(request);
            commonAlgoManager.init(callBacks,callBacks,callBacks);
            // The type number is passed as the single id; for example, type 3 becomes the id "3".
            commonAlgoManager.cancelDownloads(new String[]{String.valueOf(request.getAlgType())});
        }else{
            startDownload(request);
        }
    }

    private void finishUnzip(AlgoInfo request,String outputPath){
        // Stores the common package's unzip output on the item and then starts the download, so
        // the item already carries the path when startDownload receives it.
        request.setUnzipPath(outputPath);
        startDownload(request);
    }

    private class ListCallback implements AbsArInsightDataCallback<CommonAlgoData[]>{
        /**
         * Holds the algorithm item being prepared; errors and the final unzip are reported against
         * it.
         */
        public AlgoInfo request;

        public ListCallback(AlgoInfo request){
            this.request = request;
        }

        public void onListReceived(@Nullable CommonAlgoData[] items){
        }

        @Override
        public void onNetworkDataSucc(@Nullable CommonAlgoData[] items) {
            onListReceived(items);
        }

        @Override
        public void onNetworkDataError(int code, String info) {
            reportError(request, R.string.download_fail, -200);
        }

        @Override
        public void onDownloadStart(String path) {

        }

        @Override
        public void onDownloadSucc(String path) {

        }

        @Override
        public void onDownloadError(String path, int errorCode, String errorInfo) {
            reportError(request, R.string.download_fail, -200);
        }

        @Override
        public void onDownloadProgress(String path, int progress) {

        }

        @Override
        public void onDownloadPause(String path) {

        }

        @Override
        public void onDownloadResume(String path) {

        }

        @Override
        public void unZipStart(String path) {

        }

        @Override
        public void unZipEnd(String path, @Nullable String outputPath) {
            // Completion of the common package's unzip resumes the original item through
            // finishUnzip.
            finishUnzip(request,outputPath);
        }
    }
}
