/*
 * Builds a three-page pager from three parallel arrays that share indexes. onViewCreated sets the
 * adapter, binds the top-bar tabs and selects the page whose TABS entry equals the "pointed_tab"
 * argument. Each page is created by class name with its own copy of this fragment's arguments.
 */
package com.netease.nr.biz.pc.account.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.comment.CommentsReplyFragment;

/**
 * 我的消息: replies to the user's comments, praises of the user's posts and the user's
 * notifications, one tab each. The "pointed_tab" argument ("comment_reply", "recom_praise",
 * "msg_notify") picks the tab to open; the arguments are handed on to the tab pages.
 */
public class MyMessageFragment extends BaseFragment {

    /**
     * TABS, PAGES and TITLES are parallel, so index i in each describes the same page; for
     * example, "recom_praise" is index 1, PraiseListFragment and the praise title. An edit to one
     * array must be matched in the others.
     */
    private static final String[] TABS = {"comment_reply", "recom_praise", "msg_notify"};

    private static final String[] PAGES = {CommentsReplyFragment.class.getName(), PraiseListFragment.class.getName(),
            NotifyListFragment.class.getName()};

    private static final int[] TITLES = {R.string.my_message_tab_reply, R.string.my_message_tab_praise,
            R.string.my_message_tab_notify};

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0l;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept local, and no offscreen limit is set, so the pager's default page retention
        // applies.
        ViewPagerForSlider viewPager = view.findViewById(R.id.ao_);
        viewPager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
        getTopBar().setLineTabData(viewPager);
        // Null when absent, which matches no entry and leaves the reply page (index 0) showing.
        String tab = getArguments() != null ? getArguments().getString("pointed_tab") : null;
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                // For example, "msg_notify" matches i = 2 and opens NotifyListFragment.
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createCollapsibleBar(this, false);
    }

    private class MessagePagerAdapter extends SimpleFragmentPagerAdapter {

        MessagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The count comes from TABS alone, so PAGES and TITLES must be at least as long or
            // lookups go out of bounds.
            return TABS.length;
        }

        @Override
        public Fragment getFragment2(int position) {
            // Copies the arguments so each page gets its own Bundle; a page changing its arguments
            // does not alter this fragment's or another page's.
            Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
            // The page is created by name, so each class in PAGES needs the public no-argument
            // constructor Fragment.instantiate relies on.
            return Fragment.instantiate(getActivity(), PAGES[position], args);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }
    }
}
