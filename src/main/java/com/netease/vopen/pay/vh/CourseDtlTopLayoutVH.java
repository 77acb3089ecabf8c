/*
 * Sizes the course background image to the full screen width at 16:9 and loads the course's
 * horizontal image into it.
 */
package com.netease.vopen.pay.vh;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.views.image.AwaImageView;

public class CourseDtlTopLayoutVH {

    /** 课程背景图片 */
    public AwaImageView img;

    private View mRootView;

    private int width = 0;
    private int height = 0;

    public void initViews(View mRootView) {
        this.mRootView = mRootView;
        img = (AwaImageView) mRootView.findViewById(R.id.course_dtl_top_iv);
        this.width = Vopen.SCREEN_WIDTH;
        // Integer product, float division, then truncation: a width of 1080 gives 9720 / 16.0 =
        // 607.5, so 607px. The image's parent must be a RelativeLayout for the cast below to
        // succeed.
        this.height = ((int) (this.width * 9 / 16.0f));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        lp.width = width;
        lp.height = height;
        img.setLayoutParams(lp);
    }

    public View getRootView() {
        return this.mRootView;
    }


    public void updateUI(PayCourseBean.CourseInfoBean mData) {
        // Null data leaves the previous image in place.
        if (mData == null) return;
        img.loadImage(mData.getImageHorizontalUrl());
    }
}
