/*
 * Implements the email and password login form. attachView looks up the views, binds listeners and
 * then fills fields from LoginParams. Text watchers enable the login button only when both fields
 * are non-empty, toggle the clear buttons, drive the email suffix dropdown through
 * MailSuffixAdapter and clear any password error on edit. Both the login button and the keyboard
 * GO action go through submitLogin to the presenter given to setPresenter. Hooks supplied in
 * LoginParams run after the view's own handling, and refresh reapplies all theme-dependent
 * styling.
 */
package com.netease.newsreader.common.account.ui.login;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.ui.login.LoginContract.LoginParams;
import com.netease.newsreader.common.account.ui.login.LoginContract.LoginSubmitListener;
import com.netease.newsreader.common.account.ui.login.LoginContract.LoginView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.res.R;

/**
 * < 邮箱登录视图
 */
public class MailLoginView implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, LoginView {

    /**
     * Set by attachView; refresh looks up the dividers from it, so refresh needs attachView to
     * have run first.
     */
    private View rootView;
    private MyTextView titleView;
    private ImageView clearUsernameButton;
    private TextInputLayout usernameLayout;
    private AutoCompleteTextView usernameInput;
    private TextView findPwdTip;
    private ImageView showPasswordButton;
    private ImageView clearPasswordButton;
    private MyTextView passwordErrorView;
    private TextInputLayout passwordLayout;
    private EditText passwordInput;
    private LinearLayout loginButton;
    private ProgressBar loadingBar;

    /**
     * Starts false, meaning masked; only the show_password button flips it.
     */
    private boolean passwordVisible;

    /**
     * Created lazily on the first username change and reused after that.
     */
    private MailSuffixAdapter suggestAdapter;
    /**
     * Receives submitted credentials; setPresenter must be called before any submission reaches
     * submitLogin.
     */
    private LoginSubmitListener listener;

    private MyTextView loginText;

    private Context context;

    /**
     * Read at event time rather than copied, so later changes to its fields affect later events.
     */
    private LoginParams params;

    public MailLoginView(Context context, @NonNull LoginParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Listeners are bound before fillFields, so the prefilled values run through the text
     * watchers. That sets the login button state, can create the suggestion adapter and resets the
     * password error.
     */
    @Override
    public void attachView(View view) {
        this.rootView = view;
        findViews(view);
        bindListeners();
        fillFields();
        applyFonts();
    }

    private void findViews(View view) {
        titleView = view.findViewById(R.id.account_mail_title);
        clearUsernameButton = view.findViewById(R.id.clear_username);
        usernameLayout = view.findViewById(R.id.email_login_username_tip);
        usernameInput = view.findViewById(R.id.login_username);
        findPwdTip = view.findViewById(R.id.find_pwd_tip);

        showPasswordButton = view.findViewById(R.id.show_password);
        clearPasswordButton = view.findViewById(R.id.clear_password);
        passwordErrorView = view.findViewById(R.id.email_password_error_message);
        passwordLayout = view.findViewById(R.id.mail_login_password_tip);
        passwordInput = view.findViewById(R.id.mail_login_password);

        loginButton = view.findViewById(R.id.do_login_button);
        loadingBar = view.findViewById(R.id.mail_do_login_loading_progress);
        loginText = view.findViewById(R.id.mail_login_text);
    }

    private void fillFields() {
        titleView.setText(params.title);
        usernameInput.setText(params.username);
        passwordInput.setText(params.password);

        // Removing the key listener and disabling the field together keep the prefilled username
        // from being edited.
        if (params.usernameLocked) {
            usernameInput.setKeyListener(null);
            usernameInput.setEnabled(false);
        }
        loginText.setText(params.subtitle);

        // Puts the caret after the prefilled username.
        if (!TextUtils.isEmpty(usernameInput.getText())) {
            usernameInput.setSelection(usernameInput.getText().length());
        }
        if (params.focusUsernameOnStart) {
            //延迟获取焦点
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    usernameInput.requestFocus();
                }
            }, 20);
        }
    }

    private void bindListeners() {
        clearUsernameButton.setOnClickListener(this);
        usernameInput.addTextChangedListener(usernameWatcher);
        usernameInput.setOnFocusChangeListener(this);
        usernameInput.setOnClickListener(this);

        findPwdTip.setOnClickListener(this);

        showPasswordButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordInput.setOnFocusChangeListener(this);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.setOnClickListener(this);

        loginButton.setOnClickListener(this);
    }

    private void applyFonts() {
        titleView.setFontBold(true);
    }

    /**
     * Only emptiness is checked, so whitespace counts as input. For example, email "a" with an
     * empty password leaves the button disabled.
     */
    private void updateLoginButton() {
        String email = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        loginButton.setEnabled(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password));
    }

    /**
     * Reapplies colours, drawables and hint styles for the current day or night theme. It ends
     * with updatePasswordToggle so the eye icon matches both the theme and passwordVisible.
     */
    @Override
    public void refresh() {
        ThemeManager.getInstance().setTextColor(titleView, R.color.biz_pc_profile_login_register_prompt_color);

        ThemeManager.getInstance().setImageDrawable(clearUsernameButton, R.drawable.base_text_edit_delete);
        ThemeManager.getInstance().setTextColor((TextView) usernameInput, R.color.milk_black99);
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.input_divider), R.color.biz_pc_profile_login_input_divider_color);
        ThemeManager.getInstance().setViewBackground((View) findPwdTip, R.drawable.account_login_find_pwd_tip_bg);
        ThemeManager.getInstance().setImageDrawable(clearPasswordButton, R.drawable.base_text_edit_delete);

        ThemeManager.getInstance().setTextColor(passwordErrorView, R.color.biz_pc_profile_login_text_color);

        ThemeManager.getInstance().setTextColor((TextView) passwordInput, R.color.milk_black99);
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.input_divider_bottom), R.color.biz_pc_profile_login_input_divider_color);


        ThemeManager.getInstance().setTextColor(loginText, R.color.biz_pc_profile_login_bind_btn_color);

        ThemeManager.getInstance().setCompoundDrawablesWithPadding(passwordErrorView, DensityUtils.dp2px(4.0F), R.drawable.account_error, 0, 0, 0);

        ThemeManager.getInstance().setEditTextHintColor(passwordInput, R.color.biz_pc_profile_login_input_hint_color);
        ThemeManager.getInstance().setEditTextHintColor(usernameInput, R.color.biz_pc_profile_login_input_hint_color);
        ThemeManager.getInstance().setViewBackground(loginButton, R.drawable.account_login_button_bg);

        usernameInput.setDropDownBackgroundDrawable(ThemeManager.getInstance().getThemeDrawable(getContext(), R.drawable.base_menu_dropdown_panel));
        // Both input layouts take the default colour of the hint colour state list as their error
        // colour.
        InputUtils.setErrorColor(usernameLayout, ThemeManager.getInstance().getColorStateList3(getContext(), R.color.biz_pc_profile_login_edit_text_hint).getDefaultColor());
        InputUtils.setErrorColor(passwordLayout, ThemeManager.getInstance().getColorStateList3(getContext(), R.color.biz_pc_profile_login_edit_text_hint).getDefaultColor());

        usernameLayout.setHintTextAppearance(ThemeManager.getInstance().isNightTheme()?R.style.night_biz_pc_profile_account_title_hint:R.style.biz_pc_profile_account_title_hint);
        passwordLayout.setHintTextAppearance(ThemeManager.getInstance().isNightTheme()?R.style.night_biz_pc_profile_account_title_hint:R.style.biz_pc_profile_account_title_hint);

        updatePasswordToggle();
    }


    /**
     * Open icon while the password is shown, closed icon while it is masked.
     */
    private void updatePasswordToggle() {
        ThemeManager.getInstance().setImageDrawable(showPasswordButton, passwordVisible ? R.drawable.account_login_show_password_open : R.drawable.account_login_show_password_close);
    }

    /**
     * Dispatches by view id. Clicks on the two input fields only forward to the optional params
     * listeners.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear_username) {
            usernameInput.setText("");
        } else if (view.getId() == R.id.find_pwd_tip) {
            AccountRouter.openFindPasswordPage(getContext());
            // The statistics event is sent after the find-password page is opened.
            GalaxyEventSender.sendEntrance(params.findPwdStatKey);
        } else if (view.getId() == R.id.show_password) {
            passwordVisible = !passwordVisible;
            // HideReturnsTransformationMethod shows the password as plain text;
            // PasswordTransformationMethod masks it again.
            passwordInput.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            updatePasswordToggle();
        } else if (view.getId() == R.id.clear_password) {
            passwordInput.setText("");
        } else if (view.getId() == R.id.do_login_button) {
            submitLogin();
            // Sent even when submitLogin drops the attempt because a field is empty.
            GalaxyEventSender.sendEntrance(params.loginStatKey);
        } else if (view.getId() == R.id.login_username) {
            if (params.usernameClickListener != null) {
                params.usernameClickListener.onClick(view);
            }
        } else if (view.getId() == R.id.mail_login_password) {
            if (params.passwordClickListener != null) {
                params.passwordClickListener.onClick(view);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (view.getId() == R.id.login_username) {
            // The username clear button shows only when hideClear is false, the field has focus
            // and it holds text. For example, a focused field with "abc" shows it, and losing
            // focus hides it.
            clearUsernameButton.setVisibility(params.hideClear || !focus || usernameInput.getText().length() <= 0 ? View.GONE : View.VISIBLE);
            if (focus) {
                InputUtils.showKeyboard(usernameInput);
            }
            if (params.usernameFocusListener != null) {
                params.usernameFocusListener.onFocusChange(view, focus);
            }
        } else if (view.getId() == R.id.mail_login_password) {
            // Unlike the username button, this one ignores hideClear.
            clearPasswordButton.setVisibility(!focus || passwordInput.getText().length() <= 0 ? View.GONE : View.VISIBLE);
            if (focus) {
                InputUtils.showKeyboard(passwordInput);
            }
            if (params.passwordFocusListener != null) {
                params.passwordFocusListener.onFocusChange(view, focus);
            }
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void release() {

    }

    @Override
    public void setPresenter(LoginSubmitListener presenter) {
        this.listener = presenter;
    }

    /**
     * An empty or null message restores the password hint and hides the error line. A non-empty
     * message clears the hint and shows the message. In both cases emailChangedCallback receives
     * the same message.
     */
    @Override
    public void onPasswordVerifyFailure(String message) {
        passwordLayout.setHint(TextUtils.isEmpty(message) ? CoreContext.getContext().getString(R.string.biz_pc_account_account_login_psw_hint) : "");
        passwordErrorView.setText(message);
        passwordErrorView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (params.emailChangedCallback != null) {
            params.emailChangedCallback.call(message);
        }
    }

    /**
     * Blocks clicks through setClickable rather than setEnabled, so the enabled state kept by
     * updateLoginButton is untouched. The keyboard GO action is not affected.
     */
    @Override
    public void setLoading(boolean isLoading) {
        loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loginText.setText(isLoading ? params.loadingText : params.subtitle);
        loginButton.setClickable(!isLoading);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public EditText getUsernameView() {
        return usernameInput;
    }

    @Override
    public LoginParams getParams() {
        return params;
    }

    /**
     * Runs for typed, cleared, suggested and programmatically set usernames alike, because setText
     * also fires it.
     */
    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            updateLoginButton();
            // The adapter is built on the first change. A threshold of 1 lets the dropdown filter
            // from the first typed character.
            if (suggestAdapter == null) {
                suggestAdapter = new MailSuffixAdapter(context);
                suggestAdapter.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is the TextView built by MailSuffixAdapter.getView. Its text
                        // replaces the username, which fires this watcher again, and the keyboard
                        // moves to the password field.
                        if (view instanceof TextView) {
                            CharSequence text = ((TextView) view).getText();
                            if (text != null) {
                                usernameInput.setText(text);
                                InputUtils.showKeyboard(passwordInput);
                            }
                        }
                    }
                });
                usernameInput.setThreshold(1);
                usernameInput.setAdapter(suggestAdapter);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Once the adapter exists, it is attached again after every change.
            if (suggestAdapter != null) {
                usernameInput.setAdapter(suggestAdapter);
            }
            // Depends only on hideClear and emptiness, not on focus, unlike the rule in
            // onFocusChange.
            clearUsernameButton.setVisibility(params.hideClear || TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);

            if (params.inputChangedCallback != null) {
                params.inputChangedCallback.call();
            }
        }
    };

    /**
     * Any password edit re-evaluates the login button, shows or hides the clear button and clears
     * the error.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearPasswordButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            // A null message clears the displayed error and also calls emailChangedCallback with
            // null.
            onPasswordVerifyFailure(null);
        }
    };


    /**
     * Consumes only the IME GO action from the password field and returns false for everything
     * else. Unlike the login button, this path sends no statistics event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.mail_login_password) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitLogin();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless both fields are non-empty. A username without '@' gets the fixed mail
     * domain appended and is written back into the field before submitting. For example, "abc" is
     * submitted as "abc" plus that domain, while "abc@x" is sent unchanged.
     */
    private void submitLogin() {
        String email = String.valueOf(usernameInput.getText());
        String password = String.valueOf(passwordInput.getText());
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            if (!email.contains("@")) {
                email = email +"@163.com";
                usernameInput.setText(email);
            }
            listener.submit(email, password);
        }
    }
}
