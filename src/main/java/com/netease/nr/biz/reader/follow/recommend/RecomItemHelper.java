package com.netease.nr.biz.reader.follow.recommend;

import com.netease.news.lite.R;

/**
 * The card binders of the horizontal recommend lists: users in a news list (900), users under a
 * video detail (901), and motifs.
 */
public class RecomItemHelper {

    private final RecomItemBinder userBinder = new RecomItemBinder(R.layout.reader_recom_user_item);
    private final RecomItemBinder videoUserBinder = new RecomItemBinder(R.layout.reader_recom_user_video_item);
    private final RecomItemBinder motifBinder = new RecomItemBinder(R.layout.reader_recom_motif_item);

    public RecomItemBinder getItemBinder(int sourceType) {
        return sourceType == 901 ? videoUserBinder : userBinder;
    }

    public RecomItemBinder getBinder(int sourceType) {
        return getItemBinder(sourceType);
    }

    /**
     * The binder of the motif cards; every page of a motif list uses it.
     */
    public RecomItemBinder forPosition(int pageId) {
        return motifBinder;
    }
}
