/*
 * Shows an update prompt built from a VersionUpdateBean.UpBean stored in the fragment arguments
 * under "update_info". createBuilder returns a builder tied to this class. When the builder is
 * ready, setupBuilder fills in the title, the content and both button labels, and registers the
 * dialog itself as the click listener. Both custom view methods inflate the same layout and put
 * the upgrade message into its text view, and theming recolours that text view. Each button hands
 * updateInfo to AppUpdateHelper.startAppUpdateService, with a different final flag.
 */
package com.netease.nr.biz.update.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.base.DialogBuilder;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.biz.update.bean.VersionUpdateBean;

/**
 * 有更新弹窗
 */
public class AppUpdateDialog extends NRSimpleDialog implements SimpleDialogListener {
    /**
     * Filled from the arguments by setupBuilder and by the view methods; the click handlers pass
     * whatever it holds at click time.
     */
    private VersionUpdateBean.UpBean updateInfo;

    @Override
    protected void onBuilderReady(SimpleDialogBuilder builder) {
        setupBuilder(builder);
    }

    public static SimpleDialogBuilder createBuilder() {
        return new SimpleDialogBuilder(AppUpdateDialog.class);
    }

    /**
     * Unlike the view methods, this one reads getArguments without a null check, so it needs the
     * arguments Bundle to exist. A missing "update_info" entry returns early and leaves the
     * builder without title, content, buttons or listener.
     */
    protected void setupBuilder(SimpleDialogBuilder builder) {
        Bundle bundle = getArguments();
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        if (updateInfo == null) {
            return;
        }
        builder.setTitle(updateInfo.getUpgradeTitle())
                .setContent(updateInfo.getUpgradeMsg())
                .setPositiveTitle(getString(R.string.dl))
                .setNegativeTitle(getString(R.string.dm))
                .setListener(this);
    }

    @Override
    public View getCustomView() {
        // Inflated with no parent, so the root's layout params are not applied. The view is still
        // returned when there is no data, with its text left as the layout defines it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.df, null, false);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        if (updateInfo == null) {
            return view;
        }
        String upgradeMsg = updateInfo.getUpgradeMsg();
        TextView mVersionLog = (TextView) view.findViewById(R.id.bqn);
        mVersionLog.setText(upgradeMsg);
        return view;
    }

    /**
     * Same steps as getCustomView, but inflates against the container supplied by the dialog base
     * class, without attaching to it.
     */
    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.df, container, false);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        if (updateInfo == null) {
            return view;
        }
        String upgradeMsg = updateInfo.getUpgradeMsg();
        TextView mVersionLog = (TextView) view.findViewById(R.id.bqn);
        mVersionLog.setText(upgradeMsg);
        return view;
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        View customView = getCustomView();
        if (customView == null) {
            return;
        }
        TextView mVersionLog = (TextView) customView.findViewById(R.id.bqn);
        if (mVersionLog != null) {
            // The colour comes from a theme-aware colour state list from the applier, so the
            // message text follows the current theme.
            mVersionLog.setTextColor(applier.getColorStateList3(getActivity(), R.color.ae));
        }
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        // The third argument is false here and true on the negative button; that flag is the only
        // difference between the two calls.
        AppUpdateHelper.startAppUpdateService(getActivity(), updateInfo, false);
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        // When AppConfig.isGooglePlayVerifyEnabled returns true, the negative button starts
        // nothing and only returns false.
        if(!AppConfig.isGooglePlayVerifyEnabled(getActivity())){
        AppUpdateHelper.startAppUpdateService(getActivity(), updateInfo, true);
    }
        return false;
    }

}
