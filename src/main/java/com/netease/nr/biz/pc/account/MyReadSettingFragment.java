/*
 * A reading-settings screen with three clickable rows: one opens the column plugin fragment, one
 * opens the font size screen and one opens the font list. The font row is hidden unless
 * ConfigDefault.getAdFont(false) returns true. Labels for the current font size and font name are
 * set on every resume, so changes made in the opened screens show when the user comes back.
 * onApplyTheme colours the labels, row backgrounds, trailing icons and dividers. The
 * checked-change listener method is empty.
 */
package com.netease.nr.biz.pc.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.news.list.plugin.ColumnPluginFragment;

public class MyReadSettingFragment extends BaseFragment0 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFragment runs in onCreate, before any view exists.
        initFragment();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the caller adds the returned view.
        return inflater.inflate(R.layout.i0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onResume() {
        // getView is null before the view is created, so the labels are only filled once it
        // exists, and before super.onResume runs.
        if (getView() != null) {
            TextView colorTypeTxt = (TextView) getView().findViewById(R.id.b8u);
            // Despite its local name, this text view shows the label of the current font size.
            colorTypeTxt.setText(CommonManager.getInstance().getFontManager().getFontSize().getLabel());


            TextView fontNameTxt = (TextView) getView().findViewById(R.id.bfh);
            fontNameTxt.setText(CommonManager.getInstance().getFontManager().getFontName());
        }
        super.onResume();
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.m9).setOnClickListener(this);
        rootView.findViewById(R.id.bg0).setOnClickListener(this);
        View fontLayout = rootView.findViewById(R.id.bfg);
        fontLayout.setOnClickListener(this);
        // When the font flag is off the row is GONE, so it cannot be clicked even though it has a
        // listener.
        if (!ConfigDefault.getAdFont(false)) {
            fontLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleResBar(this, R.string.q1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m9: {
                // Opens ColumnPluginFragment in a new activity through FragmentLauncher, with no
                // arguments.
                startActivity(FragmentLauncher.createIntent(getActivity(),
                        ColumnPluginFragment.class.getName(), "ColumnPluginFragment", null));
                break;

            }
            case R.id.bg0:
                NewsJumper.openFontSize(getActivity());
                break;
            case R.id.bfg:
                // The analytics event is logged before the font list opens.
                GalaxyEventSender.logUcx("字体设置");
                NewsJumper.openFontList(getActivity(), false);
                break;
        }

    }


    @Override
    protected void onApplyTheme(ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        // Font row: name label, title label, row background and a trailing adx icon on the name
        // label.
        applier.setTextColor((TextView) rootView.findViewById(R.id.bfh), R.color.t5);
        applier.setTextColor((TextView) rootView.findViewById(R.id.bff), R.color.t1);
        applier.setViewBackground(rootView.findViewById(R.id.bfg), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) rootView.findViewById(R.id.bfh), 0, 0, R.drawable.adx, 0);

        // Font size row, styled the same way as the font row.
        applier.setTextColor((TextView) rootView.findViewById(R.id.dm), R.color.t1);
        applier.setTextColor((TextView) rootView.findViewById(R.id.b8u), R.color.t5);
        applier.setViewBackground(rootView.findViewById(R.id.bg0), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) rootView.findViewById(R.id.b8u), 0, 0, R.drawable.adx, 0);

        // Column row: a single text view that is its own background and holds the trailing icon.
        applier.setTextColor((TextView) rootView.findViewById(R.id.m9), R.color.t1);
        applier.setViewBackground(rootView.findViewById(R.id.m9), R.drawable.b3);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables((TextView) rootView.findViewById(R.id.m9), 0, 0, R.drawable.adx, 0);

        // The four divider views all take colour tb.
        applier.setViewBackground(rootView.findViewById(R.id.u6), R.color.tb);
        applier.setViewBackground(rootView.findViewById(R.id.u7), R.color.tb);
        applier.setViewBackground(rootView.findViewById(R.id.u8), R.color.tb);
        applier.setViewBackground(rootView.findViewById(R.id.u9), R.color.tb);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
