/*
 * Supplies audio rows for the course content list, building each child row from the audio item
 * layout. Each ChildAudioHolder keeps the PayMusicInfo it last bound, and both its row click and
 * its play-icon click report that item to listeners set on the adapter. The play icon and title
 * color come from AudioManager's current media id and playing state, so a row reflects playback
 * only as of its last updateUI or updatePlayIconStatus call. Rows for unbought items without
 * preview show a lock icon and have no play click handler.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.awakening.music.AudioManager;
import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.TimeUtil;

import java.util.List;

/*
* 课程内容音频列表的适配器
* */
public class CourseContentItemAudioAdapter extends CourseContentItemAdapter {

    /**
     * Set through setOnAudioPlayClickListener; while it is null, taps on the play icon do nothing.
     */
    private OnAudioPlayClickListener mAudioPlayClickListener;

    public CourseContentItemAudioAdapter(Context context, PayCourseBean.CourseInfoBean courseInfo, List<SectionBean> sectionList) {
        super(context, courseInfo, sectionList);
    }

    @Override
    public ChildHolder getChildHolder() {
        // The view is created without a parent because the caller adds it either to the
        // RecyclerView or to a section header's child layout.
        View view = mInflater.inflate(R.layout.pay_course_dtl_item_audio, null);
        return new ChildAudioHolder(view);
    }

    // 处理声音播放情况的点击事件
    public interface OnAudioPlayClickListener {
        void onAudioPlayClick(PayMusicInfo data);
    }

    public void setOnAudioPlayClickListener(OnAudioPlayClickListener listener) {
        mAudioPlayClickListener = listener;
    }

    public final class ChildAudioHolder extends ChildHolder {

        public ImageView lockImg;
        public ImageView tryImg;
        public TextView titleTv;
        public TextView timeTv;
        public TextView ratioTv;
        public View devider;
        /**
         * The item last passed to updateUI; the click listeners and updatePlayIconStatus read this
         * field, so updateUI must run before updatePlayIconStatus is called on its own.
         */
        PayMusicInfo payMusicInfo;

        public ChildAudioHolder(View itemView) {
            super(itemView);
            this.lockImg = (ImageView) mRootView.findViewById(R.id.pay_course_dtl_audio_img);
            this.tryImg = (ImageView) mRootView.findViewById(R.id.pay_course_dtl_audio_try_img);
            this.titleTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_audio_tv);
            this.timeTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_audio_time_tv);
            this.ratioTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_audio_ratio_tv);
            this.devider = mRootView.findViewById(R.id.pay_course_dtl_audio_devider);
            applyTheme();
        }

        private void applyTheme() {
            ThemeSettingsHelper cf = ThemeSettingsHelper.getInstance();
            cf.setViewBackground(itemView, R.drawable.base_item_selector);
            ThemeSettingsHelper.getInstance().setImageViewColorFilter(tryImg, R.color.red);
            cf.setTextViewColor(titleTv, R.color.black66);
            cf.setTextViewColor(timeTv, R.color.blackb4);
            cf.setTextViewColor(ratioTv, R.color.red);
            cf.setViewBackgroundColor(devider, R.color.bluegrey0);
        }

        @Override
        public void updateUI(final PayMusicInfo data) {
            if (data == null) {
                return;
            }
            // Stored first so that updatePlayIconStatus, called below, sees the current item.
            payMusicInfo = data;
            applyTheme();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildItemClickListener != null) {
                        onChildItemClickListener.onChildItemClick(payMusicInfo);
                    }
                }
            });
            // 处理声音播放显示控制
            updatePlayIconStatus();
            // The try badge appears only for an unbought course (buy flag 0) whose item allows
            // preview; INVISIBLE keeps its space in the layout.
            tryImg.setVisibility((mCourseInfo.getBuyOrNot() == 0 && payMusicInfo.getPreviewAllowed() == 1) ? View.VISIBLE : View.INVISIBLE);
            titleTv.setText(payMusicInfo.getTitle());
            // 正在播放时标题颜色为红色
            ThemeSettingsHelper cf = ThemeSettingsHelper.getInstance();
            String mediaId = AudioManager.getInstance().getCurrentPlayMediaId();
            // A red title needs both conditions: playback is running, and this row's media id
            // equals the current one. A paused current item keeps the normal color.
            if (AudioManager.getInstance().isPlaying() && payMusicInfo.getMediaId().equals(mediaId)) {
                cf.setTextViewColor(titleTv, R.color.red);
            } else {
                cf.setTextViewColor(titleTv, R.color.black66);
            }

            timeTv.setText(TimeUtil.getTimeStrForPublish(payMusicInfo.getPublishTime()));
            // 设置已学百分比
            showStudyPercent(ratioTv, payMusicInfo);
            // 根据是否显示章节调整分割线位置
            if (showSection()) {
                // Section mode pins the divider to the top of the row and flat mode pins it to the
                // bottom.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) devider.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                devider.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) devider.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                devider.setLayoutParams(lp);
            }
        }

        // 处理声音播放情况
        public void updatePlayIconStatus() {
            // An item is playable when the course is bought (flag 1) or the item allows preview;
            // for example, buy flag 0 with preview 1 is playable and also shows the try badge.
            if (mCourseInfo.getBuyOrNot() == 1 || payMusicInfo.getPreviewAllowed() == 1) {
                lockImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAudioPlayClickListener != null) {
                            mAudioPlayClickListener.onAudioPlayClick(payMusicInfo);
                        }
                    }
                });
                String mediaId = AudioManager.getInstance().getCurrentPlayMediaId();
                // Only the row for the current media id can show the playing icon, and only while
                // AudioManager reports playing; every other playable row shows the grey pause
                // icon.
                if (payMusicInfo.getMediaId().equals(mediaId)) {
                    if (AudioManager.getInstance().isPlaying()) {
                        lockImg.setImageResource(R.drawable.icon_course_audio_playing);
                        ThemeSettingsHelper.getInstance().setImageViewColorFilter(lockImg, R.color.red);
                    } else {
                        lockImg.setImageResource(R.drawable.icon_course_audio_pause);
                        ThemeSettingsHelper.getInstance().setImageViewColorFilter(lockImg, R.color.black55);
                    }
                } else {
                    lockImg.setImageResource(R.drawable.icon_course_audio_pause);
                    ThemeSettingsHelper.getInstance().setImageViewColorFilter(lockImg, R.color.black55);
                }
            } else {
                // The tint is cleared before the lock image is set so that no color left from an
                // earlier playable bind remains, and the click handler is removed so a locked item
                // cannot request playback.
                lockImg.clearColorFilter();
                ThemeSettingsHelper.getInstance().setImageViewSrc(lockImg, R.drawable.icon_course_audio_lock);
                lockImg.setOnClickListener(null);
            }
        }
    }

}
