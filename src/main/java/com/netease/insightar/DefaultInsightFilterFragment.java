/*
 * A filter panel fragment that loads the same beauty resources but lists the filter entries. Each
 * change is sent to the AR scene as a call to one filter script, and choosing a filter resets the
 * beauty values.
 */
package com.netease.insightar;

import android.os.Bundle;

import com.netease.insightar.entity.ArInsightBeautyResult;
import com.netease.insightar.entity.ArInsightBeautyResultItem;

public class DefaultInsightFilterFragment extends BeautyFaceFragment {

    public static DefaultInsightFilterFragment newInstance() {
        Bundle args = new Bundle();
        DefaultInsightFilterFragment fragment = new DefaultInsightFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every filter item is applied through this one script function, with the item's own script
     * text as an argument.
     */
    private static final String FILTER_SCRIPT_NAME = "_FilterIndex";

    @Override
    protected void loadData() {
        NEArInsight.loadBeautyFaceResources(new ResourceDownloadCallback(this));
    }

    @Override
    protected void handleBeautyItemClickAndSeekBarChanges(ArInsightBeautyResultItem item) {
        // The item text is quoted as a string argument. For example, text "f" at progress 40 runs
        // _FilterIndex("f",40).
        doArExecuteScript(FILTER_SCRIPT_NAME+ "(\"" + item.getRunScriptStr()+"\"," + item.getCurrentProgress() + ")",false);
    }

    @Override
    protected boolean isShowResetView() {
        return false;
    }

    @Override
    void onBeautyItemSelected() {
        //重置美颜
        resetBeautyProgress();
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
        mBeautyRecyclerAdapter.setItems(beautyResult.getFilterFaceResults());
        //select items whose progress differs from the original one
        for (ArInsightBeautyResultItem item : beautyResult.getFilterFaceResults()) {
            if (item.getOriProgress() != item.getCurrentProgress()) {
                // indexOf gives the first position equal to the item. This is the loop item's own
                // position unless an earlier entry is equal to it.
                mBeautyRecyclerAdapter.setSelectedPosition(beautyResult.getFilterFaceResults().indexOf(item));
            }
        }
        mBeautyRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public int setRecordingCountTime() {
        // Filters use 20 as the recording count time, where the beauty fragment uses 15.
        return 20;
    }
}
