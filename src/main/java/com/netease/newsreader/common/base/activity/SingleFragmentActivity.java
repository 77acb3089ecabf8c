/*
 * Hosts one fragment described by the launching intent's fragment_name, fragment_tag and
 * fragment_argu extras, added to android.R.id.content unless a fragment with that tag already
 * exists. The fragment_transition_type extra picks a handler that runs onEnter before
 * super.onCreate and onExit after finish. Swipe-to-close decisions go to the fragment when it is a
 * SlideCallback. Otherwise, when the server allows inner scrolling, a slide is refused wherever
 * the view under the touch can scroll left or is SlideBackExempt.
 */
package com.netease.newsreader.common.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.transition.ActivityTransitions;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.slide.SlideBackExempt;
import com.netease.newsreader.common.base.view.slide.SlideCallback;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

public class SingleFragmentActivity extends BaseActivity {

    private Fragment currentFragment;

    private int containerId;

    private ActivityTransitions.TransitionHandler transitionHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        if (getIntent() == null) {
            finish();
            return;
        }
        containerId = android.R.id.content;
        transitionHandler = ActivityTransitions.create(
                getIntent().getIntExtra("fragment_transition_type", 0));
        // onEnter runs before super.onCreate, so it takes effect ahead of the base class setup and
        // fragment loading.
        transitionHandler.onEnter(this);
        super.onCreate(bundle);
        loadFragment();
    }

    protected final int getContainerId() {
        return containerId;
    }


    private void loadFragment() {
        if (getIntent() == null) {
            return;
        }
        String tag = getIntent().getStringExtra("fragment_tag");
        // The fragment is looked up by tag first, so one the framework restored is reused instead
        // of being added again. An empty fragment_name leaves currentFragment null.
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            String fragmentName = getIntent().getStringExtra("fragment_name");
            if (!TextUtils.isEmpty(fragmentName)) {
                Bundle args = getIntent().getBundleExtra("fragment_argu");
                int containerId = getContainerId();
                currentFragment = FragmentLauncher.addFragment(this, getSupportFragmentManager(),
                        containerId, fragmentName, tag, args);
            }
        }
    }

    @Override
    protected boolean shouldInterceptSlide(MotionEvent e1, MotionEvent e2) {
        boolean tier1;
        // A SlideCallback fragment decides from the first touch event alone. In every branch the
        // base rule (slide touch on, empty back stack) must also hold.
        if (currentFragment instanceof SlideCallback) {
            tier1 = ((SlideCallback) currentFragment).onInterceptTouch(e1);
        } else {
            if (ServerConfigManager2.getInstance().isInnerScrollAllowed()) {
                float x = e2.getX();
                float y = e2.getY();
                View root = getWindow().getDecorView();
                // The hit test uses the current touch point in decor view coordinates; a view
                // there that can scroll left, or that is exempt, blocks the slide.
                tier1 = !canChildScrollHorizontally(root, (int) x, (int) y);
            } else {
                tier1 = true;
            }
        }
        return tier1 && super.shouldInterceptSlide(e1, e2);
    }

    /**
     * Walks the children from the last index down, turning the point into each child's coordinates
     * (parent scroll added, child left and top removed, vertical translation applied). It returns
     * true at the first child under the point that is SlideBackExempt or whose subtree can scroll;
     * if none does, the view's own canScrollHorizontally(-1) decides. Example: point (100, 50) in
     * a parent scrolled by (0, 20) is tested against children at (100, 70).
     */
    protected boolean canChildScrollHorizontally(View view, int x, int y) {
        boolean candidate;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            for (int idx = viewGroup.getChildCount() - 1; idx >= 0; --idx) {
                View child = viewGroup.getChildAt(idx);
                int childX = x + scrollX;
                if (childX >= child.getLeft() && childX < child.getRight()) {
                    int childY = y + scrollY;
                    if (childY >= (child.getTop() + child.getTranslationY()) &&
                            childY < (child.getBottom() + child.getTranslationY())) {
                        candidate = child instanceof SlideBackExempt;
                        if (candidate || canChildScrollHorizontally(child, childX
                                - child.getLeft(), childY - child.getTop() - ((int) child.getTranslationY()))) {
                            return true;
                        }
                    }
                }
            }
        }
        candidate = view.canScrollHorizontally(-1);
        return candidate;
    }

    @Override
    protected boolean canSlideFromBackground() {
        // A SlideCallback fragment can allow slides that start on the background; otherwise the
        // base answer, false, applies.
        if (currentFragment instanceof SlideCallback) {
            if (((SlideCallback) currentFragment).isSlideEnabled()) {
                return true;
            }
        }
        return super.canSlideFromBackground();
    }

    @Override
    public void onSlideChanged(int offset, int length) {
        // The fragment gets the offset before the base class fades the status bar and perhaps
        // finishes the page.
        if (currentFragment instanceof SlideCallback) {
            ((SlideCallback) currentFragment).onOffsetChanged(offset, length);
        }
        super.onSlideChanged(offset, length);
    }

    /**
     * Lets a slide from the edge close the page (fragment arguments "web_sliding_back_enable").
     */
    public void closePage() {
        enableSlideTouch();
    }

    public void reopenPage() {
        disableSlideTouch();
    }

    public boolean isCurrentFragment(Fragment fragment) {
        return currentFragment == fragment;
    }

    @Override
    protected void applyIntentTheme() {
        if (getIntent() == null) {
            return;
        }
        // A theme extra equal to FragmentLauncher.themeDefault, or missing, changes nothing; any
        // other value goes through resolveTheme into setTheme.
        int theme = getIntent().getIntExtra("theme", FragmentLauncher.themeDefault);
        if (theme == FragmentLauncher.themeDefault) {
            return;
        }
        setTheme(resolveTheme(theme));
    }

    @Override
    public void finish() {
        super.finish();
        transitionHandler.onExit(this);
    }
}
