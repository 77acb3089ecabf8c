/*
 * Hosts a single fragment as a borderless popup. The window is transparent and has no background
 * drawable, there is no top bar, and swipe-back is off. Touches outside the window do not close
 * it. launch builds the host intent through FragmentLauncher from the fragment class's names and
 * the given arguments, then starts it.
 */
package com.netease.nr.phone.main.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.f.ThemeApplier;

public class PopupDialogActivity extends SingleFragmentActivity {

    public static void launch(Context context, Bundle bundle, Class<? extends Fragment> fragmentClass) {
        // A null fragment class starts nothing.
        if (fragmentClass == null) {
            return;
        }
        Intent intent = FragmentLauncher.createIntent(context, fragmentClass.getName(), fragmentClass.getSimpleName(), bundle, PopupDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets launch start the popup from a non-activity context such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false); // 禁止触碰外部dismiss弹窗
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier) {
        super.onApplyTheme(applier);
        // Without a window background, only the fragment's content is drawn over the screen
        // underneath.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isTopBarVisible() {
        return false;
    }

    /**
     * Left empty so the base activity sets up no views of its own around the fragment.
     */
    protected void setupViews() {

    }

    @Override
    public int getBackgroundColorRes() {
        return android.R.color.transparent;
    }

}
