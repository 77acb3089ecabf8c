/*
 * Runs the phone login form and reports user actions to a presenter. attachView finds the widgets
 * by id, registers this object as their click and focus listener, adds the text watchers and fills
 * the form from ViewConfig. After that, the verify-code button and the login button call the
 * presenter. A 60-second VerifyCodeTimer locks the verify-code button after each request, and the
 * isCounting flag, shared by the timer and the username watcher, keeps edits from unlocking it
 * mid-count. setPresenter and attachView must both run before any user event, and release stops
 * the countdown.
 */
package com.netease.newsreader.common.account.phonelogin;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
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
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.resource.R;

public class PhoneLoginViewImpl implements View.OnClickListener, View.OnFocusChangeListener, PhoneLoginContract.PhoneLoginView {
    private Context context;
    private PhoneLoginContract.Presenter presenter;
    private MyTextView titleView;
    private MyTextView secondTitleView;
    private MyTextView vericodeButton;
    private ImageView clearUsernameView;
    private MyTextView errorMessageView;
    private TextInputLayout usernameTipLayout;
    private MyEditText usernameInput;
    private ImageView clearPasswordView;
    private MyTextView verifyCodeErrorView;
    private TextInputLayout passwordTipLayout;
    private MyEditText passwordInput;
    private LinearLayout loginButton;
    private ProgressBar loadingProgress;
    private MyTextView loginTextView;

    private View rootView;

    /**
     * Set by startCountDown and cleared by onFinish or cancelCountDown; the username watcher reads
     * it so that editing the number does not re-enable the code button during a countdown.
     */
    private boolean isCounting = false;

    private PhoneLoginContract.ViewConfig config;

    /**
     * Null until the first verify-code click, replaced on each later click, and nulled again by
     * cancelCountDown.
     */
    private VerifyCodeTimer verifyCodeTimer;
    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both watchers re-evaluate the login button, so its state follows whichever field
            // changes.
            updateLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearUsernameView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            // Verify code can only be requested for a full 11-digit phone number
            vericodeButton.setEnabled(!isCounting && (s.length() == 11));
            // Any edit to the number hides a shown username error and restores the field hint.
            showUsernameError("");
            if (config.inputChangedCallback != null) {
                config.inputChangedCallback.invoke();
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearPasswordView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            // Any edit to the code hides a shown code error and restores its hint.
            onCodeError("");
        }
    };

    /**
     * Only stores references; no widget exists until attachView, so every method touching views
     * depends on attachView having run first.
     */
    public PhoneLoginViewImpl(Context context, PhoneLoginContract.ViewConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void setPresenter(PhoneLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachView(View root) {
        // Order matters: listeners are bound before populateData sets the username, so that
        // setText fires usernameWatcher, which shows the clear icon, enables the code button for
        // an 11-digit prefill and invokes inputChangedCallback.
        findViews(root);
        bindListeners();
        populateData();
        boldTitle();
    }

    private void findViews(View root) {
        rootView = root;
        titleView = root.findViewById(R.id.account_phone_title);
        secondTitleView = root.findViewById(R.id.account_phone_second_title);
        vericodeButton = root.findViewById(R.id.phone_vericode);
        clearUsernameView = root.findViewById(R.id.phone_clear_username);
        errorMessageView = root.findViewById(R.id.phone_error_message);
        usernameTipLayout = root.findViewById(R.id.phone_login_username_tip);
        usernameInput = root.findViewById(R.id.phone_login_username);
        clearPasswordView = root.findViewById(R.id.phone_clear_password);
        verifyCodeErrorView = root.findViewById(R.id.tv_verify_code_error_message);
        passwordTipLayout = root.findViewById(R.id.phone_login_password_tip);
        passwordInput = root.findViewById(R.id.phone_login_password);
        loginButton = root.findViewById(R.id.phone_do_login_button);
        loadingProgress = root.findViewById(R.id.phone_do_login_loading_progress);
        loginTextView = root.findViewById(R.id.phone_login_text);
    }

    private void bindListeners() {
        vericodeButton.setOnClickListener(this);
        clearUsernameView.setOnClickListener(this);
        usernameInput.setOnFocusChangeListener(this);
        usernameInput.setOnClickListener(this);
        usernameInput.addTextChangedListener(usernameWatcher);
        clearPasswordView.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(this);
        passwordInput.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);
        loginButton.setOnClickListener(this);
    }

    private void populateData() {
        titleView.setText(config.title);
        secondTitleView.setText(config.secondTitle);
        // The second title line collapses when its text is null or empty.
        secondTitleView.setVisibility(TextUtils.isEmpty(config.secondTitle) ? View.GONE : View.VISIBLE);
        loginTextView.setText(config.loginText);
        if (config.showKeyboard) {
            InputUtils.showKeyboard(usernameInput);
        }
        usernameInput.setText(config.username);
        // Puts the cursor after a prefilled number.
        if (!TextUtils.isEmpty(usernameInput.getText())) {
            usernameInput.setSelection(usernameInput.getText().length());
        }
        if (config.autoFocus) {
            // Focus is requested 20 ms later rather than at once; the no-argument Handler binds to
            // the calling thread's Looper, so attachView must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    usernameInput.requestFocus();
                }
            }, 20);
        }

    }

    private void boldTitle() {
        titleView.setFontBold(true);
    }

    @Override
    public void refresh() {
        ThemeManager.getInstance().setTextColor(titleView, R.color.biz_pc_profile_login_title_color);
        ThemeManager.getInstance().setTextColor(secondTitleView, R.color.milk_black99);
        ThemeManager.getInstance().setTextColor(vericodeButton, R.color.account_phone_get_verify_code_text_color);
        ThemeManager.getInstance().setViewBackground(vericodeButton, R.drawable.account_login_find_pwd_tip_bg);
        ThemeManager.getInstance().setImageDrawable(clearUsernameView, R.drawable.base_text_edit_delete);
        ThemeManager.getInstance().setTextColor(errorMessageView, R.color.biz_pc_profile_login_text_color);
        ThemeManager.getInstance().setTextColor(usernameInput, R.color.milk_black99);
        ThemeManager.getInstance().setCompoundDrawablesWithPadding(errorMessageView, DensityUtils.dp2px(4.0F), R.drawable.account_error, 0, 0, 0);
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.phone_input_divider), R.color.biz_pc_profile_login_input_divider_color);
        ThemeManager.getInstance().setImageDrawable(clearPasswordView, R.drawable.base_text_edit_delete);
        ThemeManager.getInstance().setTextColor(verifyCodeErrorView, R.color.biz_pc_profile_login_text_color);
        ThemeManager.getInstance().setCompoundDrawablesWithPadding(verifyCodeErrorView, DensityUtils.dp2px(4.0F), R.drawable.account_error, 0, 0, 0);
        ThemeManager.getInstance().setTextColor(passwordInput, R.color.milk_black99);
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.phone_input_divider_bottom), R.color.biz_pc_profile_login_input_divider_color);
        ThemeManager.getInstance().setTextColor(loginTextView, R.color.biz_pc_profile_login_bind_btn_color);

        usernameTipLayout.setHintTextAppearance(ThemeManager.getInstance().isNightTheme() ? R.style.night_biz_pc_profile_account_title_hint : R.style.biz_pc_profile_account_title_hint);
        passwordTipLayout.setHintTextAppearance(ThemeManager.getInstance().isNightTheme() ? R.style.night_biz_pc_profile_account_title_hint : R.style.biz_pc_profile_account_title_hint);
        InputUtils.setErrorColor(usernameTipLayout, ThemeManager.getInstance().getColorStateList3(getContext(), R.color.biz_pc_profile_login_edit_text_hint).getDefaultColor());
        InputUtils.setErrorColor(passwordTipLayout, ThemeManager.getInstance().getColorStateList3(getContext(), R.color.biz_pc_profile_login_edit_text_hint).getDefaultColor());

        ThemeManager.getInstance().setViewBackground(loginButton, R.drawable.account_login_button_bg);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onClick(View view) {
        // The countdown starts before the request is sent, so the button locks whatever the
        // presenter then does; onPhoneFormatError unlocks it for a bad number.
        if (view.getId() == R.id.phone_vericode) {
            startCountDown();
            presenter.sendVerifyCode(usernameInput.getText().toString());
        } else if (view.getId() == R.id.phone_clear_username) {
            usernameInput.setText("");
        } else if (view.getId() == R.id.phone_clear_password) {
            passwordInput.setText("");
        } else if (view.getId() == R.id.phone_do_login_button) {
            // Sends the second field as the code, then fires loginCallback right away without
            // waiting on any result.
            presenter.login(usernameInput.getText().toString(), passwordInput.getText().toString());
            if (config.loginCallback != null) {
                config.loginCallback.invoke();
            }
        } else if (view.getId() == R.id.phone_login_username) {
            if (config.usernameClickListener != null) {
                config.usernameClickListener.onClick(view);
            }
        } else if (view.getId() == R.id.phone_login_password) {
            if (config.passwordClickListener != null) {
                config.passwordClickListener.onClick(view);
            }
        }
    }

    private void updateLoginButtonState() {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Enabled only when both fields are non-empty; unlike the code button, the number's length
        // is not checked here.
        loginButton.setEnabled(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password));
    }

    private void startCountDown() {
        // Each call builds a new 60-second timer and marks counting as started.
        verifyCodeTimer = new VerifyCodeTimer();
        verifyCodeTimer.start();
        isCounting = true;
    }

    /**
     * Does nothing when no timer exists; otherwise it stops the ticks and clears the flag without
     * calling onFinish, so the button keeps the text and disabled state the last tick set.
     */
    private void cancelCountDown() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
            isCounting = false;
        }
    }

    @Override
    public void showUsernameError(String error) {
        // A null or empty error restores the phone hint and hides the message line; a non-empty
        // one blanks the hint while the error line is shown.
        usernameTipLayout.setHint(TextUtils.isEmpty(error) ? CoreContext.getContext().getString((R.string.biz_pc_account_account_login_account_phone_hint)) : "");
        errorMessageView.setText(error);
        errorMessageView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.phone_login_username) {
            // The clear icon shows only while the field is focused and non-empty, whereas
            // afterTextChanged shows it whenever text exists.
            clearUsernameView.setVisibility((hasFocus && usernameInput.getText().length() > 0) ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                InputUtils.showKeyboard(usernameInput);
            }
            // The optional config listener runs after this view's own handling.
            if (config.usernameFocusListener != null) {
                config.usernameFocusListener.onFocusChange(v, hasFocus);
            }
        } else if (v.getId() == R.id.phone_login_password) {
            clearPasswordView.setVisibility((hasFocus && passwordInput.getText().length() > 0) ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                InputUtils.showKeyboard(passwordInput);
            }
            if (config.passwordFocusListener != null) {
                config.passwordFocusListener.onFocusChange(v, hasFocus);
            }
        }
    }

    @Override
    public void onCodeError(String error) {
        // Same rule as showUsernameError, for the code field; the password watcher calls it with
        // an empty string on every edit.
        passwordTipLayout.setHint(TextUtils.isEmpty(error) ? CoreContext.getContext().getString((R.string.biz_pc_account_account_login_phone_vericode_hint)) : "");
        verifyCodeErrorView.setText(error);
        verifyCodeErrorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        // While loading, the button shows loadingText and uses setClickable, leaving the enabled
        // state kept by updateLoginButtonState untouched.
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        loginTextView.setText(loading ? config.loadingText : config.loginText);
        loginButton.setClickable(!loading);
    }

    @Override
    public void focusPassword() {
        usernameInput.clearFocus();
        passwordInput.requestFocus();
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returns the live field, so edits made through it also run usernameWatcher.
     */
    @Override
    public EditText getUsernameInput() {
        return usernameInput;
    }

    @Override
    public PhoneLoginContract.ViewConfig getConfig() {
        return config;
    }

    @Override
    public void release() {
        // Only stops the countdown; the listeners and watchers stay attached.
        cancelCountDown();
    }

    @Override
    public void onPhoneFormatError(String error) {
        // The passed error text is ignored in favour of a fixed phone-number message. Calling
        // onFinish by hand after cancel restores the label, enables the button and clears
        // isCounting, which cancel alone would not; it expects a timer started by an earlier
        // verify-code click.
        showUsernameError(CoreContext.getContext().getString(R.string.biz_account_login_phone_error_phonenum));
        verifyCodeTimer.cancel();
        verifyCodeTimer.onFinish();
    }

    private class VerifyCodeTimer extends CountDownTimer {

        VerifyCodeTimer() {
            // 60 000 ms in total, with a tick every 1 000 ms.
            super(60 * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on each tick, so the button stays locked for the whole count.
            vericodeButton.setEnabled(false);
            // Whole seconds left, rounded down: with 59 999 ms left the label is formatted with
            // "59".
            String tip = CoreContext.getContext().getString(R.string.biz_pc_account_account_vericode_phone_count_down, "" + millisUntilFinished / 1000);
            vericodeButton.setText(tip);
        }

        @Override
        public void onFinish() {
            // Restores the default label and enables the button even when the current number is
            // not 11 digits; the length rule is applied again only on the next username edit.
            vericodeButton.setText(CoreContext.getContext().getResources().getString(R.string.biz_pc_account_account_vericode_phone));
            vericodeButton.setEnabled(true);
            isCounting = false;
        }
    }
}
