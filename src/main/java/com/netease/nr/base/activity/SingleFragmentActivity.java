/*
 * Hosts one fragment named by intent extras, placing it in a container chosen by the intent's
 * action bar type. onCreate picks an enter transition and the default container; the base onCreate
 * then calls initTheme and initContentView, which may switch to a layout with an action bar and
 * another container. Only after that is the fragment found by tag or instantiated. A fragment that
 * implements PageSlideCallback takes part in swipe gestures, and the fragment also receives
 * permission results.
 */
package com.netease.nr.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.netease.news.lite.R;
import com.netease.newsreader.base.slide.PageSlideCallback;
import com.netease.newsreader.newarch.view.actionbar.NTESActionBar;

public class SingleFragmentActivity extends BaseActivity {
    /**
     * Starts as android.R.id.content and may be changed by initContentView; initFragment runs
     * afterwards, so it uses the final value.
     */
    private int containerId;
    private FragmentTransitions.FragmentTransition transition;
    private Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent there are no extras to read, so the activity finishes before any
        // setup.
        if (getIntent() == null) {
            finish();
            return;
        }

        containerId = android.R.id.content;
        // The transition type defaults to 0 when absent; onEnter runs before the base onCreate,
        // and onExit runs after finish.
        transition = FragmentTransitions.fromType(getIntent().getIntExtra("fragment_transition_type", 0));
        transition.onEnter(this);
        super.onCreate(savedInstanceState);

        initFragment();
    }

    protected final int getContainerId(){
        return containerId;
    }

    /**
     * A fragment already found by tag is reused. Otherwise one is created only when a class name
     * is given; if not, fragment stays null.
     */
    private void initFragment() {
        if (getIntent() != null) {
            String tag = getIntent().getStringExtra("fragment_tag");
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                String className = getIntent().getStringExtra("fragment_name");
                if (!TextUtils.isEmpty(className)) {
                    Bundle args = getIntent().getBundleExtra("fragment_argu");
                    fragment = addFragment(getContainerId(), className, tag, args);
                }
            }

        }
    }

    @Override
    protected boolean canHandleRightFling(MotionEvent ev) {
        // A fragment without PageSlideCallback does not block the fling; otherwise both it and the
        // base class must allow it.
        boolean canPageSlide = fragment instanceof PageSlideCallback ?
                ((PageSlideCallback) fragment).canPageSlide(ev) : true;
        return canPageSlide && super.canHandleRightFling(ev);
    }

    @Override
    protected boolean handleLeftFling() {
        // The fragment may consume the left fling; base handling runs only if it returns false.
        if (fragment instanceof PageSlideCallback) {
            if (((PageSlideCallback) fragment).onLeftGestureFling()) {
                return true;
            }
        }
        return super.handleLeftFling();
    }

    @Override
    public void onPageSlide(int position, int positionOffsetPixels) {
        if (fragment instanceof PageSlideCallback) {
            ((PageSlideCallback) fragment).onPageSlide(position, positionOffsetPixels);
        }
        super.onPageSlide(position, positionOffsetPixels);
    }

    /**
     * Adds a new fragment when none has the tag, attaches it when it is detached, and otherwise
     * returns the existing one without a transaction.
     */
    private Fragment addFragment(int container, String className, String tag, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = null;
        boolean newCreate = false;
        if (fragment == null) {
            newCreate = true;
            ft = fm.beginTransaction();
            fragment = Fragment.instantiate(this, className, args);
            ft.add(container, fragment, tag);
        } else if (fragment.isDetached()) {
            newCreate = true;
            ft = fm.beginTransaction();
            ft.attach(fragment);
        }
        if (newCreate && ft != null) {
            ft.commit();
        }

        return fragment;
    }

    @Override
    protected void initTheme() {
        if (getIntent() != null) {
            // -1 means the theme extra is absent, which leaves the current theme in place.
            int themeId = getIntent().getIntExtra("theme", -1);
            if (themeId != -1)
                setTheme(getThemeResId(themeId));
        }
    }

    @Override
    protected void initContentView() {
        // Types 2 and 3 set a layout with an NTESActionBar and move the container; type 2 also
        // applies the top style. Any other value sets no content view here, so the fragment goes
        // into android.R.id.content.
        int contentViewId = getIntent().getIntExtra("fragment_actionbar_type", 0);
        NTESActionBar actionBar = null;
        switch (contentViewId) {
            case 2:
                setContentView(R.layout.z);
                actionBar = (NTESActionBar) findViewById(R.id.db);
                actionBar.initTopStyle();
                setActionBar(actionBar);
                containerId = R.id.dq;
                break;
            case 3://top actionBar, content view layout
                setContentView(R.layout.a0);
                actionBar = (NTESActionBar) findViewById(R.id.db);
                setActionBar(actionBar);
                containerId = R.id.dq;
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (transition != null) transition.onExit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class passes a masked request code to PermissionUtils, while the fragment
        // receives the unmasked one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
