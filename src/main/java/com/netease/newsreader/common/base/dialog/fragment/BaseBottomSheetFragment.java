/*
 * Base for bottom sheet dialogs that adds access to the sheet's BottomSheetBehavior, theme updates
 * and event handling. On each onStart it finds the design_bottom_sheet container inside the
 * BottomSheetDialog, caches its behavior and hands both to the onBottomSheetReady hook.
 * getBehavior does the same lookup lazily for callers that run before onStart. The fragment
 * registers as a theme listener in onViewStateRestored and unregisters in onDestroyView.
 * applyTheme runs onApplyTheme and checks that overrides called super. Event id 1 is routed to
 * handleBackPress.
 */
package com.netease.newsreader.common.base.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.R;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment implements EventHandler, ThemeManager.ThemeListener {

    /**
     * Behavior of the sheet container; null until setupBehavior or getBehavior finds the
     * container.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in a fragment's life, so onBottomSheetReady may be called
        // more than once and overrides should allow for repeats.
        setupBehavior();
    }

    private void setupBehavior() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            dlg.getWindow();
            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
                onBottomSheetReady(dlg, bottomSheet, behavior);
            }
        }
    }

    /**
     * Returns null when there is no dialog yet or the dialog is not a BottomSheetDialog; in that
     * case every behavior accessor below falls back to its no-op or default path.
     */
    protected FrameLayout findBottomSheetLayout() {
        if (getDialog() != null && getDialog() instanceof BottomSheetDialog) {
            return ((BottomSheetDialog) (getDialog())).getDelegate().findViewById(R.id.design_bottom_sheet);
        }
        return null;
    }

    /**
     * Hook receiving the dialog, the sheet container and its behavior each time setupBehavior
     * finds the container.
     */
    protected void onBottomSheetReady(Dialog dlg, FrameLayout bottomSheet, BottomSheetBehavior<FrameLayout> behavior) {
        // do nothing, override in derived classes
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        if (behavior == null) {
            FrameLayout bottomSheet = findBottomSheetLayout();
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
        }
        return behavior;
    }

    public int getBehaviorState() {
        // With no behavior found this reports STATE_COLLAPSED, so callers cannot tell a missing
        // sheet from a collapsed one.
        return getBehavior() != null ? getBehavior().getState() : BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void setBottomSheetCallback2(BottomSheetBehavior.BottomSheetCallback callback) {
        if (getBehavior() != null) {
            getBehavior().setBottomSheetCallback(callback);
        }
    }

    public void setPeekHeight2(int peekHeight) {
        // Negative heights are ignored; zero is passed through to the behavior.
        if (peekHeight < 0) {
            return;
        }
        if (getBehavior() != null) {
            getBehavior().setPeekHeight(peekHeight);
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    protected boolean handleBackPress() {
        return false;
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        // Only event id 1 is handled, by handleBackPress; every other id returns false.
        switch (eventId) {
            case 1:
                return handleBackPress();
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchEvent(int eventId, IEventData data) {
        // Returns true only when the fragment is visible and its user-visible hint is set; the id
        // and data are not used.
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public void applyTheme(boolean isDlayNightMode) {
        View view = getView();
        if (view == null) {
            return;
        }
        ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();
        if (themeManager == null) {
            return;
        }

        // The flag is reset before the hook and checked after it; only the base onApplyTheme sets
        // it, so an override that skips super makes this throw IllegalStateException.
        themeApplied = false;
        onApplyTheme(themeManager, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    private boolean themeApplied = false;

    protected void onApplyTheme(ThemeApplier themeManager, View view) {
        themeApplied = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();
        if (themeManager != null) {
            // Paired with the removal in onDestroyView, so only a fragment that currently has a
            // view receives theme changes.
            themeManager.addThemeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();
        if (themeManager != null) {
            themeManager.removeThemeListener(this);
        }
        super.onDestroyView();
    }
}
