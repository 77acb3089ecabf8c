/*
 * A main-screen tab that shows a short-video list for one fixed column, hosted as a child
 * fragment. onCreate fixes the column id and looks up its display name, and createView inflates
 * the layout and adds the list into container axd only when the child manager holds nothing there,
 * so a restored child is not duplicated.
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
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoListFragment;

public class MainShortVideoTabFragment extends MainBaseFragmentParent {

    private String columnId;
    private String columnName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        columnId = "T1457068979049";
        // The name is resolved here because addVideoListFragment, reached from createView after
        // onCreate, copies both fields into the child's arguments.
        columnName = ColumnManager.getColumnName(columnId);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r1, container, false);
        // A new list fragment is added only when none is held for the container yet.
        if (getChildFragmentManager().findFragmentById(R.id.axd) == null) {
            addVideoListFragment();
        }
        return view;
    }

    private void addVideoListFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        final Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putString("columnName", columnName);
        // The sub-tab is identified to the list by an English key and a Chinese display label.
        args.putString("param_video_sub_tab_ename", "Video_ShortVideo");
        args.putString("param_video_sub_tab_cname", "小视频");

        Fragment fragment = Fragment.instantiate(getActivity(), ShortVideoListFragment.class.getName(), args);
        transaction.add(R.id.axd, fragment);

        transaction.commit();
        // Running the commit at once attaches the child before createView returns, so a later
        // findFragmentById on axd sees it.
        manager.executePendingTransactions();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
