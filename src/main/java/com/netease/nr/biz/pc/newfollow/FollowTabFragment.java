/*
 * Hosts a pager of one or two FollowListFragment pages for a user id taken from the arguments.
 * Position 0 always holds tab type 0, and position 1 holds tab type 1 unless param_user_type is 2.
 * Each page gets param_type equal to its tab type, which FollowListFragment turns into the
 * followed list (0) or the follower list (1). onViewCreated fills tabTypes before wiring the
 * pager, so the adapter's count is right, and then selects the page matching param_type. For the
 * signed-in user with user type 1, a dot on tab 1 reflects the stored new-follower count.
 */
package com.netease.nr.biz.pc.newfollow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.LineTabCellImpl;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;

/**
 * 我的关注 tab fragment
 */

public class FollowTabFragment extends BaseFragment {

    private SimpleFragmentPagerAdapter pagerAdapter;
    private ViewPagerForSlider viewPager;
    private int type;
    private int userType = 1;//用户类型，决定展示哪些TAB
    private String userId;
    private boolean isSelf;

    /**
     * Maps pager position to tab type; it stays empty when there are no arguments, which gives the
     * pager zero pages.
     */
    SparseArray<Integer> tabTypes = new SparseArray<>();//位置对应的tab类型

    @Override
    protected int getContentLayoutId() {
        return R.layout.a0l;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("param_type", 0);
            this.userId = bundle.getString("param_userid");
            this.userType = bundle.getInt("param_user_type", 1);
            //判断是否是本人
            isSelf = CommonManager.getInstance().getProfileManager().getData().getUserId().equals(userId) && !TextUtils.isEmpty(userId);
            //按用户类型确定tab
            initTabTypes();
        }

        // The adapter is built only once per fragment instance and is reused if the view is
        // created again.
        if (pagerAdapter == null) {
            pagerAdapter = new FollowPagerAdapter(this.getChildFragmentManager());
        }
        viewPager = view.findViewById(R.id.ao_);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the number of tabs, so every page stays alive and is not rebuilt when
        // swiping.
        viewPager.setOffscreenPageLimit(tabTypes.size());

        getTopBar().setLineTabData(viewPager);
        if (isSelf && userType == 1) {
            final int newFollowerCount = ConfigMyNotify.getNewFollowerNumberMyNotify(userId);
            getTopBar().handleCell("top_bar_line_tab", new CellConsumer<LineTabCellImpl>() {
                @Override
                public void accept(@NonNull LineTabCellImpl cell) {
                    if (newFollowerCount > 0) {
                        // Only the dot at index 1, the follower tab, is shown, and only when the
                        // stored count is above 0.
                        cell.showTagDot(1);
                    }
                }
            });
        }
        selectTab(type);
    }

    private void initTabTypes() {
        // Example: userType 2 gives only {0: 0}, so selectTab(1) finds no match and the first page
        // stays selected.
        tabTypes.put(0, 0);

        if (userType != 2) {
            tabTypes.put(1, 1);
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View rootView) {
        super.onApplyTheme(themeApplier, rootView);
    }

    @Override
    public void onDestroyView() {
        if (viewPager != null) {
            // Clearing the reference turns selectTab into a no-op once the view is gone.
            viewPager = null;
        }
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createCollapsibleBar(this, false);
    }

    public void selectTab(int type) {
        if (viewPager != null) {
            // The boxed 0 and 1 come from Integer's small-value cache, so the stored values match
            // even where the search compares references.
            int index = tabTypes.indexOfValue(type);
            if (index >= 0 && index < tabTypes.size()) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    private class FollowPagerAdapter extends SimpleFragmentPagerAdapter {
        public FollowPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return tabTypes != null ? tabTypes.size() : 0;
        }

        @Override
        public Fragment getFragment2(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // Both cases build the same fragment; only param_type, which equals the tab type,
            // tells the follower page from the followed page.
            int posType = tabTypes.get(position);
            switch (posType) {
                case 0:
                    bundle.putInt("param_type", posType);
                    bundle.putString("param_userid", userId);
                    fragment = Fragment.instantiate(FollowTabFragment.this.getActivity(), FollowListFragment.class.getName(), bundle);
                    break;
                case 1:
                    bundle.putInt("param_type", posType);
                    bundle.putString("param_userid", userId);
                    fragment = Fragment.instantiate(FollowTabFragment.this.getActivity(), FollowListFragment.class.getName(), bundle);
                    break;
                default:

                    break;

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int posType = tabTypes.get(position);
            switch (posType) {
                case 0:
                    return getString(R.string.q7);
                case 1:
                    return getString(R.string.q6);
            }
            return "";
        }

        @Override
        public void onPrimaryItemChanged(ViewGroup container, final int position, Object object, Object oldObject) {
            if (isSelf && userType == 1) {
                // The count is read again on each page change, so it reflects a badge cleared by
                // FollowListFragment after the follower list loaded.
                final int newFollowerCount = ConfigMyNotify.getNewFollowerNumberMyNotify(userId);
                getTopBar().handleCell("top_bar_line_tab", new CellConsumer<LineTabCellImpl>() {
                    @Override
                    public void accept(@NonNull LineTabCellImpl cell) {
                        // While the follower tab is the primary page, the dot is always cleared;
                        // on the other tab, it shows again only if the count is still above 0.
                        if (newFollowerCount > 0 && tabTypes.get(position) != 1) {
                            cell.showTagDot(1);
                        } else {
                            cell.clearTag(1);
                        }
                    }
                });
            }
        }
    }
}
