/*
 * Shows the verification-code screen that confirms a phone number, acting as the VerifyView for
 * VerifyPresenterImpl. The presenter is created when the view is created and reads the phone from
 * the fragment arguments. The send-code, confirm and clear buttons forward to it, while a text
 * watcher keeps the confirm button, clear button, hint and error line in step with the input. The
 * presenter reports back through countdown, loading, error, subtitle and finish calls, and the
 * host activity's result code records whether verification succeeded.
 */
package com.netease.newsreader.common.account.fragment.verify;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.action.TopBarPresets;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

public class AccountVerifyFragment extends BaseFragment implements View.OnClickListener, VerifyContract.VerifyView {

    private TextView titleView, subtitleView;
    private EditText passwordInput;
    private TextView sendCodeButton;
    private LinearLayout loginButton;
    private ProgressBar loadingBar;
    private TextView loginLabel;
    private TextView errorView;
    /**
     * Wraps the code input. Its hint is cleared while a code error is shown and restored on the
     * next edit.
     */
    private TextInputLayout passwordTipLayout;
    private ImageView clearPasswordButton;

    private VerifyContract.VerifyPresenter presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's constructor already calls setSubtitle or closePage, so subtitleView has
        // to be bound before this line runs.
        presenter = new VerifyPresenterImpl(this, getArguments());
        presenter.onShow();
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        titleView = rootView.findViewById(R.id.tv_account_verify_title);
        subtitleView = rootView.findViewById(R.id.tv_account_verify_subtitle);
        passwordInput = rootView.findViewById(R.id.phone_login_password);
        sendCodeButton = rootView.findViewById(R.id.phone_vericode);
        loginButton = rootView.findViewById(R.id.phone_do_login_button);
        loadingBar = rootView.findViewById(R.id.phone_do_login_loading_progress);
        loginLabel = rootView.findViewById(R.id.phone_login_text);
        errorView = rootView.findViewById(R.id.tv_verify_code_error_message);
        passwordTipLayout = rootView.findViewById(R.id.phone_login_password_tip);
        clearPasswordButton = rootView.findViewById(R.id.phone_clear_password);

        // Stays disabled until the watcher sees a non-empty code.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onDestroyView() {
        // Cancels the presenter's countdown before the views go away, so no later tick reaches
        // them.
        if (presenter != null) {
            presenter.onHide();
        }
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarPresets.createCloseOnlyBar(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_verify_layout;
    }

    @Override
    public void showCountDown(long count) {
        // count is in milliseconds, so by integer division 59000 shows 59 and 1500 shows 1. A
        // count of 0, sent when the timer finishes or is reset, re-enables the button with its
        // normal label.
        if (count != 0) {
            sendCodeButton.setEnabled(false);
            String countDown = CoreContext.getContext().getString(R.string.biz_pc_account_account_vericode_phone_count_down, String.valueOf(count / 1000));
            sendCodeButton.setText(countDown);
        } else {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(CoreContext.getContext().getString(R.string.biz_pc_account_account_vericode_phone));
        }
    }

    @Override
    public void onVerifySuccess() {
        // Sets RESULT_OK before finishing; both steps are skipped once the fragment is detached.
        setResultCode(true);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCodeError(String msg) {
        // Unlike showInputError, this clears the TextInputLayout hint and sets RESULT_CANCELED,
        // and it leaves the page open for another try.
        errorView.setText(msg);
        passwordTipLayout.setHint("");
        ViewUtils.setVisibility(errorView, View.VISIBLE);
        setResultCode(false);
    }

    @Override
    public void focusInput() {
        InputUtils.showKeyboard(passwordInput);
    }

    @Override
    public void showInputError(String msg) {
        errorView.setText(msg);
        // Here the EditText's own hint is cleared, not the layout's, and no result code is set.
        passwordInput.setHint("");
        ViewUtils.setVisibility(errorView, View.VISIBLE);
    }

    @Override
    public void setSubtitle(String text) {
        subtitleView.setText(text);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Only clickability is toggled; the enabled state set by the watcher is left as it is.
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loginLabel.setText(isLoading ? R.string.biz_account_verifying : R.string.confirm);
        loginButton.setClickable(!isLoading);
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private void setResultCode(boolean result) {
        if (getActivity() != null) {
            getActivity().setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
    }

    /**
     * Created with the fragment and attached to the input in onViewReady.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit enables confirm only for non-empty text and restores the hint that an
            // error cleared. It also hides the error line and shows the clear button only while
            // there is text.
            loginButton.setEnabled(!TextUtils.isEmpty(s));
            passwordTipLayout.setHint(getString(R.string.biz_pc_account_account_login_phone_vericode_hint));
            errorView.setVisibility(View.GONE);
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        // The code is sent as typed, with no trimming or length check here.
        if (v.getId() == R.id.phone_do_login_button) {
            presenter.submitVerifyCode(passwordInput.getText().toString());
        } else if (v.getId() == R.id.phone_vericode) {
            presenter.sendVerifyCode();
        } else if (v.getId() == R.id.phone_clear_password) {
            // Clearing the text fires the watcher, which disables confirm and hides the clear
            // button.
            passwordInput.setText("");
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.milk_black33);
        CommonManager.getInstance().getDeviceManager().setTextColor(subtitleView, R.color.milk_black33);
        CommonManager.getInstance().getDeviceManager().setTextColor(errorView, R.color.milk_Red);
        CommonManager.getInstance().getDeviceManager().setTextColor((TextView) passwordInput, R.color.milk_black33);
        CommonManager.getInstance().getDeviceManager().setViewBackground(loginButton, R.drawable.account_login_button_bg);
        CommonManager.getInstance().getDeviceManager().setTextColor(loginLabel, R.color.biz_pc_profile_login_bind_btn_color);
        CommonManager.getInstance().getDeviceManager().setViewBackground(rootView.findViewById(R.id.divider), R.color.milk_bluegrey0);
        CommonManager.getInstance().getDeviceManager().setTextColor(sendCodeButton, R.color.account_phone_get_verify_code_text_color);
        CommonManager.getInstance().getDeviceManager().setViewBackground((View) sendCodeButton, R.drawable.account_login_find_pwd_tip_bg);
        // The hint text style follows the night or day theme.
        if (applier.isNightTheme()) {
            if (passwordTipLayout != null) {
                passwordTipLayout.setHintTextAppearance(R.style.night_biz_pc_profile_account_title_hint);
            }
        } else {
            if (passwordTipLayout != null) {
                passwordTipLayout.setHintTextAppearance(R.style.biz_pc_profile_account_title_hint);
            }
        }
        // The error color is the default color of milk_blackCC from the device manager's theme
        // lookup.
        InputUtils.setErrorColor(passwordTipLayout, CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.milk_blackCC).getDefaultColor());
    }

    @Override
    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Fragment getFragment() {
        // Gives the presenter this fragment's lifecycle for starting flows.
        return this;
    }
}
