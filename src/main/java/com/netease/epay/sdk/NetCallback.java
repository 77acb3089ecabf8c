package com.netease.epay.sdk;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.ui.SuggestActionFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;

/**
 * Result of one epay request. A failure goes first to parseFailureBySelf; when that does not
 * claim it, the UI hook (or, with the page gone, the later hook) and then onUnhandledFail run.
 */
public abstract class NetCallback<T> implements INetCallback<T> {

    public abstract void success(FragmentActivity activity, T result);

    /**
     * Called for every response, before success or failure handling.
     */
    public void onResponseArrived() {
    }

    /**
     * Return true to claim the failure, so no default handling runs.
     */
    public boolean parseFailureBySelf(NewBaseResponse response) {
        return false;
    }

    /**
     * Shows the server's suggested actions, if the response carries any.
     */
    public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
        if (response.suggestActions != null && !response.suggestActions.isEmpty()) {
            LogicUtil.showFragmentInActivity(SuggestActionFragment.newInstance(response.suggestActions,
                    response.retcode, response.retdesc, false), activity);
        }
    }

    /**
     * Called instead of onUIChanged when the page is already finishing.
     */
    public void onLaterDeal(FragmentActivity activity, NewBaseResponse response) {
    }

    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        if (activity != null) {
            ToastUtil.show(activity, response.retdesc);
        }
    }

    public void failure(FragmentActivity activity, NewBaseResponse response) {
        onResponseArrived();
        if (parseFailureBySelf(response)) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            onUIChanged(activity, response);
        } else {
            onLaterDeal(activity, response);
        }
        onUnhandledFail(activity, response);
    }
}
