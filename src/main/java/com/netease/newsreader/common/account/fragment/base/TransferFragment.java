/*
 * Launches an Intent for a result on behalf of another fragment and hands the outcome to a
 * callback. start adds a view-less instance to the target's fragment manager. Its onCreate starts
 * the activity from the host activity with request code 1111. The matching result invokes the
 * callback once and then removes the instance again.
 */
package com.netease.newsreader.common.account.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;

public class TransferFragment extends BaseFragment {

    private Intent intent;
    private OnResultCallback listener;

    private static TransferFragment newInstance() {
        return new TransferFragment();
    }

    public static void start(Fragment fragment, Intent intent, OnResultCallback callback) {
        // Any null input, or a fragment that is not added, makes start a silent no-op, and the
        // callback never fires.
        if (fragment == null || !fragment.isAdded() || intent == null || callback == null) {
            return;
        }
        TransferFragment transferFragment = newInstance();
        transferFragment.setTargetFragment(fragment, 0);
        if (fragment.getFragmentManager() != null) {
            transferFragment.intent = intent;
            transferFragment.listener = callback;
            // commitAllowingStateLoss lets the add succeed even after the host's state has been
            // saved.
            fragment.getFragmentManager().beginTransaction().add(transferFragment, "TransferFragment tag").commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.intent != null && getActivity() != null) {
            getActivity().startActivityForResult(intent, 1111);
        }
    }

    /**
     * Reports every event as handled.
     */
    @Override
    public boolean dispatchEvent(int eventId, IEventData data) {
        return true;

    }

    @Override
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // isOk is true only for RESULT_OK; any other request code falls through to the base class.
        if (requestCode == 1111) {
            if (listener != null) {
                listener.onResult(resultCode == Activity.RESULT_OK, data);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    public interface OnResultCallback {
        void onResult(boolean isOk, Intent data);
    }
}
