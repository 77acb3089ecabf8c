package com.netease.insightar.view;

import android.view.View;

/**
 * Selection in the sticker strip (StickerSelectView).
 */
public final class StickerSelector {

    public interface OnStickerSelectedListener {
        void onStickerSelected(View view, int position);
    }

    private StickerSelector() {
    }
}
