/*
 * Hands out the photo-set use cases, creating each on its first request and returning that same
 * object on every later call to this provider. Each getter uses double-checked locking on the
 * provider itself, so concurrent first calls still build only one instance per type. Because
 * instances are reused, any state a use case keeps carries over between callers of one provider,
 * such as the activity and pending save task in PicSetSaveImgUseCase.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import com.netease.newsreader.newarch.pic.set.PicSetContract;
import com.netease.nr.biz.ad.AdUseCase;

public class PhotoSetInteractorProvider implements PicSetContract.PicSetI {
    /**
     * volatile stops another thread from seeing the reference before the object's construction is
     * visible to it; the same holds for every lazily built field below.
     */
    private volatile AdUseCase adUseCase;

    @Override
    public AdUseCase getAdUseCase() {
        // The unlocked check comes first so the already-created path takes no lock; the second
        // check inside the block stops a thread that waited on the lock from building a second
        // copy.
        if (adUseCase == null) {
            synchronized (this) {
                if (adUseCase == null) {
                    adUseCase = new AdUseCase();
                }
            }
        }
        return adUseCase;
    }

    private volatile PhotoSetShareUseCase photoSetShareUseCase;

    @Override
    public PhotoSetShareUseCase getShareUseCase() {
        if (photoSetShareUseCase == null) {
            synchronized (this) {
                if (photoSetShareUseCase == null) {
                    photoSetShareUseCase = new PhotoSetShareUseCase();
                }
            }
        }
        return photoSetShareUseCase;
    }

    private volatile WeixinShareUseCase weixinShareUseCase;

    @Override
    public WeixinShareUseCase getCommentUseCase() {
        if (weixinShareUseCase == null) {
            synchronized (this) {
                if (weixinShareUseCase == null) {
                    weixinShareUseCase = new WeixinShareUseCase();
                }
            }
        }
        return weixinShareUseCase;
    }

    private volatile PhotoSetMenuUseCase photoSetMenuUseCase;

    @Override
    public PhotoSetMenuUseCase getDataUseCase() {
        if (photoSetMenuUseCase == null) {
            synchronized (this) {
                if (photoSetMenuUseCase == null) {
                    photoSetMenuUseCase = new PhotoSetMenuUseCase();
                }
            }
        }
        return photoSetMenuUseCase;
    }

    private volatile PicSetSaveImgUseCase picSetSaveImgUseCase;

    /**
     * Every caller shares one PicSetSaveImgUseCase, so a save started through one caller is
     * cancelled when any caller starts a new save.
     */
    @Override
    public PicSetSaveImgUseCase getFollowUseCase() {
        if (picSetSaveImgUseCase == null) {
            synchronized (this) {
                if (picSetSaveImgUseCase == null) {
                    picSetSaveImgUseCase = new PicSetSaveImgUseCase();
                }
            }
        }
        return picSetSaveImgUseCase;
    }

    private volatile GifOptionsUseCase gifOptionsUseCase;

    @Override
    public GifOptionsUseCase getPraiseUseCase() {
        if (gifOptionsUseCase == null) {
            synchronized (this) {
                if (gifOptionsUseCase == null) {
                    gifOptionsUseCase = new GifOptionsUseCase();
                }
            }
        }
        return gifOptionsUseCase;
    }


    private volatile PhotoSetDescriptionUseCase photoSetDescriptionUseCase;

    @Override
    public PhotoSetDescriptionUseCase getRelativeUseCase() {
        if (photoSetDescriptionUseCase == null) {
            synchronized (this) {
                if (photoSetDescriptionUseCase == null) {
                    photoSetDescriptionUseCase = new PhotoSetDescriptionUseCase();
                }
            }
        }
        return photoSetDescriptionUseCase;
    }
}
