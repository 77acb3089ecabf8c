/*
 * Persists a photo set and its related sets to local storage and reads them back as display beans.
 * saveSet packs the set's photo list and URL into one JSON blob beside flat columns, and loadSet
 * unpacks the first stored row with the same mapping in reverse; channel and save time are written
 * but never read back. saveRelatedPics and toRelativeBean turn related PicShowBean items into
 * relative rows keyed by the primary set id, which loadSet turns back into PicShowBean objects.
 * Both save methods build and write their rows inside a task posted to the core task executor.
 * setGroupAlpha is a separate helper that fades a view tree.
 */
package com.netease.nr.biz.pics;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.pic.set.view.child.DropDownCloseLayout;
import com.netease.nr.base.db.cache.PhotoSetRelativeTable;
import com.netease.nr.base.db.cache.PicShowStore;
import com.netease.nr.base.db.tableManager.BeanPics;
import com.netease.nr.base.db.tableManager.BeanphotoRelative;
import com.netease.nr.biz.pics.bean.PhotosExBean;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicShowDataManager {

    /**
     * Returns without saving if channel, setId or picSet is missing; photoSetUrl may be null or
     * empty and is stored as given inside the JSON blob.
     */
    public static void saveSet(final String channel, final String setId, final PicSetBean picSet, final boolean isUpdate, final String photoSetUrl) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(setId) || (picSet == null)) {
            return;
        }
        CoreContext.getTaskExecutor().post(new Runnable() {
            @Override
            public void run() {
                // With isUpdate the rows already stored for setId are deleted first, so the new
                // row replaces them rather than sitting beside them where loadSet, which reads
                // only the first row, might pick an older one.
                if (isUpdate) {
                    PicShowStore.deletePicShows(setId);
                }
                BeanPics pics = new BeanPics();
                pics.setChannel(channel);
                pics.setSetId(setId);
                PhotosExBean photosEx = new PhotosExBean(photoSetUrl, picSet.getPhotos());
                pics.setJSON(GsonUtils.toJson(photosEx));
                // Save time as local time text in year-month-day hour:minute:second order; loadSet
                // does not read it.
                pics.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                pics.setBoardId(picSet.getBoardid());
                pics.setDocId(picSet.getPostid());
                pics.setSetName(picSet.getSetname());
                pics.setCover(picSet.getCover());
                pics.setMcClientAdUrl(picSet.getClientadurl());
                pics.setHideAd(picSet.isHideAd());
                // Source info is kept as JSON and parsed back by loadSet as
                // NewsPageBean.SourceInfoEntity.
                pics.setSourceInfo(GsonUtils.toJson(picSet.getSourceinfo()));
                PicShowStore.savePicShow(pics);
            }
        }).start();
    }

    /**
     * Runs on the calling thread and returns a Pair whose first element is null when no row is
     * stored for setId and whose second is null when no related rows exist, so callers must check
     * each side.
     */
    public static Pair<PicSetBean, List<PicShowBean>> loadSet(String setId) {
        PicSetBean picSet = null;
        List<PicShowBean> relativePics = null;

        List<BeanPics> picsList = PicShowStore.queryPicShows(setId);
        if (picsList != null && !picsList.isEmpty()) {
            BeanPics pics = picsList.get(0);
            // When parsing yields null the set still loads, with an empty URL and a null photo
            // list.
            PhotosExBean photosEx = GsonUtils.fromJson2(pics.getJSON(), PhotosExBean.class);
            String photoSetUrl = photosEx == null ? "" : photosEx.getmUrl();
            List<PicSetBean.PhotosBean> photoList = photosEx == null ? null : photosEx.getmPhotos();
            picSet = new PicSetBean();
            picSet.setBoardid(pics.getBoardId());
            picSet.setPostid(pics.getDocId());
            picSet.setSetname(pics.getSetName());
            picSet.setPhotos(photoList);
            picSet.setUrl(photoSetUrl);
            picSet.setCover(pics.getCover());
            picSet.setClientadurl(pics.getMcClientAdUrl());
            picSet.setHideAd(pics.isHideAd());
            picSet.setSourceinfo(GsonUtils.fromJson2(pics.getSourceInfo(), NewsPageBean.SourceInfoEntity.class));
        }

        List<BeanphotoRelative> relatives = PhotoSetRelativeTable.loadPhotoRelatives(setId);
        if (relatives != null && !relatives.isEmpty()) {
            relativePics = new ArrayList<>();

            // Each relative row becomes one PicShowBean, mirroring toRelativeBean field for field;
            // the stored cover goes to cover and the new cover to clientcover1.
            for (BeanphotoRelative photoRelative : relatives) {
                PicShowBean showBean = new PicShowBean();
                showBean.setCover(photoRelative.getClientCover());
                showBean.setClientcover1(photoRelative.getClientCoverNew());
                showBean.setSetid(photoRelative.getSetID());
                showBean.setImgsum(photoRelative.getImgSum());
                showBean.setSetname(photoRelative.getSetName());
                showBean.setDatetime(photoRelative.getDate());
                showBean.setReplynum(photoRelative.getReplyNum());
                showBean.setChannelid(photoRelative.getColumn());
                showBean.setLastTime(photoRelative.getLastTime());
                showBean.setPvCount(photoRelative.getPvCount());
                showBean.setVideoid(photoRelative.getVideoid());
                showBean.setType(photoRelative.getType());
                relativePics.add(showBean);
            }
        }

        return new Pair<>(picSet, relativePics);
    }

    /**
     * Does nothing for an empty primary id or an empty list; otherwise null entries are skipped
     * and each converted row is tagged with primarySetId before the batch goes to
     * savePhotoRelatives, which receives an empty list if every entry was null.
     */
    public static void saveRelatedPics(final String primarySetId, final List<PicShowBean> relatedPicShowList) {
        if (TextUtils.isEmpty(primarySetId) || relatedPicShowList == null || relatedPicShowList.isEmpty()) {
            return;
        }
        CoreContext.getTaskExecutor().post(new Runnable() {
            @Override
            public void run() {
                List<BeanphotoRelative> relatives = new ArrayList<>();
                BeanphotoRelative photoRelative;
                for (PicShowBean picShowBean : relatedPicShowList) {
                    if (picShowBean == null) {
                        continue;
                    }
                    photoRelative = toRelativeBean(picShowBean);
                    if (photoRelative != null) {
                        photoRelative.setPrimarySetId(primarySetId);
                        relatives.add(photoRelative);
                    }
                }
                PhotoSetRelativeTable.savePhotoRelatives(primarySetId, relatives);
            }
        }).start();
    }

    /**
     * Copies the display fields into a new relative row; the primary set id is left for the caller
     * to set.
     */
    private static BeanphotoRelative toRelativeBean(PicShowBean picShowBean) {
        if (picShowBean == null) {
            return null;
        }
        BeanphotoRelative photoRelative = new BeanphotoRelative();
        photoRelative.setColumn(picShowBean.getChannelid());
        photoRelative.setClientCover(picShowBean.getCover());
        photoRelative.setClientCoverNew(picShowBean.getClientcover1());
        photoRelative.setSetID(picShowBean.getSetid());
        photoRelative.setImgSum(picShowBean.getImgsum());
        photoRelative.setSetName(picShowBean.getSetname());
        photoRelative.setDate(picShowBean.getDatetime());
        photoRelative.setReplyNum(picShowBean.getReplynum());
        photoRelative.setLastTime(picShowBean.getLastTime());
        photoRelative.setPvCount(picShowBean.getPvCount());
        photoRelative.setVideoid(picShowBean.getVideoid());
        photoRelative.setType(picShowBean.getType());
        return photoRelative;
    }

    /**
     * 设置group中所有view和背景的alpha
     *
     * @param alpha 透明度
     */
    public static void setGroupAlpha(ViewGroup viewGroup, float alpha) {
        // Only children are touched, so the passed group's own background keeps its alpha.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Maps alpha from 0..1 to 0..255 with truncation, e.g. 0.5 gives 127 because 127.5 is
            // cut down.
            int bgAlpha = (int) (alpha * 255);
            if (view.getBackground() != null) {
                view.getBackground().setAlpha(bgAlpha);
            }
            if (view instanceof DropDownCloseLayout) {
                // only its background follows the alpha, its content stays as it is
            } else if (view instanceof ViewGroup) {
                // Nested groups are not faded as a whole; recursion applies the alpha to their
                // children's backgrounds and leaves instead.
                setGroupAlpha((ViewGroup) view, alpha);
            } else {
                view.setAlpha(alpha);
            }
        }
    }
}
