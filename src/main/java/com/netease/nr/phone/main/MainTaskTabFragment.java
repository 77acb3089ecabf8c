/*
 * A tab showing a titled header above a web page for the task URL, with device parameters
 * appended, hosted in a BaseWebFragment child. createView sets the header text, then
 * addWebFragment reuses a web fragment already in container axf or creates one, commits
 * synchronously and gives it a title bar. Back presses go to the web fragment once one is held.
 */
package com.netease.nr.phone.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.constants.NewsConstants;
import com.netease.newsreader.newarch.view.actionbar.ThemeTextView;
import com.netease.nr.base.fragment.BaseWebFragment;
import com.netease.util.sys.DeviceInfo;

public class MainTaskTabFragment extends MainBaseFragmentParent {

    protected String tabTitle;
    private ThemeTextView titleView;
    private BaseWebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is ready when createView sets the header and addWebFragment
        // passes it to the web fragment.
        tabTitle = getResources().getString(R.string.lf);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r2, container, false);
        titleView = (ThemeTextView) view.findViewById(R.id.axe);
        titleView.setText(tabTitle);
        addWebFragment();
        return view;
    }

    @Override
    public void setTitle(String title){
        titleView.setText(title);
    }

    private void addWebFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        final Bundle args = new Bundle();
        args.putString("param_url", DeviceInfo.appendDeviceParams(NewsConstants.TASK_TAB_URL));
        args.putString("param_user_agent", "netease_news_android");

        // The class name is used to instantiate the fragment, not as a fragment tag.
        String tag = BaseWebFragment.class.getName();
        Fragment existing = manager.findFragmentById(R.id.axf);
        // A web fragment restored into axf is kept with its own state; the freshly built args then
        // go unused.
        if (existing instanceof BaseWebFragment) {
            webFragment = (BaseWebFragment) existing;
        } else {
            webFragment = (BaseWebFragment) Fragment.instantiate(getActivity(), tag, args);
            transaction.add(R.id.axf, webFragment);
        }
        transaction.commit();
        manager.executePendingTransactions();

        String columnName = tabTitle;
        // The web fragment is attached by now because the transaction was executed synchronously
        // above.
        webFragment.setTitleBar(true, columnName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {

        // Whether back is consumed is left to the web fragment; super only decides before
        // createView has set webFragment.
        if(webFragment!=null) {
            return webFragment.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }
}
