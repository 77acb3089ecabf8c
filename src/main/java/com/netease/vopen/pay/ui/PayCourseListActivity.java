/*
 * Screen with two tabs, audio and video course lists, each a ViewPager page holding a list
 * fragment without a header card. Tab taps and page swipes both end in the same handlers: a
 * handler first moves the pager if needed, and the resulting page selection calls it back to move
 * the slider and log the tab event. moveSlider bolds the selected label and moves the slider under
 * it, and onApplyTheme recolours the labels from the current page.
 */
package com.netease.vopen.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.base.BaseActivity;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.SliderViewOnDraw;

import java.util.HashMap;
import java.util.Map;

public class PayCourseListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayCourseListActivity";
    private View mAudioLayout;
    private View mVideoLayout;
    private TextView mAudioTv;
    private TextView mVideoTv;
    private SliderViewOnDraw mSliderView;
    private HmSubCourseListFragment mAudioFragment;
    private HmSubCourseListFragment mVideoFragment;
    private ViewPager mViewPager;


    /**
     * Opens this screen with an explicit intent from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayCourseListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAppData();
    }

    /**
     * Refreshes the login state when the screen is created.
     */
    private void initAppData(){
        AccountManager.getInstance().syncLogin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_course_list_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_tab_audio_layout:
                onAudioBtnClick();
                break;
            case R.id.pay_tab_video_layout:
                onVideoBtnClick();
                break;
        }
    }

    /**
     * Clears the toolbar colour, sets the window background for day or night, and recolours the
     * tab labels from the current page. For example, on page 1 the video label gets the darker
     * black33 and audio gets black99.
     */
    @Override
    public void onApplyTheme(ThemeSettingsHelper skin) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(0);
            int id = ThemeSettingsHelper.getInstance().getThemeDrawableResId(getContext(), R.drawable.arrow_back);
            mToolbar.setNavigationIcon(id);

        }
        int colorId = skin.isNightTheme() ? R.color.night_backageground : R.color.backageground;
        getWindow().setBackgroundDrawableResource(colorId);

        initStatusBar();
        if (mLoadingView != null) {
            mLoadingView.onApplyTheme(skin);
        }

        // Counts as audio selected when the pager does not exist yet.
        boolean videoSelected = mViewPager != null && mViewPager.getCurrentItem() == 1;
        skin.setTextViewColor(mAudioTv, videoSelected ? R.color.black99 : R.color.black33);
        skin.setTextViewColor(mVideoTv, videoSelected ? R.color.black33 : R.color.black99);
    }

    @Override
    protected void findViews() {

    }

    /**
     * Marks the audio tab at start without animation, because the pager opens on page 0.
     */
    @Override
    protected void initViews() {
        mAudioLayout = findViewById(R.id.pay_tab_audio_layout);
        mAudioLayout.setOnClickListener(this);
        mAudioTv = (TextView) findViewById(R.id.pay_tab_audio_tv);

        mVideoLayout = findViewById(R.id.pay_tab_video_layout);
        mVideoLayout.setOnClickListener(this);
        mVideoTv = (TextView) findViewById(R.id.pay_tab_video_tv);


        mSliderView = (SliderViewOnDraw) findViewById(R.id.pay_tab_slider);
        moveSlider(mAudioLayout, false);

        mViewPager = (ViewPager) findViewById(R.id.pay_viewPager);
        mViewPager.setAdapter(new PayTabAdapter(getSupportFragmentManager()));
        // Only page selection matters here; it is routed into the tab handlers so swipes and taps
        // move the slider the same way.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    private void onAudioBtnClick() {
        // The guard stops recursion. setCurrentItem fires onPageSelected, which calls back into
        // this method. The first call returns after changing the page, and the second call, where
        // the page already matches, moves the slider and logs.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
            return;
        }
        moveSlider(mAudioLayout, true);

        Map<String, Object> map = new HashMap<>();
        map.put("column", "精品课程::音频");
        BiCollector.getInstance().doEvent("OC_TAB", map);
    }

    /**
     * Same two-pass flow as onAudioBtnClick, for page 1.
     */
    private void onVideoBtnClick() {
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
            return;
        }
        moveSlider(mVideoLayout, true);

        Map<String, Object> map = new HashMap<>();
        map.put("column", "精品课程::视频");
        BiCollector.getInstance().doEvent("OC_TAB", map);
    }

    /**
     * Called after the pager has changed page, so the matching handler passes its guard and moves
     * the slider and logs.
     */
    private void onViewPagerSelected(int position) {
        switch (position) {
            case 0:
                onAudioBtnClick();
                break;
            case 1:
                onVideoBtnClick();
                break;
        }
    }

    /**
     * Expects a tab layout with exactly two children, the slider anchor first and the label
     * second. Any other shape leaves everything unchanged.
     */
    private void moveSlider(View tabView, boolean isAnimation) {
        ThemeSettingsHelper theme = ThemeSettingsHelper.getInstance();
        int colorId = theme.isNightTheme() ? R.color.night_red : R.color.red;
        if (tabView instanceof ViewGroup) {
            ViewGroup tabLayout = (ViewGroup) tabView;
            if (tabLayout.getChildCount() == 2) {
                View sliderView = tabLayout.getChildAt(0);
                View textView = tabLayout.getChildAt(1);
                // The animation flag only picks the mode argument passed to the slider.
                if (isAnimation) {
                    mSliderView.moveToDestin(sliderView, 0, colorId);
                } else {
                    mSliderView.moveToDestin(sliderView, 2, colorId);
                }


                // Resets both labels to the lighter colour and normal weight, then the selected
                // label becomes black33 and bold.
                theme.setTextViewColor(mAudioTv, R.color.black99);
                theme.setTextViewColor(mVideoTv, R.color.black99);

                mAudioTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mVideoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (textView instanceof TextView) {
                    theme.setTextViewColor((TextView) textView, R.color.black33);
                    ((TextView) textView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        }
    }


    /**
     * Makes the list fragments for the two pages. Each is built with the header card off and keeps
     * a reference to the fragment it last made.
     */
    public class PayTabAdapter extends FragmentPagerAdapter {
        public PayTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is audio type 2 and page 1 is video type 1.
         */
        @Override
        public Fragment getItem(int position) {
            // 2: audio courses, 1: video courses
            switch (position) {
                case 0:
                    mAudioFragment = HmSubCourseListFragment.newInstance(2, false);
                    return mAudioFragment;
                case 1:
                    mVideoFragment = HmSubCourseListFragment.newInstance(1, false);
                    return mVideoFragment;
                // With a count of 2 the pager asks only for positions 0 and 1, so this branch just
                // mirrors the audio case.
                default:
                    mAudioFragment = HmSubCourseListFragment.newInstance(2, false);
                    return mAudioFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
