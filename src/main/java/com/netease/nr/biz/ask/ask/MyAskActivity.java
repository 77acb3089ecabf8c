/*
 * Shows the user's own items for one column in two tabs, chosen by the columnId extra. Throughout
 * the class, columnId is compared with one fixed id. On a match, the second tab is
 * MyPublishListFragment and the titles, tab tracking labels, red-dot source and message flag use
 * the ask variants; otherwise they use the topic variants. The menu item clears the new-message
 * flag and opens the message list for the same column. When the theme changes, the status bar, the
 * toolbar's navigation icon and the tab strip are restyled.
 */
package com.netease.nr.biz.ask.ask;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.nr.base.activity.BaseActivity;
import com.netease.nr.base.statusbar.StatusBarTinter;
import com.netease.nr.base.view.MenuIconHelper;
import com.netease.nr.base.view.TaggedSlidingTabLayout;
import com.netease.nr.biz.ask.MyFollowListFragment;
import com.netease.nr.biz.ask.MyPublishListFragment;
import com.netease.nr.biz.ask.MySubjectListFragment;
import com.netease.nr.biz.ask.message.MyMessageListFragment;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.util.fragment.BaseFragmentPagerAdapter;
import com.netease.util.fragment.FragmentIntents;
import com.netease.util.theme.ThemeManager;

public class MyAskActivity extends BaseActivity{

    /**
     * Null when the activity is started without extras. Every comparison with the fixed id then
     * takes the topic branch.
     */
    private String columnId;

    private FragmentStatePagerAdapter pagerAdapter;

    private StatusBarTinter statusBarTinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentData = getIntent().getExtras();
        if (intentData != null && !intentData.isEmpty()) {
            columnId = intentData.getString("columnId");
        }

        setContentView(R.layout.e2);
        // The tinter is created here and later used by onThemeApplied to color the status bar.
        statusBarTinter = new StatusBarTinter(this , R.id.qn);
        setupPager();
    }

    private void setupPager() {
        // The adapter is created once and reused if setupPager runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment createFragment(int position) {
                    Fragment fragment = null;
                    Bundle bundle = new Bundle();
                    // Only position 0 receives columnId as an argument. The position-1 fragments
                    // are created without arguments. getCount returns 2, so only positions 0 and 1
                    // are used.
                    if (position == 0) {
                        bundle.putString("columnId" , columnId);
                        fragment = new MyFollowListFragment();
                        fragment.setArguments(bundle);
                    } else if (position == 1) {
                        if ("T1488432474929".equals(columnId)) {
                            fragment = new MyPublishListFragment();
                        } else {
                            fragment = new MySubjectListFragment();
                        }
                    }


                    return fragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Both tab titles depend on the column. The default branch uses the second
                    // topic title.
                    String title;

                    switch (position) {
                        case 0:
                            title = ("T1488432474929".equals(columnId) ? getString(R.string.h6)
                                    : getString(R.string.zm));
                            break;
                        case 1:
                            title = ("T1488432474929".equals(columnId) ? getString(R.string.h5)
                                    : getString(R.string.zk));
                            break;
                        default:
                            title = getString(R.string.zk);
                            break;
                    }

                    return title;
                }

                @Override
                public void onPrimaryItemChanged(ViewGroup container, int position, Object object, Object secondary) {
                    super.onPrimaryItemChanged(container, position, object, secondary);

                    // Logs a tab-shown event whose label is chosen by the tab position and whether
                    // the column matches the fixed id.
                    if (position == 0) {
                        GalaxyClickLogger.trackTabShown("T1488432474929".equals(columnId) ? "我关注的问吧" : "我关注的话题");
                    } else if (position == 1) {
                        GalaxyClickLogger.trackTabShown("T1488432474929".equals(columnId) ? "我发布的问吧" : "我发布的话题");
                    }

                }
            };
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.kj);
        // The tab strip is attached only when both the pager and the tab layout exist in the
        // inflated layout.
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);

            TaggedSlidingTabLayout stl = (TaggedSlidingTabLayout) findViewById(R.id.qp);
            if (stl != null) {
                stl.setViewPager(viewPager);
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The toolbar's title is cleared. Its navigation button acts as back, and a tap anywhere
        // on the toolbar is passed to dispatchActionBarClick.
        Toolbar actionBar = (Toolbar) findViewById(R.id.qo);
        if (actionBar != null) {
            actionBar.setTitle("");
            setSupportActionBar(actionBar);
            actionBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            actionBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchActionBarClick();
                }
            });
        }
    }


    @Override
    protected void onThemeApplied(ThemeManager mgr) {
        super.onThemeApplied(mgr);

        // Uses the tinter created in onCreate to recolor the status bar for the current theme.
        statusBarTinter.setColor(R.color.xk);

        Toolbar actionBar = (Toolbar) findViewById(R.id.qo);
        if (actionBar != null) {
            actionBar.setNavigationIcon(mgr.getDrawable(this, R.drawable.qg));
        }

        TaggedSlidingTabLayout stl = (TaggedSlidingTabLayout) findViewById(R.id.qp);
        if (stl != null) {
            stl.applyTheme();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.t, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The red dot follows the ask-message flag for the matching column and the topic-message
        // flag for any other column.
        boolean showRedDot = "T1488432474929".equals(columnId) ? AccountHelper.hasNewAskMessage() : AccountHelper.hasNewTopicMessage();

        MenuIconHelper.setIcon(this , getThemeSettingsHelper() , menu.findItem(R.id.ayu) , showRedDot ? R.drawable.a4y : R.drawable.a4x);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon is reset to the no-dot drawable and the matching new-message flag is cleared.
        // Then the message list opens with the same columnId, so it shows that column's messages.
        item.setIcon(getThemeSettingsHelper().getDrawable(this , R.drawable.a4x));
        if("T1488432474929".equals(columnId)){
            AccountHelper.setHasNewAskMessage(false);
            GalaxyClickLogger.trackMessageEntryClick("问吧消息");
        }else{
            AccountHelper.setHasNewTopicMessage(false);
            GalaxyClickLogger.trackMessageEntryClick("话题消息");
        }

        Bundle bundle = new Bundle();
        bundle.putString("columnId" , columnId);
        startActivity(FragmentIntents.createIntent(getContext(), MyMessageListFragment.class.getName(), "MyMessageListFragment",  bundle));

        return super.onOptionsItemSelected(item);
    }

}
