/*
 * Controls a two-tab bar, with a description tab and a list tab that carries a count, plus a
 * slider that moves under the selected tab. initViews binds the views, shows a count of 0 and
 * applies colours. A tab click notifies the listener first, then selects the tab, which moves the
 * slider, recolours the labels and logs a click event. The select methods are public so the screen
 * can set the tab without a click, passing false to skip the slider motion; they still log the
 * event.
 */
package com.netease.vopen.pay.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vopen.R;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.SliderViewOnDraw;

import java.util.HashMap;
import java.util.Map;

public class CourseDtlTabLayoutVH implements View.OnClickListener {


    private View mRootView;

    /**
     * 滑块view
     */
    public SliderViewOnDraw mSliderView;

    /**
     * 顶部分割线
     */
    public View deviderTop;

    /**
     * 底部分割线
     */
    public View deviderBottom;

    /**
     * 专栏简介
     */
    public TextView mDescTv;

    /**
     * 课程列表布局
     */
    public View mListLayout;

    /**
     * "课程列表"
     */
    public TextView mListTv;

    /**
     * 课程列表数量
     */
    public TextView mCountTv;

    /**
     * Optional; clicks still move the slider when no listener is set.
     */
    private OnTabClickListener mListener;

    public void initViews(View rootView) {
        mRootView = rootView;
        mSliderView = (SliderViewOnDraw) mRootView.findViewById(R.id.cb_tab_slider);

        deviderTop = mRootView.findViewById(R.id.pay_tab_devider_top);
        deviderBottom = mRootView.findViewById(R.id.pay_tab_devider_bottom);

        mDescTv = (TextView) mRootView.findViewById(R.id.pay_tab_desc_tv);
        mDescTv.setOnClickListener(this);

        mListLayout = mRootView.findViewById(R.id.pay_tab_list_layout);
        mListLayout.setOnClickListener(this);

        mListTv = (TextView) mRootView.findViewById(R.id.pay_tab_list_tv);

        mCountTv = (TextView) mRootView.findViewById(R.id.pay_tab_list_count_tv);

        // Placeholder count until the real total arrives through updateContentCount.
        updateContentCount(0);

        initTheme(ThemeSettingsHelper.getInstance());
    }

    /**
     * Divider colours go through onApplyTheme so a theme change can reapply them; label colours
     * are set only here, and moveSlider overrides them on each selection.
     */
    private void initTheme(ThemeSettingsHelper instance) {
        onApplyTheme(instance);
        instance.setTextViewColor(mDescTv, R.color.black33);
        instance.setTextViewColor(mListTv, R.color.black99);
        instance.setTextViewColor(mCountTv, R.color.black99);
    }

    public void onApplyTheme(ThemeSettingsHelper helper) {
        helper.setViewBackgroundColor(deviderTop, R.color.bluegrey0);
        helper.setViewBackgroundColor(deviderBottom, R.color.bluegrey0);
    }

    /**
     * 获取滑块颜色（默认是红色）
     *
     * @return 颜色值
     */
    private int getSliderColor() {

        // Returns a colour resource id, not a colour value; moveSlider passes it to the slider
        // unchanged.
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            return R.color.night_red;
        }

        return R.color.red;
    }

    public void updateContentCount(int count) {
        // Guards calls made before initViews; mRootView is set together with mCountTv there.
        if (mCountTv != null) {
            mCountTv.setText(mRootView.getResources().getString(R.string.pay_column_dtl_list_count, count));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id because this one listener serves both tabs.
        if (v.getId() == R.id.pay_tab_desc_tv) {
            if (mListener != null) {
                mListener.onDescClick(v);
            }
            setDescBtnSelect(true);
        } else if (v.getId() == R.id.pay_tab_list_layout) {
            if (mListener != null) {
                mListener.onListClick(v);
            }
            setDirBtnSelect(true);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public void setOnTabClickListener(OnTabClickListener _listener) {
        mListener = _listener;
    }

    /**
     * Logs the click event with the tab's label on every call, including programmatic selection.
     */
    public void setDescBtnSelect(boolean needSliderMotion) {
        if (mDescTv != null)
            moveSlider(mDescTv, needSliderMotion);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tab", mRootView.getResources().getString(R.string.pay_column_dtl_desc));
        BiCollector.getInstance().doEvent("pcp_contentList_click", map);
    }

    public void setDirBtnSelect(boolean needSliderMotion) {
        if (mListLayout != null)
            moveSlider(mListLayout, needSliderMotion);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tab", mRootView.getResources().getString(R.string.pay_column_dtl_list));
        BiCollector.getInstance().doEvent("pcp_contentList_click", map);
    }

    /**
     * needSliderMotion picks the second argument of moveToDestin: 0 when true, 2 when false.
     * Requires initViews to have run, since the three labels are used without null checks.
     */
    private void moveSlider(View selectedBtn, boolean needSliderMotion) {
        if (needSliderMotion) {
            mSliderView.moveToDestin(selectedBtn, 0, getSliderColor());
        } else {
            mSliderView.moveToDestin(selectedBtn, 2, getSliderColor());
        }

        // Despite the names, black99 goes to every label as the unselected colour and black33 to
        // the selected tab.
        int nightNormalColor = ThemeSettingsHelper.getInstance().getThemeColorValue(mRootView.getContext(), R.color.black99);
        int dayNormalColor = ThemeSettingsHelper.getInstance().getThemeColorValue(mRootView.getContext(), R.color.black33);

        mDescTv.setTextColor(nightNormalColor);
        mListTv.setTextColor(nightNormalColor);
        mCountTv.setTextColor(nightNormalColor);

        // The list tab is a layout, so each of its children is recoloured; every child must be a
        // TextView or the cast throws.
        if (selectedBtn instanceof TextView) {
            ((TextView) selectedBtn).setTextColor(dayNormalColor);
        } else if (selectedBtn instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) selectedBtn;
            for (int i = 0; i < vg.getChildCount(); i++) {
                TextView vg1 = (TextView) vg.getChildAt(i);
                vg1.setTextColor(dayNormalColor);
            }
        }
    }

    public interface OnTabClickListener {
        public void onDescClick(View view);

        public void onListClick(View view);
    }


}
