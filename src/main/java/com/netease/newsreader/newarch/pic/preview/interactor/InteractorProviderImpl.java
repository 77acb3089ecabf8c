/*
 * Supplies the preview presenter's four use cases, each created lazily on first request and then
 * reused for the life of this provider. Every getter uses double-checked locking on this provider
 * instance, so concurrent first calls still build only one instance per use case.
 */
package com.netease.newsreader.newarch.pic.preview.interactor;

import com.netease.newsreader.newarch.pic.preview.PicPreviewContract;
import com.netease.newsreader.newarch.pic.set.interactor.GifOptionsUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetDescriptionUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PicSetSaveImgUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.WeixinShareUseCase;

public class InteractorProviderImpl implements PicPreviewContract.InteractorProvider {

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed use case
     * published by another thread.
     */
    private volatile WeixinShareUseCase shareInteractor;

    private volatile GifOptionsUseCase saveInteractor;

    private volatile PicSetSaveImgUseCase gifInteractor;

    private volatile PhotoSetDescriptionUseCase infoInteractor;

    @Override
    public GifOptionsUseCase getSaveInteractor() {
        if (saveInteractor == null){
            // All four getters lock the same provider instance, so the first creation of different
            // use cases is serialized.
            synchronized (InteractorProviderImpl.this){
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and acquiring the lock.
                if(saveInteractor == null){
                    saveInteractor = new GifOptionsUseCase();
                }
            }
        }
        return saveInteractor;
    }

    @Override
    public WeixinShareUseCase getShareInteractor() {
        if (shareInteractor == null){
            synchronized (InteractorProviderImpl.this){
                if(shareInteractor == null){
                    shareInteractor = new WeixinShareUseCase();
                }
            }
        }
        return shareInteractor;
    }

    @Override
    public PicSetSaveImgUseCase getGifInteractor() {
        if (gifInteractor == null){
            synchronized (InteractorProviderImpl.this){
                if(gifInteractor == null){
                    gifInteractor = new PicSetSaveImgUseCase();
                }
            }
        }
        return gifInteractor;
    }

    @Override
    public PhotoSetDescriptionUseCase getInfoInteractor() {
        if (infoInteractor == null){
            synchronized (InteractorProviderImpl.this){
                if(infoInteractor == null){
                    infoInteractor = new PhotoSetDescriptionUseCase();
                }
            }
        }
        return infoInteractor;
    }
}
