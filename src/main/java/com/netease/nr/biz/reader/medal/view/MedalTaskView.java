/*
 * Floating drag layout that shows a medal task notice. It reads a MedalActiveTaskBean from its
 * bundle under "medal_active_task", fills in the icon, title and description, and opens the task's
 * action url when tapped. It sends show, click and close analytics tagged with the medal and level
 * types. Its height without the status bar is 64dp, and a theme change reruns the full binding.
 */
package com.netease.nr.biz.reader.medal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.floatnotice.BaseDragLayout;
import com.netease.nr.biz.reader.medal.dialog.MedalActiveTaskBean;

/**
 * 奖章任务下发view
 */

public class MedalTaskView extends BaseDragLayout implements View.OnClickListener {

    /**
     * This and the two type fields hold bundle values only after adjustStatusBar has run; until
     * then they are null or 0.
     */
    private String actionUrl;

    private int medalType;

    private int levelType;

    public MedalTaskView(Context context, Bundle bundle) {
        super(context, bundle);
        // The show event reads medalType and levelType as they stand when the super constructor
        // returns.
        GalaxyEventSender.sendMedalFloatShow(medalType, levelType, "jiangjiang_jiangpai");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rb;
    }

    @Override
    protected View getDragView(View layout) {
        return layout.findViewById(R.id.uq);
    }

    @Override
    protected View getContentView(View layout) {
        return layout.findViewById(R.id.bae);
    }

    @Override
    protected void adjustStatusBar() {
        super.adjustStatusBar();
        NTESImageView2 medal = (NTESImageView2) getRootView().findViewById(R.id.agd);
        TextView title = (TextView) getRootView().findViewById(R.id.agg);
        TextView subTitle = (TextView) getRootView().findViewById(R.id.agf);

        // Reads the key that MedalManager puts into the bundle; a bundle without it yields null.
        MedalActiveTaskBean data = (MedalActiveTaskBean) getBundle().getSerializable("medal_active_task");

        // With no data, the views keep their current content and actionUrl stays as before, but
        // the click listener and theme colors below are still applied.
        if (data != null) {
            String titleText = data.getTitle();
            String subTitleText = data.getDesc();

            String medalUrl = data.getIcon();

            actionUrl = data.getActionUrl();

            medalType = data.getMedalType();
            levelType = data.getLevelType();

            medal.loadImage(NTESImageLoader.getInstance().getManager(getContext()), medalUrl);
            title.setText(titleText);
            subTitle.setText(subTitleText);
        }
        // The click listener goes on the R.id.uq view, which is the one id onClick reacts to.
        getDragView(getRootView()).setOnClickListener(this);

        ThemeManager.getInstance().setTextColor(title, R.color.t1);
        ThemeManager.getInstance().setTextColor(subTitle, R.color.t3);
        ThemeManager.getInstance().setViewBackground(getDragView(getRootView()), R.drawable.acq);
    }

    @Override
    protected int getLayoutHeightNoStatusBar() {
        return ((int) DisplayUtils.dpToPx(64));
    }

    @Override
    public void applyTheme(boolean isDark) {
        // Rebinds everything, including reloading the medal image and resetting the listener, so
        // colors and background follow the new theme.
        adjustStatusBar();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.uq) {
            // actionUrl is null here if the bundle had no task data.
            NewsJumper.openUrl(getContext(), actionUrl);
            GalaxyEventSender.sendMedalFloatClick(medalType, levelType, "jiangjiang_jiangpai");
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // The close event is sent after the base class's hidden handling.
        GalaxyEventSender.sendMedalFloatClose(medalType, levelType, "jiangjiang_jiangpai");
    }

}
