/*
 * Joins a photo's title and note into one line of text and passes it to onSuccess. Null data, a
 * null title or a null note each count as empty text, so the result is never null.
 */
package com.netease.newsreader.newarch.pic.set.interactor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.biz.pics.bean.PicSetBean;

/**
 * 图集描述
 */
public class PhotoSetDescriptionUseCase extends UseCase<PicSetBean.PhotosBean, String> {

    @Override
    protected void executeUseCase(PicSetBean.PhotosBean requestValues) {
        sendDescription(requestValues);
    }

    protected void sendDescription(PicSetBean.PhotosBean data) {
        String description = buildDescription(data);
        getCallback().onSuccess(description);
    }

    @NonNull
    private String buildDescription(PicSetBean.PhotosBean data) {
        String imgtitle = data == null ? "" : data.getImgtitle();
        String note = data == null ? "" : data.getNote();

        imgtitle = imgtitle == null ? "" : imgtitle;
        note = note == null ? "" : note;

        // A full stop is added only to a non-empty title lacking one: title "A" with note "B"
        // gives "A。B", and an empty title with note "B" gives just "B".
        if (!TextUtils.isEmpty(imgtitle) && !imgtitle.endsWith("。")) {
            imgtitle += "。";
        }

        if (!TextUtils.isEmpty(note)) {
            imgtitle += note;
        }
        return imgtitle;
    }
}
