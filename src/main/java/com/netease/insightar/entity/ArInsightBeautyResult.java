/*
 * Builds the beauty and filter option lists from a JSON config string using Gson, then rewrites
 * each option's two image names into paths under a given folder. generate is the entry point. The
 * getters then hand out the same lists whose items it changed in place.
 */
package com.netease.insightar.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.List;

public class ArInsightBeautyResult {

    @SerializedName("beauty")
    private List<ArInsightBeautyResultItem> mBeautyFaceResults;
    @SerializedName("filter")
    private List<ArInsightBeautyResultItem> mFilterFaceResults;

    /**
     * Returns an instance even for a null or empty config. In that case the fresh default object
     * is kept, both lists stay null and both loops are skipped.
     */
    public static ArInsightBeautyResult generate(String beautyConfigStr, String parentFilePath) {
        ArInsightBeautyResult arInsightBeautyResult = new ArInsightBeautyResult();
        String normalImage = parentFilePath + File.separator;

        if (!TextUtils.isEmpty(beautyConfigStr)) {
            Gson gson = new Gson();
            arInsightBeautyResult = gson.fromJson(beautyConfigStr, ArInsightBeautyResult.class);
        }

        List<ArInsightBeautyResultItem> beautyList = arInsightBeautyResult.mBeautyFaceResults;

        if (beautyList != null && !beautyList.isEmpty()) {
            String nowPath = normalImage;
            for (ArInsightBeautyResultItem info : beautyList) {
                // Each name gets the folder, the separator and then one more slash. For example,
                // with folder /sdcard/ar, image icon.png and a separator of /, the result is
                // /sdcard/ar//icon.png.
                info.setNormalImageUrl(nowPath + "/" + info.getNormalImageUrl());
                info.setSelectedImageUrl(nowPath + "/" + info.getSelectedImageUrl());
            }
        }

        beautyList = arInsightBeautyResult.mFilterFaceResults;

        if (beautyList != null && !beautyList.isEmpty()) {
            String nowPath = normalImage;
            for (ArInsightBeautyResultItem info : beautyList) {
                info.setNormalImageUrl(nowPath + "/" + info.getNormalImageUrl());
                info.setSelectedImageUrl(nowPath + "/" + info.getSelectedImageUrl());
            }
        }

        return arInsightBeautyResult;
    }

    public List<ArInsightBeautyResultItem> getBeautyFaceResults() {
        return mBeautyFaceResults;
    }

    public List<ArInsightBeautyResultItem> getFilterFaceResults() {
        return mFilterFaceResults;
    }

    public void setBeautyFaceResults(List<ArInsightBeautyResultItem> beautyFaceResults) {
        mBeautyFaceResults = beautyFaceResults;
    }

    public void setFilterFaceResults(List<ArInsightBeautyResultItem> filterFaceResults) {
        mFilterFaceResults = filterFaceResults;
    }

}
