/*
 * Supplies video rows for the course content list, each with a horizontal thumbnail, title,
 * publish time and study percentage. A tap on a row hands the bound item to the adapter's child
 * click listener. Access state picks the play or lock icon and shows or hides a masker over the
 * thumbnail. Unlike the audio rows, nothing here reads the current playback state.
 */
package com.netease.vopen.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.TimeUtil;
import com.netease.vopen.views.image.AwaImageView;

import java.util.List;

/*
* 课程内容视频列表的适配器
* */
public class CourseContentItemVideoAdapter extends CourseContentItemAdapter {

    public CourseContentItemVideoAdapter(Context context, PayCourseBean.CourseInfoBean courseInfo, List<SectionBean> sectionList) {
        super(context, courseInfo, sectionList);
    }

    @Override
    public ChildHolder getChildHolder() {
        // The view is created without a parent because the caller adds it either to the
        // RecyclerView or to a section header's child layout.
        View view = mInflater.inflate(R.layout.pay_course_dtl_item_video, null);
        return new ChildVideoHolder(view);
    }

    public final class ChildVideoHolder extends ChildHolder {

        public AwaImageView videoImg;
        public View masker;
        public ImageView lockImg;
        public ImageView tryImg;
        public TextView titleTv;
        public TextView timeTv;
        public TextView ratioTv;
        public View devider;

        public ChildVideoHolder(View itemView) {
            super(itemView);
            this.videoImg = (AwaImageView) mRootView.findViewById(R.id.pay_course_dtl_video_img);
            this.masker = mRootView.findViewById(R.id.pay_course_dtl_video_masker);
            this.lockImg = (ImageView) mRootView.findViewById(R.id.pay_course_dtl_video_lock_img);
            this.tryImg = (ImageView) mRootView.findViewById(R.id.pay_course_dtl_video_try_img);
            this.titleTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_video_title_tv);
            this.timeTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_video_time_tv);
            this.ratioTv = (TextView) mRootView.findViewById(R.id.pay_course_dtl_video_ratio_tv);
            this.devider = mRootView.findViewById(R.id.pay_course_dtl_video_devider);
            applyTheme();
        }

        private void applyTheme() {
            ThemeSettingsHelper cf = ThemeSettingsHelper.getInstance();
            // The masker background is set here so that the overlay shown on locked items follows
            // the theme.
            cf.setViewBackground(masker, R.drawable.pay_course_video_shap);
            cf.setViewBackground(itemView, R.drawable.base_item_selector);
            ThemeSettingsHelper.getInstance().setImageViewColorFilter(tryImg, R.color.red);
            cf.setTextViewColor(titleTv, R.color.black33);
            cf.setTextViewColor(timeTv, R.color.blackb4);
            cf.setTextViewColor(ratioTv, R.color.red);
            cf.setViewBackgroundColor(devider, R.color.bluegrey0);
        }

        @Override
        public void updateUI(final PayMusicInfo data) {
            if (data == null) {
                return;
            }
            applyTheme();
            // The listener captures the data argument directly, so a tap reports the item from
            // this bind.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildItemClickListener != null) {
                        onChildItemClickListener.onChildItemClick(data);
                    }
                }
            });
            videoImg.loadImage(data.getImageHorizontalUrl());
            // Uses the same access rule as the audio rows: a bought course (flag 1) or an item
            // that allows preview gets the play icon and no masker; otherwise the row gets the
            // lock icon and the masker.
            if (mCourseInfo.getBuyOrNot() == 1 || data.getPreviewAllowed() == 1) {
                ThemeSettingsHelper.getInstance().setImageViewSrc(lockImg, R.drawable.icon_course_video_play);
                // Visibility is changed only when it differs from the wanted state.
                if (masker.getVisibility() != View.GONE) {
                    masker.setVisibility(View.GONE);
                }
            } else {
                ThemeSettingsHelper.getInstance().setImageViewSrc(lockImg, R.drawable.icon_course_video_lock);
                if (masker.getVisibility() != View.VISIBLE) {
                    masker.setVisibility(View.VISIBLE);
                }
            }
            // The try badge is shown only for an unbought course whose item allows preview;
            // INVISIBLE keeps its space.
            tryImg.setVisibility((mCourseInfo.getBuyOrNot() == 0 && data.getPreviewAllowed() == 1) ? View.VISIBLE : View.INVISIBLE);
            titleTv.setText(data.getTitle());
            timeTv.setText(TimeUtil.getTimeStrForPublish(data.getPublishTime()));
            // 设置已学百分比
            showStudyPercent(ratioTv, data);
            // 根据是否显示章节调整分割线位置
            if (showSection()) {
                // The divider sits at the top in section mode and at the bottom in flat mode,
                // matching the audio rows.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) devider.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                devider.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) devider.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                devider.setLayoutParams(lp);
            }
        }
    }

}
