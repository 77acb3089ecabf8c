/*
 * Bottom dialog for entering or editing a link to publish. The link passed to `show` prefills the
 * field and retitles the dialog. A text watcher keeps the clear button and the confirm button's
 * clickable state in step with the field. On resume, a popup anchored to the field may offer the
 * clipboard text. Confirm checks the text with `UrlValidator`, hands it to the target
 * `ReaderPublishFragment` and dismisses. A guide line from server config can open a help URL.
 */
package com.netease.nr.biz.reader.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.KeyboardUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomDialogFragment;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.reader.common.widgets.popup.ReaderTipPopup;

public class ReaderPublishAddDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private MyTextView closeView;
    private MyTextView confirmView;
    private MyEditText linkEditText;
    private ImageView clearView;

    private String link;
    /**
     * Separates the first `onResume`, which asks `UrlValidator.isCurrentUrlValid`, from later
     * ones, which compare the clipboard with the field.
     */
    private boolean firstResume = true;
    private ReaderTipPopup suggestionDialog;

    private static ReaderPublishAddDialog newInstance() {
        return new ReaderPublishAddDialog();
    }

    /**
     * The caller becomes the target fragment, which is how `onClick` returns the confirmed link to
     * a `ReaderPublishFragment`.
     */
    public static void show(Fragment from, String link) {
        ReaderPublishAddDialog addDialog = ReaderPublishAddDialog.newInstance();
        addDialog.setLink(link);
        addDialog.setTargetFragment(from, 0);
        addDialog.showInActivity(from.getActivity());
    }

    private void setLink(String link) {
        this.link = link;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.y9, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeView = view.findViewById(R.id.br);
        confirmView = view.findViewById(R.id.bs);
        MyTextView titleView = view.findViewById(R.id.bt);
        linkEditText = view.findViewById(R.id.ab3);
        clearView = view.findViewById(R.id.lq);
        bindPublishGuide(view);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        KeyboardUtils.showSoftInput(linkEditText);
        linkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once any text is present, the clipboard suggestion is closed. Both branches
                // refresh the confirm button, since its state depends on the field being
                // non-empty.
                if (s.length() > 0) {
                    if (suggestionDialog != null && suggestionDialog.isShowing()) {
                        suggestionDialog.dismiss();
                    }
                    clearView.setVisibility(View.VISIBLE);
                    updateConfirmState();
                } else {
                    clearView.setVisibility(View.GONE);
                    updateConfirmState();
                }
            }
        });
        // The prefill runs after the watcher is attached, so it shows the clear button and enables
        // confirm through `afterTextChanged`. The cursor is placed at the end of the prefilled
        // link.
        if (!TextUtils.isEmpty(link)) {
            linkEditText.setText(link);
            linkEditText.setSelection(link.length());
            titleView.setText("编辑链接");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldShowSuggestion(firstResume)) {
            // The suggestion is shown 200 ms later, posted on the edit text, rather than directly
            // inside `onResume`.
            linkEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSuggestionDialog();
                }
            }, 200L);
        }
        // The flag is cleared only after the check above, so only the first resume uses the
        // first-resume branch.
        if (firstResume) {
            firstResume = false;
        }
    }

    private void bindPublishGuide(View view) {
        if (view == null) {
            return;
        }
        MyTextView publishGuideView = view.findViewById(R.id.avm);
        ServerConfigManager2 manager2 = ServerConfigManager2.getInstance();
        YueDuJiaPublishGuide.YueDuJiaPublishGuideBean publishGuideBean = manager2.getYueduJiaPublishGuide();
        // The guide line is made INVISIBLE, keeping its space, when there is no server bean or its
        // digest is empty. Otherwise its skip URL is stored as the view tag for `onClick`.
        if (publishGuideBean != null) {
            MyTextView publishTitleView = view.findViewById(R.id.avn);
            publishTitleView.setText(publishGuideBean.getTitle());
            String digest = publishGuideBean.getDigest();
            if (!TextUtils.isEmpty(digest)) {
                publishGuideView.setText(digest);
                publishGuideView.setOnClickListener(this);
                publishGuideView.setTag(publishGuideBean.getSkipUrl());
            } else {
                publishGuideView.setVisibility(View.INVISIBLE);
            }
        } else {
            publishGuideView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeManager, View container) {
        super.onApplyTheme(themeManager, container);
        if (container == null) {
            return;
        }
        MyTextView titleView = container.findViewById(R.id.bt);
        MyTextView publishTitleView = container.findViewById(R.id.avn);
        MyTextView publishGuideView = container.findViewById(R.id.avm);
        View bottomMargin = container.findViewById(R.id.a6v);
        View header = container.findViewById(R.id.ao);
        View guideTop = container.findViewById(R.id.v1);
        // Confirm colours are reapplied on a theme change because they depend on the current text,
        // not only on the theme.
        updateConfirmState();
        CommonManager.getInstance().getDeviceManager().setViewBackground(header, R.color.sx);
        CommonManager.getInstance().getDeviceManager().setViewBackground(guideTop, R.color.sx);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(closeView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setEditTextHintColor(linkEditText, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setEditTextColor(linkEditText, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(publishTitleView, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(publishGuideView, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(publishGuideView, 0, 0, R.drawable.ac5, 0);
        CommonManager.getInstance().getDeviceManager().setViewBackground(bottomMargin, R.color.tb);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(clearView, R.drawable.a44);

    }


    /**
     * On later resumes the popup appears only if the clipboard holds a valid URL that differs from
     * the field. For example, returning with the already-typed URL still on the clipboard shows
     * nothing.
     */
    private boolean shouldShowSuggestion(boolean firstResume) {
        if (firstResume) {
            return UrlValidator.isCurrentUrlValid();
        } else {
            String clipUrl = ClipboardHelper.getInstance().getText();
            return UrlValidator.isValidUrl(clipUrl) && !clipUrl.equals(getLink());
        }
    }

    private void showSuggestionDialog() {
        String clipUrl = ClipboardHelper.getInstance().getText();
        // The popup is built once and reused, with only its text updated. Its click inserts the
        // clipboard text as read at click time, which then hides the popup through the watcher as
        // well.
        if (suggestionDialog == null) {
            suggestionDialog = new ReaderTipPopup.Builder(getActivity()).setLayoutId(R.layout.yb)
                    .setText(clipUrl)
                    .setListener(new ReaderTipPopup.ClickListener() {
                        @Override
                        public void onClick() {
                            CharSequence content = ClipboardHelper.getInstance().getText();
                            linkEditText.setText(content);
                            suggestionDialog.dismiss();
                        }
                    })
                    .build();
        } else {
            suggestionDialog.setText(clipUrl);
        }
        suggestionDialog.showAt(linkEditText, 0);
        suggestionDialog.applyTheme2();
    }


    /**
     * Auto-dismiss is cancelled and the popup is closed before teardown so it does not outlive the
     * dialog; the reference is cleared so a later build starts fresh.
     */
    @Override
    public void onDestroy() {
        if (suggestionDialog != null) {
            suggestionDialog.cancelAutoDismiss();
            if (suggestionDialog.isShowing()) {
                suggestionDialog.dismiss();
            }
            suggestionDialog = null;
        }
        super.onDestroy();
    }

    private void updateConfirmState() {
        if (confirmView == null) {
            return;
        }
        // Confirm is clickable whenever the text is non-empty. URL validity is checked only when
        // it is pressed.
        boolean canBeClicked = !TextUtils.isEmpty(getLink());
        confirmView.setClickable(canBeClicked);
        CommonManager.getInstance().getDeviceManager().setTextColor(confirmView, canBeClicked ? R.color.sq : R.color.sr);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.br:
                dismiss();
                break;
            case R.id.bs:
                GalaxyEventSender.sendPublish("完成");
                // An invalid link shows a toast and keeps the dialog open. A valid link is
                // delivered only if the target is a `ReaderPublishFragment`, but the dialog is
                // dismissed either way.
                if (UrlValidator.isValidUrl(getLink())) {
                    if (getTargetFragment() instanceof ReaderPublishFragment) {
                        ((ReaderPublishFragment) getTargetFragment()).setLinkUrl(getLink());
                    }
                    dismiss();
                } else {
                    ToastHelper.showText(getActivity(), "请输入正确的链接格式");
                }
                break;
            case R.id.lq:
                clearLink();
                break;
            case R.id.avm:
                // The tag holds the skip URL stored by `bindPublishGuide`.
                NewsJumper.openUrl(getActivity(), (String) v.getTag());
                break;
        }
    }

    private void clearLink() {
        if (linkEditText == null) {
            return;
        }
        linkEditText.setText("");
    }

    /**
     * Never returns null: an empty string stands in for a missing view or text, so callers can
     * test emptiness or validity directly.
     */
    private String getLink() {
        if (linkEditText == null) {
            return "";
        }
        if (linkEditText.getText() == null) {
            return "";
        }
        return linkEditText.getText().toString();
    }

}
