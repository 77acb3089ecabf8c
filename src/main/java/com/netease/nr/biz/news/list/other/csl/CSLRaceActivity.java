/*
 * Hosts a two-page ViewPager with a sliding tab strip: page 0 a race detail fragment, page 1 a
 * standings list fragment. onCreate reads an optional "param_csl" extra before building the pager,
 * and that value picks the starting page. The toolbar's navigation icon goes back, a tap elsewhere
 * on the toolbar dispatches an event, and applyTheme re-tints the navigation icon and the tab
 * strip.
 */
package com.netease.nr.biz.news.list.other.csl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.base.view.slidingtab.TaggedSlidingTabLayout;

/**
 * CSL赛事详情activity包括赛程和积分榜两个tab
 */
public class CSLRaceActivity extends BaseActivity {

	/**
	 * Null when the intent or its extras are missing; "param_standings" opens the standings page,
	 * any other non-empty value the first page.
	 */
	private String raceParam;
	private FragmentStatePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// raceParam has to be read before setupPager() runs, because setupPager() uses it to pick
		// the starting page.
		if (getIntent() != null) {
			Bundle params = getIntent().getExtras();
			if (params != null) {
				raceParam = params.getString("param_csl");
			}
		}
		setContentView(R.layout.g1);
		setupPager();
	}

	private void setupPager() {
		// The null check makes the pager and tab strip set up only once per activity instance.
		if (pagerAdapter == null) {
			createPagerAdapter();

			ViewPager viewPager = (ViewPager) findViewById(R.id.bsm);
			if (viewPager != null) {
				viewPager.setAdapter(pagerAdapter);
				if (!TextUtils.isEmpty(raceParam)) {
					// With "param_standings" this selects page 1; an empty or missing value leaves
					// the pager on its default first page.
					viewPager.setCurrentItem(raceParam.equals("param_standings") ? 1 : 0);
				}
			}

			TaggedSlidingTabLayout tabLayout = findViewById(R.id.bdk);
			if (tabLayout != null) {
				tabLayout.setDistributeEvenly(false);
				// Bound after the adapter is set so the strip can take its tab labels from
				// getPageTitle().
				tabLayout.setViewPager(viewPager);
			}
		}
	}

	private void createPagerAdapter() {
		pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getCount() limits positions to 0 and 1, so className is set on every call that
				// occurs; fragments are created with the application context and no arguments.
				String className = null;
				if (position == 0) {
					className = CSLRaceDetailFragment.class.getName();
				} else if (position == 1) {
					className = CSLStandingsListFragment.class.getName();
				}
				Bundle args = null;
				return Fragment.instantiate(CSLRaceActivity.this.getApplicationContext(), className, args);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				switch (position) {
					case 0:
						return CSLRaceActivity.this.getString(R.string.ld);
					case 1 :
						return CSLRaceActivity.this.getString(R.string.le);
					// Only a fallback, since getCount() never reports more than two pages.
					default:
						return CSLRaceActivity.this.getString(R.string.l3);
				}
			}

			@Override
			public int getCount() {
				return 2;
			}
		};
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		Toolbar toolbar = findViewById(R.id.bi1);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		// The navigation icon reuses the normal back handling, so it behaves like the system back
		// key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchEvent(100);
			}
		});
	}

	@Override
	protected void applyTheme(ThemeApplier manager) {
		super.applyTheme(manager);
		Toolbar toolbar = findViewById(R.id.bi1);
		if (toolbar != null) {
			toolbar.setNavigationIcon(manager.getThemeDrawable(this, R.drawable.a2u));
		}

		TaggedSlidingTabLayout tabLayout = findViewById(R.id.bdk);
		if (tabLayout != null) {
			tabLayout.applyTheme2();
		}
	}
}
