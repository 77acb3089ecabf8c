/*
 * Builds a two-page pager. onViewCreated attaches the adapter, keeps both pages alive and binds
 * the top-bar tabs to the pager, then jumps to the page whose type matches the "param_type"
 * argument. The adapter builds each page on demand: position 0 is a follow list for the signed-in
 * user and any other position is the subject list. viewPager is held from onViewCreated until
 * onDestroyView.
 */
package com.netease.nr.biz.pc.account.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.pc.newfollow.FollowListFragment;
import com.netease.nr.biz.reader.subject.FollowSubjectFragment;

/**
 * 我的关注: the signed-in user's followed readers (first tab) and followed motifs (second tab).
 * The "param_type" argument names the tab to open, one of tabTypes.
 */
public class MyFollowFragment extends BaseFragment {

    /**
     * Index i is both the pager position and the argument value that selects it, so order matters:
     * getFragment2 and getPageTitle assume "reader" is at 0.
     */
    public static final String[] tabTypes = {"reader", "motif"};

    private ViewPagerForSlider viewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0l;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.ao_);
        viewPager.setAdapter(new MyFollowPagerAdapter(getChildFragmentManager()));
        // The limit equals the page count, so with two pages neither is torn down when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(tabTypes.length);
        // Called after setAdapter, so the pager it receives already has its adapter.
        getTopBar().setLineTabData(viewPager);
        // Missing arguments or a missing key give null, which matches no entry and leaves the
        // pager on page 0.
        String type = getArguments() != null ? getArguments().getString("param_type") : null;
        for (int i = 0; i < tabTypes.length; i++) {
            // The non-null array entry is the receiver, so a null type is safe; for example,
            // "motif" matches i = 1 and opens the second page.
            if (tabTypes[i].equals(type)) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view reference when the view goes away, so the fragment does not keep the
        // destroyed pager.
        viewPager = null;
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createCollapsibleBar(this, false);
    }

    private class MyFollowPagerAdapter extends SimpleFragmentPagerAdapter {

        MyFollowPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The count comes from tabTypes, which keeps the pages and the argument matching in
            // step.
            return tabTypes.length;
        }

        @Override
        public Fragment getFragment2(int position) {
            if (position == 0) {
                // Tab type 0 of FollowListFragment: the users the given user follows.
                Bundle bundle = new Bundle();
                bundle.putInt("param_type", 0);
                // The user id is read when the page is built, so the list shows whoever is signed
                // in at that moment.
                bundle.putString("param_userid", CommonManager.getInstance().getProfileManager().getData().getUserId());
                return Fragment.instantiate(getActivity(), FollowListFragment.class.getName(), bundle);
            }
            // Every other position, in practice 1, gets the subject list with no arguments.
            return Fragment.instantiate(getActivity(), FollowSubjectFragment.class.getName(), null);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the motif title, matching the split in getFragment2.
            return getString(position == 0 ? R.string.my_follow_tab_reader : R.string.my_follow_tab_motif);
        }
    }
}
