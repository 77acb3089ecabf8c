/*
 * Toasts the selection limit when the media detail screen reaches it: nine photos when
 * selectedIndex is 2, otherwise one video, mirroring ReaderSelectorActivity.showLimitWarning.
 */
package com.netease.nr.biz.reader.publish.selector;

import android.widget.Toast;

import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.nr.biz.selector.detail.MediaDetailActivity;

public class ReaderSelectorDetailActivity extends MediaDetailActivity {
    @Override
    public void onLimitReached(int selectedIndex) {
        String info =  2 == selectedIndex ?
                String.format("最多选择%d张照片", 9):
                String.format("最多选择%d个视频", 1);
        ToastHelper.showToast(ToastHelper.makeToast(getBaseContext(), info, Toast.LENGTH_SHORT));
    }


}
