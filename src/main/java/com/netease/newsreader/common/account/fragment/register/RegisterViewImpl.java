/*
 * Builds and drives the registration screen's widgets. It embeds a PhoneLoginViewImpl configured
 * with registration titles and button texts, and adds an agreement checkbox, a tip bubble and a
 * text line whose two phrases are clickable links. A BackgroundBinder hides the keyboard on
 * background taps. setPresenter must run before any link is tapped, because the link spans call
 * the presenter. attachView binds the widgets and hands the root to the embedded form and the
 * binder, refresh re-applies theme colors and rebuilds the agreement text, and finishWithResult
 * reports back to the host activity.
 */
package com.netease.newsreader.common.account.fragment.register;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.account.anim.InputUtils;
import com.netease.newsreader.common.account.ui.background.BackgroundBinder;
import com.netease.newsreader.common.account.ui.background.ClickHolder;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginContract;
import com.netease.newsreader.common.account.phonelogin.PhoneLoginViewImpl;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.resource.R;
import com.netease.router.func.Func0;

class RegisterViewImpl implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterContract.RegisterView {
    private View rootView;
    private Fragment fragment;
    private FragmentActivity activity;
    /**
     * The embedded phone-login form; the presenter reaches it through getPhoneRegisterPresenter to
     * show errors and loading.
     */
    private PhoneLoginContract.PhoneLoginView phoneRegisterPresenter;
    private MyCheckBox agreeBox;
    private MyTextView agreeText;
    private MyTextView tipView;

    private RegisterContract.RegisterPresenter presenterListener;
    private BackgroundBinder hideKeyboardPresenter;

    RegisterViewImpl(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached. The activity is read once here, and getContext,
        // used just below, returns it.
        this.activity = this.fragment.getActivity();
        PhoneLoginContract.ViewConfig viewConfig = new PhoneLoginContract.ViewConfig();
        viewConfig.title = getContext().getString(R.string.biz_pc_account_account_login_to_register);
        viewConfig.secondTitle = null;
        viewConfig.loginText = getContext().getString(R.string.biz_pc_account_register_start_register_text);
        viewConfig.loadingText = getContext().getString(R.string.biz_pc_account_register_loading_text);
        // The callback handed to the embedded form only sends an analytics event and returns null.
        viewConfig.loginCallback = new Func0<Void>() {
            @Override
            public Void call() {
                GalaxyEventSender.sendLogin("手机号注册", "");
                return null;
            }
        };
        viewConfig.showKeyboard = true;
        this.phoneRegisterPresenter = new PhoneLoginViewImpl(getContext(), viewConfig);

        ClickHolder clickHolder = new ClickHolder();
        // Hides the soft keyboard for the view that currently has focus in the activity.
        clickHolder.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideKeyboard(activity.getCurrentFocus());
            }
        };
        hideKeyboardPresenter = new BackgroundBinder(clickHolder);
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenterListener = presenter;
        // The same presenter also serves the embedded form, which works because RegisterPresenter
        // extends PhoneLoginContract.Presenter.
        phoneRegisterPresenter.setPresenter(presenterListener);
    }

    @Override
    public void attachView(View rootView) {
        // Order matters: widgets must be bound before the listeners and the agreement text use
        // agreeBox, rootView and agreeText.
        this.rootView = rootView;
        bindViews(rootView);
        bindListeners();
        renderAgreementText();
        phoneRegisterPresenter.attachView(rootView);
        hideKeyboardPresenter.setRootView(rootView);
    }

    private void bindListeners() {
        agreeBox.setOnCheckedChangeListener(this);
        // The cover view over the checkbox takes the taps, and onClick toggles the box.
        rootView.findViewById(R.id.agree_box_cover_view).setOnClickListener(this);
    }

    private void bindViews(View rootView) {
        agreeBox = rootView.findViewById(R.id.phone_register_agree_box);
        agreeText = rootView.findViewById(R.id.phone_register_agree_tv);
        tipView = rootView.findViewById(R.id.phone_register_tip_view);
    }

    @Override
    public void refresh() {
        phoneRegisterPresenter.refresh();
        hideKeyboardPresenter.applyBackgrounds();
        ThemeManager.getInstance().setTextColor(tipView, R.color.milk_Text);
        ThemeManager.getInstance().setViewBackground((View) tipView, R.drawable.account_login_bubble_arrow_top);
        ThemeManager.getInstance().setCheckBoxDrawable(agreeBox, R.drawable.account_phone_register_checkbox);
        // Rebuilding the agreement text here gives the link spans the current theme color.
        renderAgreementText();
    }

    @Override
    public Context getContext() {
        return activity;
    }


    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agree_box_cover_view) {
            // Flipping the box fires onCheckedChanged, which hides the tip when the box becomes
            // checked.
            agreeBox.setChecked(!agreeBox.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking hides the tip. Unchecking leaves it hidden until showAgreeTip runs again.
        if (buttonView == agreeBox && isChecked) {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    // character ranges of the two links inside the agreement text
    private static int termStart = 8, termEnd = termStart + 4;
    private static int privacyStart = 15, privacyEnd = privacyStart + 4;

    /**
     * The text is seven characters, a space, the four-character terms phrase, a space, one
     * character, a space and the four-character privacy phrase. That puts terms at 8 to 11 and
     * privacy at 15 to 18, and the exclusive ends 12 and 19 match termEnd and privacyEnd. Changing
     * any piece of this text means moving those ranges.
     */
    private void renderAgreementText() {
        StringBuilder content = new StringBuilder("我已阅读并同意")
                .append(" ").append("服务条款").append(" ")
                .append("和").append(" ").append("隐私政策");

        SpannableString ss = new SpannableString(content);
        setLinkSpans(ss);
        applyLinkColor(ss, ThemeManager.getInstance().getThemeColorRes(getContext(), R.color.milk_Red));

        agreeText.setText(ss);
        // LinkMovementMethod lets the ClickableSpans receive taps.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLinkSpans(SpannableString ss) {
        if (ss == null) {
            return;
        }
        // Both spans turn off underlining and forward taps to the presenter, so presenterListener
        // must be set by the time a link is tapped.
        ClickableSpan termSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                presenterListener.openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                presenterListener.openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(termSpan, termStart, termEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void applyLinkColor(SpannableString ss, @ColorRes int colorRes) {
        // Stops before coloring when agreeText is not bound or CollectionUtils reports the theme
        // color list as empty, leaving the links without their color spans.
        if (ss == null || agreeText == null) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(ThemeManager.getInstance().getColorStateList3(getContext(), colorRes))) {
            return;
        }
        // The whole line takes the milk_black55 base color, and the two link ranges are overlaid
        // with the default color of the requested theme color.
        ThemeManager.getInstance().setTextColor(agreeText, R.color.milk_black55);
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(ThemeManager.getInstance().getColorStateList3(getContext(), colorRes).getDefaultColor());
        ForegroundColorSpan termColor = new ForegroundColorSpan(ThemeManager.getInstance().getColorStateList3(getContext(), colorRes).getDefaultColor());
        ss.setSpan(privacyColor, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(termColor, termStart, termEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public boolean isAgreed() {
        return agreeBox.isChecked();
    }

    @Override
    public void showAgreeTip() {
        // Closes the keyboard and shows the tip bubble, which checking the box hides again.
        InputUtils.hideKeyboard(activity.getCurrentFocus());
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        // Release is delegated to the embedded form.
        phoneRegisterPresenter.release();
    }

    @Override
    public PhoneLoginContract.PhoneLoginView getPhoneRegisterPresenter() {
        return phoneRegisterPresenter;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return activity;
    }

    @Override
    public void finishWithResult(boolean isSucceed) {
        // True gives RESULT_OK and false RESULT_CANCELED; the activity finishes either way.
        activity.setResult(isSucceed ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
