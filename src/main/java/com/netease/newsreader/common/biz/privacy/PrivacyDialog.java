/*
 * Full-screen privacy dialog whose text links to the privacy policy and service terms pages, with
 * two buttons. Both buttons store the agreement flag and then tell PrivacyManager to run callbacks
 * for the host activity. Only the positive button also sends an agreement request.
 */
package com.netease.newsreader.common.biz.privacy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.constants.RequestFactory;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.JsonBodyRequest;
import com.netease.res.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 用户隐私弹窗
 */
public class PrivacyDialog extends BaseDialogFragment2 implements View.OnClickListener {

    /**
     * Root of the step-one layout; when it is missing, no text or buttons are bound.
     */
    private View step1View;

    @Override
    protected void configureWindow(@NonNull Window window) {
        super.configureWindow(window);
        // A 0.4 dim with FLAG_DIM_BEHIND darkens the screen behind the dialog.
        window.setDimAmount(0.4f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        // Fills the screen; the layout decides where the content sits.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.biz_privacy_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindStep1(view);
    }

    private void bindStep1(View view) {
        step1View = ViewUtils.findView(view, R.id.privacy_dialog_step1);
        if (step1View == null) {
            return;
        }

        // The step-one string carries the bracketed titles that become clickable links.
        bindPolicyText(ViewUtils.findView(step1View, R.id.content_step1), getString(R.string.biz_privacy_dialog_content_step1));
        ViewUtils.setClickListenerById(step1View, R.id.positive_btn, this);
        ViewUtils.setClickListenerById(step1View, R.id.only_read_btn, this);
    }

    private void bindPolicyText(MyTextView textView, String source) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(source)) {
            return;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(source);

        //匹配隐私政策和服务条款
        Pattern pattern = Pattern.compile("《隐私政策》|《服务条款》");
        // Each match of either bracketed title gets its own PolicySpan. For example, text holding
        // both titles gets two spans, each keeping the matched text for onPolicyClicked.
        Matcher matcher = pattern.matcher(source);

        while (matcher.find()) {
            // Span offsets come from the original string, which matches the builder because
            // nothing has been inserted.
            sb.setSpan(new PolicySpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        //去掉点击后产生的背景色
        textView.setHighlightColor(0);

        textView.setText(sb);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onPolicyClicked(View view, String linkText) {
        Bundle info = new Bundle();
        // Passed to the web view so the page opens with this flag set to false.
        info.putBoolean("show_privacy_dialog", false);
        Context context = getContext();
        // The matched text is compared with the same literals the pattern uses to choose which
        // page to open; any other text opens nothing.
        if ("《隐私政策》".equals(linkText)) {
            CommonManager.getInstance().getWebViewManager().open(context, "https://privacy.news.example/page/f2e/common/privacy/index.html", Core.getContext().getString(R.string.biz_pc_account_account_wangyi_privacy), info);
        } else if ("《服务条款》".equals(linkText)) {
            CommonManager.getInstance().getWebViewManager().open(context, "https://privacy.news.example/page/f2e/common/service/index.html", Core.getContext().getString(R.string.biz_pc_account_account_wangyi_service), info);
        }
    }

    private void submitAgreement() {
        Request2 request = RequestFactory.buildProductRequest();
        // A null request means no agreement is sent.
        if (request == null) {
            return;
        }

        new JsonBodyRequest.JsonBodyRequestCreator<>(request).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.positive_btn) {
            // The request is sent before the flag is stored.
            submitAgreement();
            GalaxyEventSender.sendPopupWithType("用户隐私策略弹窗-同意", "栏目");
            // The flag must be stored before notifyCallbacks, which returns early unless the flag
            // is true.
            CommonConfigDefault.setPrivacyProvisionAgree(true);
            PrivacyManager.getInstance().notifyCallbacks(getActivity());
        } else if (id == R.id.only_read_btn) {
            GalaxyEventSender.sendPopupWithType("仅浏览", "栏目");
            CommonConfigDefault.setPrivacyProvisionAgree(true);
            PrivacyManager.getInstance().notifyCallbacks(getActivity());
        }
    }

    /**
     * Link span that draws its text black, underlined and fake-bold, and passes its matched text
     * to onPolicyClicked when tapped.
     */
    private class PolicySpan extends ClickableSpan {

        private String linkText;

        public PolicySpan(String linkText) {
            this.linkText = linkText;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLACK);
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(@NonNull View widget) {
            onPolicyClicked(widget, linkText);
        }
    }
}
