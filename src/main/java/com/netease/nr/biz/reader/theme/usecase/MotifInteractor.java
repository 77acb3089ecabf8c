/*
 * Runs a use case that extracts a color palette from an image URL and returns it through the use
 * case callback. executeUseCase casts its argument to PaletteRequest. A missing URL or a failed
 * extraction gives the su and night_su color resources instead, and PaletteResult marks that case
 * with its fallback flag.
 */
package com.netease.nr.biz.reader.theme.usecase;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.PaletteUtils;

public class MotifInteractor extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        requestPalette((PaletteRequest) requestValues);
    }

    protected void requestPalette(PaletteRequest request) {
        // With no request or no callback there is nowhere to deliver a result, so nothing is
        // reported.
        if (request == null || getCallback() == null) {
            return;
        }

        // Read before extraction starts, so the asynchronous callback can reuse them when no
        // colors come back.
        final int[] defaultColors = {
                BaseApplication.getInstance().getResources().getColor(R.color.su),
                BaseApplication.getInstance().getResources().getColor(R.color.night_su)
        };

        if (TextUtils.isEmpty(request.getImageUrl())) {
            getCallback().onSuccess(new PaletteResult(defaultColors, true));
            return;
        }

        // Extraction reports through ColorsCallback, and getCallback is read again inside it when
        // the colors arrive.
        PaletteUtils.getInstance().extractColors(request.getImageUrl(), request.getAdjustColorType(), new PaletteUtils.ColorsCallback() {
            @Override
            public void onColorsExtracted(int[] colors) {
                if (colors == null) {
                    getCallback().onSuccess(new PaletteResult(defaultColors, true));
                } else {
                    getCallback().onSuccess(new PaletteResult(colors, false));
                }
            }
        });
    }

    public static class PaletteRequest {

        private String imageUrl;
        private PaletteUtils.AdjustColorType adjustColorType;

        public PaletteRequest(String imageUrl, PaletteUtils.AdjustColorType adjustColorType) {
            this.imageUrl = imageUrl;
            this.adjustColorType = adjustColorType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public PaletteUtils.AdjustColorType getAdjustColorType() {
            return adjustColorType;
        }
    }

    public static class PaletteResult {

        private int[] colors;

        /**
         * True when colors holds the two default resource colors rather than extracted ones.
         */
        private boolean fallback;

        public PaletteResult(int[] colors, boolean fallback) {
            this.colors = colors;
            this.fallback = fallback;
        }

        public int[] getColors() {
            return colors;
        }

        public boolean isFallback() {
            return fallback;
        }
    }
}
