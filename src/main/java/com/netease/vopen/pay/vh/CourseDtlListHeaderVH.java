/*
 * Drives a "continue playing" header. updateUI stores the latest audio or video play record and
 * shows its title in a formatted string, and a click hands both stored records to the registered
 * listener. initViews must run before updateUI, because titleTv and the click handler are only set
 * there.
 */
package com.netease.vopen.pay.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.db.DBVideoHelper;
import com.netease.vopen.utils.ThemeSettingsHelper;

public class CourseDtlListHeaderVH {

    private View mRootView;

    /**
     * 继续播放
     */
    public TextView titleTv;

    private DBVideoHelper.DBVideoRecordBean mVideoInfo;
    private DBAudioHelper.DbMusicPlayRecordInfo mAudioInfo;

    private OnHeaderClickListener listener;

    public void initViews(View rootView) {
        this.mRootView = rootView;
        titleTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_header_tv);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either record may be null, and both are non-null if both updateUI overloads were
                // called; the listener decides which one to use.
                if (listener != null) {
                    listener.onClick(mAudioInfo, mVideoInfo);
                }
            }
        });
        ThemeSettingsHelper.getInstance().setTextViewColor(titleTv, R.color.black55);
        ThemeSettingsHelper.getInstance().setViewBackgroundColor(titleTv, R.color.bluegrey1);
    }

    public View getRootView() {
        return this.mRootView;
    }


    public void updateUI(DBAudioHelper.DbMusicPlayRecordInfo audioInfo) {
        this.mAudioInfo = audioInfo;
        // A null record clears the stored one but leaves the old text on screen.
        if (mAudioInfo != null) {
            updateUI(mAudioInfo.mtitle);
        }
    }

    public void updateUI(DBVideoHelper.DBVideoRecordBean videoInfo) {
        this.mVideoInfo = videoInfo;
        if (mVideoInfo != null) {
            updateUI(mVideoInfo.mtitle);
        }
    }

    private void updateUI(String vTitle) {
        // A null or empty title blanks the text instead of showing the template with nothing in
        // it.
        if (!TextUtils.isEmpty(vTitle)) {
            titleTv.setText(mRootView.getResources().getString(R.string.pay_continue_play, vTitle));
        } else {
            titleTv.setText("");
        }
    }

    public void setHeaderClickListener(OnHeaderClickListener _listener) {
        this.listener = _listener;
    }

    public interface OnHeaderClickListener {
        public void onClick(DBAudioHelper.DbMusicPlayRecordInfo audioInfo, DBVideoHelper.DBVideoRecordBean videoInfo);
    }

}
