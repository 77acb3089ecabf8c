/*
 * Builds its content as a single FrameLayout in code and adds the subclass's first fragment to it
 * once. The container's id is saved with the instance state so that a recreated page reuses it.
 * Back presses go to interceptExit, which subclasses override to change the exit.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.util.ErrorCode;

/**
 * A page that holds one fragment. Back goes to interceptExit, which by default ends the business
 * as cancelled by the user.
 */
public abstract class FragmentLayoutActivity extends SdkActivity {

    private static final String KEY_CONTAINER_ID = "fragment_container_id";

    private int containerId;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        // Fragments restored after recreation look up their container by id, so a newly generated
        // id would leave them with no container.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)) {
            container.setId(savedInstanceState.getInt(KEY_CONTAINER_ID));
        } else {
            container.setId(View.generateViewId());
        }
        containerId = container.getId();
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), getFirstFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    public abstract Fragment getFirstFragment();

    @Override
    public void onBackPressed() {
        interceptExit();
    }

    public void interceptExit() {
        ExitUtil.failCallback(ErrorCode.CUSTOM_CODE.USER_ABORT.getCode(), ErrorCode.CUSTOM_CODE.USER_ABORT.getMsg());
    }
}
