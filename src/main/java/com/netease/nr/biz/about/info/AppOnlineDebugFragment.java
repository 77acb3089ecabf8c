/*
 * Shows two checkboxes that mirror debug switches stored through ConfigDebug, one for using HTTP
 * and one for galaxy logging. Each box is loaded from its stored value. The fragment then listens
 * to both boxes and writes each new state back, telling them apart by view id.
 */
package com.netease.nr.biz.about.info;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;

public class AppOnlineDebugFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "debug");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ud;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        CheckBox cb1 = (CheckBox) rootView.findViewById(R.id.bpz);
        // Each state is set before its listener is attached, so loading does not write the value
        // back. HTTP defaults to off, and galaxy logging defaults to the debug-build flag.
        cb1.setChecked(ConfigDebug.getUseHttp(false));
        cb1.setOnCheckedChangeListener(this);

        CheckBox cb2 = (CheckBox) rootView.findViewById(R.id.vv);
        cb2.setChecked(ConfigDebug.getEnableGalaxyLog(DebugFlags.isDebugBuild));
        cb2.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int id = compoundButton.getId();
        switch (id){
            case R.id.bpz:
                ConfigDebug.setUseHttp(checked);
                break;
            case R.id.vv:
                ConfigDebug.setEnableGalaxyLog(checked);
                break;
        }
    }
}
