/*
 * Bottom sheet dialog fragment that finds the sheet's FrameLayout inside a BottomSheetDialog and
 * caches its BottomSheetBehavior. It offers null-tolerant wrappers for state, callback and peek
 * height. onStart looks the behavior up and passes it to the onBottomSheetCreated hook. It accepts
 * dispatched events only while visible. It joins ThemeManager theming between onViewStateRestored
 * and onDestroyView, and overrides of onApplyTheme must call the base version.
 */
package com.netease.newsreader.newarch.base.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.base.event.EventTarget;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.util.theme.ThemeManager;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment implements EventTarget, ThemeManager.ThemeAware {

    /**
     * Set by setupBottomSheet or lazily by getBottomSheetBehavior. It stays null while no sheet
     * layout can be found.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the behavior is read again and the hook called after each
        // restart, not only once.
        setupBottomSheet();
    }

    private void setupBottomSheet() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {

            }

            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                onBottomSheetCreated(dialog, bottomSheet, bottomSheetBehavior);
            }
        }
    }

    protected void onBottomSheetCreated(Dialog dialog, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {

    }

    /**
     * Returns null when there is no dialog or it is not a BottomSheetDialog. Every caller here
     * treats that as having no sheet.
     */
    protected FrameLayout findBottomSheetLayout() {
        if (getDialog() != null && getDialog() instanceof BottomSheetDialog) {
            return (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.amp);
        }
        return null;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        // A failed lookup is not cached, so the next call tries again.
        if (bottomSheetBehavior == null) {
            FrameLayout bsLayout = findBottomSheetLayout();
            if (bsLayout != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bsLayout);
            }
        }
        return bottomSheetBehavior;
    }

    public int getBottomSheetState() {
        // Without a behavior, for example before the dialog exists, this reports collapsed.
        return getBottomSheetBehavior() != null ? getBottomSheetBehavior().getState() : BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void setBottomSheetCallback2(BottomSheetBehavior.BottomSheetCallback callback) {
        if (getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setBottomSheetCallback(callback);
        }
    }

    public void setPeekHeight2(int peekHeight) {
        // Negative heights are ignored, as are calls made while no behavior can be found.
        if (peekHeight >= 0 && getBottomSheetBehavior() != null) {
            getBottomSheetBehavior().setPeekHeight(peekHeight);
        }
    }

    public boolean isShowing3() {
        return getDialog() != null && getDialog().isShowing();
    }

    protected boolean canHandleEvent() {
        return false;
    }

    @Override
    public boolean onEvent(int event, IEventData data) {
        boolean res = false;
        // Only event 1 is answered, using canHandleEvent, which is false unless overridden. Any
        // other event gives false.
        switch (event) {
            case 1:
                res = canHandleEvent();
                break;
        }
        return res;
    }

    @Override
    public boolean isEventTarget(int event, IEventData data) {
        // An event goes to this fragment only while it is visible and its user-visible hint is
        // set.
        return isVisible() && getUserVisibleHint();
    }


    private boolean themeApplied;

    @Override
    public void applyTheme(boolean dark) {
        View contentView = getView();
        if (contentView != null) {
            ThemeManager manager = ThemeManager.getInstance();
            if (manager != null) {
                // The flag is cleared before the call and set only by the base onApplyTheme. An
                // override that skips super therefore triggers the exception below.
                themeApplied = false;
                onApplyTheme(manager, contentView);
                if (!themeApplied) {
                    throw new IllegalStateException("should call super.onApplyTheme()");
                }
            }
        }
    }

    protected void onApplyTheme(ThemeManager manager, View contentView) {
        themeApplied = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeManager manager = ThemeManager.getInstance();
        if (manager != null) {
            // Paired with the unregister in onDestroyView. applyTheme also does nothing while
            // getView is null.
            manager.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        ThemeManager manager = ThemeManager.getInstance();
        if (manager != null) {
            manager.unregister(this);
        }
        super.onDestroyView();
    }
}
