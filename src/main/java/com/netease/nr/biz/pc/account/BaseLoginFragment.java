/*
 * Serves as a base for login screens. It keeps one AccountHelper listener registered for the
 * fragment's life, and on login success it dismisses loadingDialog if that dialog is showing, then
 * finishes the host activity.
 */
package com.netease.nr.biz.pc.account;

import android.os.Bundle;

import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.nr.base.fragment.BaseFragment;

public class BaseLoginFragment extends BaseFragment {

    protected String userName;
    protected BaseDialogFragment2 loadingDialog;
    protected AccountHelper.AccountListener loginListener = new AccountHelper.AccountListener() {
        @Override
        public void onLoginSuccess(String userName) {
            if (loadingDialog != null && loadingDialog.isShowing2()) {
                loadingDialog.dismiss();
            }
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so AccountHelper holds this listener
        // only while the fragment exists.
        AccountHelper.addAccountListener(loginListener);
    }

    @Override
    public void onDestroy() {
        AccountHelper.removeAccountListener(loginListener);
        super.onDestroy();
    }
}
