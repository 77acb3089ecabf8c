/*
 * A beauty panel fragment that loads the beauty resources and lists their items with a seek bar
 * and a reset control. Each change is sent to the AR scene as a script call.
 */
package com.netease.insightar;

import android.os.Bundle;

import com.netease.insightar.entity.ArInsightBeautyResult;
import com.netease.insightar.entity.ArInsightBeautyResultItem;

public class DefaultInsightBeautyFragment extends BeautyFaceFragment {

    public static DefaultInsightBeautyFragment newInstance(){
        Bundle args = new Bundle();
        DefaultInsightBeautyFragment fragment = new DefaultInsightBeautyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean isShowResetView() {
        return true;
    }

    @Override
    protected void loadData() {
        // Download and unzip results come back through the shared callback. doUnzipEnd then fills
        // the adapter.
        NEArInsight.loadBeautyFaceResources(new ResourceDownloadCallback(this));
    }

    @Override
    protected void handleBeautyItemClickAndSeekBarChanges(ArInsightBeautyResultItem item) {
        // Builds the call from the item's script text and current progress. For example, script
        // text "s" at progress 30 runs "s(30)".
        doArExecuteScript(item.getRunScriptStr() + "("+item.getCurrentProgress()+")", false);

    }

    @Override
    void onBeautyItemSelected() {

    }

    /**
     * 是否展示seekbar
     */
    @Override
    protected boolean isShowSeekBar() {
        return true;
    }

    @Override
    protected void doUnzipEnd(String modelName, String filePath) {
        //Parser seek bar items
        ArInsightBeautyResult beautyResult = ArInsightBeautyResult.generate(modelName, filePath);
        //set items
        mBeautyRecyclerAdapter.setItems(beautyResult.getBeautyFaceResults());
        mBeautyRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public int setRecordingCountTime() {
        // Returns 15 as the recording count time, which the base class reads.
        return 15;
    }
}
