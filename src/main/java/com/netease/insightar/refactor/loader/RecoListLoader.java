/*
 * Loads a list of CoverInfo items through the ResourceLoader base. The per-item hooks do nothing:
 * getLoader returns null, and queryItem and updateState are empty. cancelDownloads ignores its ids
 * and instead sends a MoreStickerRequest, then posts the outcome as a Message built by newMessage.
 */
package com.netease.insightar.refactor.loader;

import com.netease.insightar.refactor.request.Request2;
import android.content.Context;
import android.os.Message;

import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.net.model.request.AuthRequest;
import com.netease.insightar.refactor.resource.model.CoverInfo;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.request.MoreStickerRequest;
import com.netease.insightar.refactor.task.ResourceItem;
import com.netease.insightar.refactor.task.ResourceLoader;

import java.util.Arrays;

public class RecoListLoader extends ResourceLoader<CoverInfo> {

    public RecoListLoader(Context context){
        super(context);
    }

    @Override
    protected ResourceItem getLoader(String id) {
        return null;
    }

    @Override
    protected void queryItem(String id, final ResultCallback<CoverInfo> callback){
    }

    @Override
    protected void updateState(ResourceItem item, boolean start) {

    }

    @Override
    public void cancelDownloads(String... ids) {
        // One timestamp is fed to both the auth request and the MoreStickerRequest, so the two
        // carry the same time.
        long time = System.currentTimeMillis();
        AuthRequest authRequest = createRequest(time);
        new MoreStickerRequest(authRequest,time).send(new ResultCallback2() {
            @Override
            public void onSuccess(Request2 request, Object response) {
                CoverInfo[] coverInfos = (CoverInfo[]) response;
                Message message;
                // A null array and an empty array both produce a NetworkResult with a null list,
                // so receivers see null rather than an empty list. Otherwise Arrays.asList wraps
                // the array without copying it.
                if(coverInfos == null || coverInfos.length == 0){
                    message = newMessage(2, new NetworkResult(null, null));
                }else{
                    message = newMessage(2, new NetworkResult(Arrays.asList(coverInfos), null));
                }
                message.sendToTarget();
            }

            @Override
            public void onError(Request2 request, int errorCode, String errorMsg) {
                // Failures are posted under code 1 and successes under code 2, so the receiver
                // tells them apart by that code.
                newMessage(1, new ErrorMessage(errorCode, errorMsg, null)).sendToTarget();
            }
        });
    }
}
