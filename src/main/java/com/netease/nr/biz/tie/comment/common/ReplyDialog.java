/*
 * Shows a full-screen reply dialog whose bottom input layout lets the user type a comment, insert
 * emoji, attach pictures, pick topics and toggle a checkbox, then submit through a ReplyCallback.
 * Setters, usually called by ReplyDialogBuilder, must run before onCreateDialog, which inflates
 * the views, wires listeners and applies the theme. panelState records whether the emoji (1),
 * picture (2) or keyboard (3) panel is active, and switchPanel coordinates button selection, the
 * CommentInputView, the window's soft input mode and delayed Handler steps. A "[*mySupport*]"
 * prefix in the edit text carries an image span and is removed from text read back by
 * getReplyContent.
 */
package com.netease.nr.biz.tie.comment.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountBindPhoneArgs;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.input.PicsSelectManager;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.input.emoji.FrequentEmojiHelper;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.vote.ForbidCaretSelectEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论对话框
 */
public class ReplyDialog extends DialogFragment implements TextWatcher, View.OnClickListener, View.OnKeyListener, MyEditText.ClickBackListener, CommentTopicsView.OnTagClickListener, CommentInputView.CommentInputListener {


    /**
     * Created in initViews on top of inputLayout; later callers null-check it before showing or
     * hiding its emoji and picture areas.
     */
    protected CommentInputView inputPanel;

    protected FragmentActivity activity;

    private InputUIParams params;

    private ReplyCallback callback;

    /**
     * Chooses submit rules: the value 6 makes isContentValid demand text even when pictures are
     * attached.
     */
    protected int replyType = 0;
    private CheckBox anonymousCheckBox;

    private FrameLayout container;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Last keyboard height passed to ConfigDefault; compared so the same height is not saved again
     * on every layout pass.
     */
    private int softInputHeight;
    /**
     * Captured once in onCreateDialog; updateKeyboardHeight subtracts the visible frame's bottom
     * from it.
     */
    private int screenHeight;

    /**
     * Filled by findViewCached; a null lookup is stored as well, and since get then returns null
     * the next call searches rootView again.
     */
    protected SparseArray<View> viewCache = new SparseArray<>();

    private View rootView;
    private View dialogBody;

    /**
     * Set in initViews when the display theme is 3; picks night resources in onApplyTheme
     * separately from the applier's own night flag.
     */
    private boolean isDarkTheme = false;

    // current panel 1:emoji 2:pic 3:keyboard
    private int panelState = 3;

    /**
     * Reused by updateKeyboardHeight on each layout pass rather than allocating a new Rect.
     */
    Rect visibleRect = new Rect();

    /**
     * onClick ignores a second click on the same view that arrives within 300 ms.
     */
    private ViewClickThrottle clickGuard = new ViewClickThrottle(300L);

    // 底部输入面板控制
    private ViewGroup inputLayout;
    /**
     * Configures the bottom panel and, on each text change, refreshes topics through
     * updateForText.
     */
    private CommentInputPanelHelper inputHelper;

    /**
     * Initial values handed in by the builder; setupInputLayout reads them only once, so changing
     * them after the dialog is created has no visible effect.
     */
    private String content, spanTag, hint;
    private boolean checked;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initViews must run before onApplyTheme, because theming reads anonymousCheckBox,
        // inputLayout and the cached views that initViews creates.
        Dialog dialog = new Dialog(getActivity(), R.style.ez);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        if (getActivity() != null && getActivity() instanceof FragmentActivity) {
            activity = (FragmentActivity) getActivity();
        }
        screenHeight = ScreenUtils.getScreenHeight(activity);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.iv, null);
        if (rootView != null) {
            dialog.setContentView(rootView);
            // findViewCached resolves against rootView, so rootView must be assigned before
            // initViews and everything it calls.
            initViews(rootView);
        }
        if (null != dialog.getWindow()) {
            applyWindowParams(dialog.getWindow());
        }
        onApplyTheme(CommonManager.getInstance().getDeviceManager(), rootView);
        return dialog;
    }

    /**
     * Makes the window fill the screen, anchored at the top; protected so a subclass can adjust
     * the window differently.
     */
    protected void applyWindowParams(@NonNull Window window) {
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.alpha = 1.0f;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(R.color.y2);
        window.setWindowAnimations(R.style.s5);
    }

    /**
     * setupInputLayout must run first because CommentInputView is built on the inputLayout it
     * inflates; the global layout listener registered here is removed in releaseResources.
     */
    private void initViews(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.b16);
        dialogBody = rootView.findViewById(R.id.ao7);
        isDarkTheme = params.getDisplayTheme() == 3;
        setupInputLayout(container);
        inputPanel = new CommentInputView(activity, inputLayout, params, replyType, this);
        layoutListener = new GlobalLayoutListener();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        bindTouchListeners();
    }

    /**
     * Attaches the input layout to the container, then seeds the edit text from content and hint,
     * and sets the visibility of the picture, emoji, frequent-emoji, topic and checkbox controls
     * from params.
     */
    private void setupInputLayout(ViewGroup container) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        inputLayout = (ViewGroup) factory.inflate(R.layout.l5, container, false);
        container.addView(inputLayout);

        inputHelper = new CommentInputPanelHelper(inputLayout);
        inputHelper.setupPanel(params, this, this);

        EditText editText = (EditText) findViewCached(R.id.no);
        if (editText instanceof MyEditText) {
            // The back-click listener is registered only when DeviceStateUtils.isRestricted() is
            // false; onClickBack then dismisses the dialog.
            if(!DeviceStateUtils.isRestricted()){
                ((MyEditText) editText).setClickBackListener(this);
            }
        }
        editText.addTextChangedListener(this);
        editText.setOnKeyListener(this);
        // Goes through setReplyText so emoji tags in the initial draft become spans and a leading
        // support tag gets its icon back.
        setReplyText(content);
        editText.setHint(hint);
        // Puts the cursor after the initial draft, for example at index 2 for "hi"; an empty or
        // null draft leaves it at 0.
        editText.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());

        View send = findViewCached(R.id.o5);
        send.setOnClickListener(this);
        // Only the initial state; refreshSubmitState re-evaluates the send button whenever the
        // text or the pictures change.
        send.setEnabled(!TextUtils.isEmpty(content));

        View picButton = findViewCached(R.id.arn);
        ViewUtils.setVisibleIf(picButton, params.isPicSelectorEnable());
        picButton.setOnClickListener(this);
        // Shows how many pictures are already selected in PicsSelectManager and refreshes the send
        // button, which also counts pictures.
        updatePicBadge(true);

        View emojiButton = findViewCached(R.id.vg);
        ViewUtils.setVisibleIf(emojiButton, params.isEmojiSelectorEnable());
        emojiButton.setOnClickListener(this);

        // The new-sticker dot shows only while EmojiManager has an active notice and the emoji
        // selector is enabled; onEmojiButtonClicked hides it.
        boolean isEmojiNewStickerHint = EmojiManager.getInstance().hasActiveNotice() && params.isEmojiSelectorEnable();
        ImageView stickerActiveHint = (ImageView) findViewCached(R.id.vf);
        stickerActiveHint.setVisibility(isEmojiNewStickerHint ? View.VISIBLE : View.GONE);

        ViewUtils.setVisibleIf(findViewCached(R.id.mu), isAnonymousOptionShown());
        inputHelper.setFrequentEmojiVisibility(params.isEmojiSelectorEnable() ? View.VISIBLE : View.GONE);
        inputHelper.setTopicsVisibility(params.isTopicsEnable() ? View.VISIBLE : View.GONE);


        anonymousCheckBox = (CheckBox) findViewCached(R.id.nx);
        View cbContainer = findViewCached(R.id.ny);
        anonymousCheckBox.setChecked(checked);

        ViewUtils.setVisibleIf(anonymousCheckBox, params.isCheckBoxEnable());
        ViewUtils.setVisibleIf(cbContainer, params.isCheckBoxEnable());
        // Shown when the checkbox is enabled or the favorite emoji list is full.
        ViewUtils.setVisibleIf(findViewCached(R.id.ms), params.isCheckBoxEnable() || FrequentEmojiHelper.isFavoriteListFull() );
        // Without span-tag mode, a null or empty spanTag gives the checkbox its label; a non-empty
        // one hides the checkbox and its container and shows the frequent-emoji row instead,
        // hiding b18 too when emoji are disabled.
        if (params.isCheckBoxEnable() && !params.isEditTextShowSpanTag()) {
            if (TextUtils.isEmpty(spanTag)) {
                anonymousCheckBox.setText(R.string.sa);
            } else {
                ViewUtils.gone(anonymousCheckBox);
                ViewUtils.gone(cbContainer);
                ViewUtils.show(findViewCached(R.id.nt));
                if(!params.isEmojiSelectorEnable()){
                    ViewUtils.gone(findViewCached(R.id.b18));
                }
            }
        }

        // In span-tag mode the checkbox gets a different label, and a dialog opened already
        // checked inserts the support icon immediately.
        if (params.isEditTextShowSpanTag()) {
            anonymousCheckBox.setText(R.string.s_);
            if (checked) {
                showSupportIcon(editText, callback != null ? callback.getSupportIcon() : null);
            }
        }
        // Forwards touches on the surrounding container to the checkbox so the whole row toggles
        // it.
        cbContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return anonymousCheckBox.dispatchTouchEvent(event);
            }
        });
        // While isAnonymousLocked is true every touch is consumed so the box cannot change; the
        // toast is shown only on ACTION_DOWN, giving one toast per gesture.
        anonymousCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isAnonymousLocked()) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        ToastHelper.showToast(ToastHelper.makeToast(activity, activity.getString(R.string.sb), 0));
                    }
                    return true;
                }
                return anonymousCheckBox.onTouchEvent(event);
            }
        });
        // Reports the new state to the callback first; only in span-tag mode does it then add or
        // remove the support icon in the text.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cast is unconditional, so in this listener the reply field must be a
                // ForbidCaretSelectEditText.
                ForbidCaretSelectEditText editText = (ForbidCaretSelectEditText) findViewCached(R.id.no);
                if (editText == null) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                callback.onCheckedChanged2(isChecked);

                if (!params.isEditTextShowSpanTag()){
                    return;
                }

                if (isChecked) {
                    showSupportIcon(editText, callback.getSupportIcon());
                } else {
                    removeSupportIcon(editText);
                }
            }
        });


    }

    // 跟贴显示supperIcon
    private void showSupportIcon(EditText editText, Drawable drawable) {
        // Inserts the support tag at index 0 unless the text already starts with it; text such as
        // "a[*mySupport*]" (tag at index 1) gets a second copy at the front.
        if (editText == null || editText.getContext() == null || drawable == null) return;
        String supporTag = "[*mySupport*]";
        SpannableStringBuilder addSpan = new SpannableStringBuilder(supporTag);
        Editable editable = editText.getText();
        if (editable.toString().indexOf(supporTag) != 0) {
            editable.insert(0, addSpan);
        }
        // An ImageSpan already covering the tag means the icon is present, so a repeat call
        // returns early and neither resets the caret range nor moves the cursor.
        ImageSpan[] imageSpans = editable.getSpans(0, supporTag.length(), ImageSpan.class);
        if (imageSpans.length > 0) {
            return;
        }
        // 调整可能存在的位置和大小
        int width = 34;
        // Bounds are 34×15 dp, shifted down by the paint descent plus 10 px; with density 2 and
        // descent 5 this gives (0, 15, 68, 45).
        int height = 15;
        int base = 10;
        drawable.setBounds(0, (int) editText.getPaint().descent() + base
                , (int) (editText.getContext().getResources().getDisplayMetrics().density * width)
                , (int) (editText.getContext().getResources().getDisplayMetrics().density * height) + (int) editText.getPaint().descent() + base);
        editable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, addSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the span-bearing Editable back on the field and then moves the cursor to the end,
        // after the tag.
        editText.setText(editable);
        // Covers characters 0 to 13, the tag's length, so the caret cannot be placed inside the
        // tag.
        if (editText instanceof ForbidCaretSelectEditText) {
            ((ForbidCaretSelectEditText) editText).setForbidRange(0, supporTag.length());
        }
        editText.setSelection(editText.getText().length());
    }

    // 移除支持图标
    private void removeSupportIcon(EditText editText) {
        // Turns off the caret restriction first, then strips the tag and drops its span by setting
        // plain text.
        if (editText == null || editText.getContext() == null) return;
        String supporTag = "[*mySupport*]";
        Editable editable = editText.getText();
        if (editText instanceof ForbidCaretSelectEditText) {
            ((ForbidCaretSelectEditText) editText).setForbidSelectEnable(false);
        }
        //移除文字
        if (CollectionUtils.isNotEmpty(editable.toString()) && editable.toString().startsWith(supporTag)) {
            // String.replace removes every occurrence of the tag, not only the leading one.
            editText.setText(editable.toString().replace(supporTag, ""));
        }
        editText.setSelection(editText.getText().length());
    }

    private boolean hasSupportIcon(EditText editText, CharSequence content) {

        // Empty or null content, or a null field, never counts as carrying the icon.
        if (!CollectionUtils.isNotEmpty(content) || editText == null) {
            return false;
        }
        // This is true only for a ForbidCaretSelectEditText whose isForbidSelectEnable() is true and whose
        // content begins with the tag. Shorter content returns false before substring is called.
        if (editText instanceof ForbidCaretSelectEditText && ((ForbidCaretSelectEditText) editText).isForbidSelectEnable()) {
            String supporTag = "[*mySupport*]";
            String text = content.toString();
            if (supporTag.length() > content.toString().length()) return false;
            if (text.substring(0, supporTag.length()).equals(supporTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Locked only when the profile is anonymous, the user is a logged-in expert, the checkbox is
     * enabled and span-tag mode is off.
     */
    private boolean isAnonymousLocked() {
        return CommonManager.getInstance().getProfileManager().getData().isAnonymous() &&
                ExpertUtils.isLoggedInExpert() && params.isCheckBoxEnable()
                && !params.isEditTextShowSpanTag();
    }

    /**
     * Looks up an id once under rootView and stores the result in viewCache.
     */
    private View findViewCached(int id) {
        View cache = viewCache.get(id);
        if (cache == null) {
            cache = rootView.findViewById(id);
            viewCache.append(id, cache);
        }
        return cache;
    }

    /**
     * A press on dialogBody, the area outside the input layout, dismisses the dialog and consumes
     * the gesture; other actions pass through.
     */
    private void bindTouchListeners() {
        dialogBody.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissSafely();
                } else {
                    return false;
                }
                return true;
            }
        });
        View input = findViewCached(R.id.no);
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches to the keyboard panel on press but returns false so the EditText still
                // handles the touch and places its cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchPanel(3);
                }
                return false;
            }
        });
    }


    // 键盘收起
    private void hideKeyboard() {
        if(getContext() == null){
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view; with no focused view the keyboard is
        // left as it is.
        if (inputMethodManager != null && getDialog() != null && getDialog().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
        }
    }

    // 打开键盘
    private void showKeyboard() {
        if(getContext() == null){
            return;
        }
        InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            // toggleSoftInput flips the keyboard's state instead of forcing it open, and the
            // HIDE_IMPLICIT_ONLY flag applies when it is hiding.
            m.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Both dismiss paths release resources before the fragment is torn down.
     */
    @Override
    public void dismiss() {
        releaseResources();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        releaseResources();
        super.dismissAllowingStateLoss();
    }

    /**
     * Hides the keyboard while focus still exists, reports the draft with the support tag removed,
     * detaches the layout listener (using the non-deprecated call above SDK 16) and drops pending
     * messages so delayed deletes or panel changes cannot run after dismissal.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void releaseResources() {
        hideKeyboard();
        if (null != callback) {
            callback.onDraftChanged(getReplyContent());
        }
        if (rootView != null) {
            if (Build.VERSION.SDK_INT > 16) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                //noinspection deprecation
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Converts emoji tags into spans, replaces the field's text, restores the support icon when
     * the text qualifies, and moves the cursor to the end of s.
     */
    public void setReplyText(CharSequence s) {
        EditText replyEdit = (EditText) findViewCached(R.id.no);
        if (replyEdit == null) {
            return;
        }
        if (EmojiUtils.hasEmojiTag(s)) {
            s = EmojiManager.getInstance().toSpannable(s);
        }
        replyEdit.setText(s);

        if (hasSupportIcon(replyEdit, s)) {
            showSupportIcon(replyEdit, callback != null ? callback.getSupportIcon() : null);
        }

        if (!TextUtils.isEmpty(s)) {
            replyEdit.setSelection(s.length());
        }
    }


    /**
     * The cast means the view with id nt must be a CommentFrequentEmojiView.
     */
    private boolean isAnonymousOptionShown() {
        return params.isCheckBoxEnable() || ((CommentFrequentEmojiView) inputLayout.findViewById(R.id.nt)).hasFrequentEmojis();
    }

    /**
     * The emoji and picture buttons toggle: if their image view is already selected (set in
     * switchPanel) the keyboard comes back, otherwise that panel opens.
     */
    @Override
    public void onClick(View v) {
        if (clickGuard.isRepeatClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.o5: {
                submitReply();
                break;
            }
            case R.id.vg: {
                View vg = findViewCached(R.id.ve);
                if (vg.isSelected()) {
                    focusInput();
                } else {
                    onEmojiButtonClicked();
                }
            }break;
            case R.id.arn: {
                View arn = findViewCached(R.id.arl);
                if (arn.isSelected()) {
                    focusInput();
                } else {
                    onPicButtonClicked();
                }
            }break;
        }
    }

    /**
     * Checks run in order: network, content validity, length, login, phone binding; only when all
     * pass does the callback receive the reply. Invalid content shakes the input field instead.
     */
    private void submitReply() {
        if (!NetworkUtils2.isConnected()) {
            ToastHelper.showTextRes(activity, R.string.acs);
            return;
        }
        String content = getReplyContent();
        if (isContentValid(content)) {

            // Length is measured without the support tag: "a" with no pictures is rejected, "a"
            // with one selected picture passes, and more than 1000 characters is rejected.
            if (content.length() < 2 && PicsSelectManager.getResultPics().isEmpty() && !hasPendingPics()) {
                ToastHelper.showTextRes(activity, R.string.a1e);
                return;
            } else if (content.length() > 1000) {
                ToastHelper.showTextRes(activity, R.string.a1c);
                return;
            }
            if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                hideKeyboard();
                AccountLoginArgs args = new AccountLoginArgs()
                        .galaxyLoginPageFrom("发跟贴")
                        .checkBindMobileStatus(false)
                        .titleText(activity.getString(R.string.abb));
                AccountRouter.startLogin(activity, args, new LoginOptions().setSelected(true));
                return;
            }
            // needBindPhone returns true when binding is required, so submission stops here;
            // binding starts only if the user confirms.
            if (CommentUtils.needBindPhone(activity, new CommentUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    AccountRouter.startBindPhone(activity,
                            new AccountBindPhoneArgs()
                                    .bindFrom("bind_from_comment")
                                    .bindGalaxyFrom("跟贴绑定手机号"));
                }
            })) {
                hideKeyboard();
                return;
            }
            boolean anonymous = anonymousCheckBox.isChecked();
            if (null != callback) {
                // The ArrayList copy keeps the callback's list intact because clearPicBadge clears
                // PicsSelectManager's result list right afterwards.
                callback.onReplySubmit(content, anonymous, new ArrayList<>(PicsSelectManager.getResultPics()));
            }
            clearPicBadge();
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.o);
            findViewCached(R.id.no).startAnimation(animation);
        }
    }

    /**
     * Apart from reply type 6, a reply is valid with text, with selected pictures, or with a
     * selected sticker in the input panel.
     */
    public boolean isContentValid(String content) {
        // this reply type needs text, pictures alone are not enough
        if (replyType == 6) {
            return !TextUtils.isEmpty(content);
        }
        return !TextUtils.isEmpty(content) || !PicsSelectManager.getResultPics().isEmpty() || hasPendingPics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the keyboard on resume only when the keyboard panel is active and the field
        // actually gains focus.
        if (panelState == 3 && findViewCached(R.id.no).requestFocus()) {
            showKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the keyboard panel hides the keyboard on pause; emoji or picture panels already
        // have it hidden.
        if (panelState == 3) {
            hideKeyboard();
        }
    }

    /**
     * Strips every copy of the support tag so callers see only what the user typed; the debug log
     * runs only when no tag is present.
     */
    public String getReplyContent() {
        String result = ((EditText) findViewCached(R.id.no)).getText().toString();
        if (result.contains("[*mySupport*]")) {
            return result.replace("[*mySupport*]", "");
        }

        Logger.debug("ReplyDialog", "getReplyEditContent():" + result);
        return result;
    }


    private void refreshTopics(String content) {
        inputHelper.updateForText(content, params);
    }

    /**
     * Whitespace-only text counts as empty, so "  " with no pictures or sticker disables the send
     * button.
     */
    private void refreshSubmitState() {
        if (getReplyContent().trim().length() <= 0 && PicsSelectManager.getResultPics().isEmpty()
                && !hasPendingPics()) {
            findViewCached(R.id.o5).setEnabled(false);
        } else {
            findViewCached(R.id.o5).setEnabled(true);
        }
    }

    /**
     * A sticker selected in the input panel counts as an attachment even when no picture is
     * selected.
     */
    private boolean hasPendingPics() {
        if (inputPanel != null) {
            return inputPanel.hasSelectedSticker();
        }
        return false;
    }


    /**
     * Clears the saved red-dot flag and hides the new-sticker dot before opening the emoji panel.
     */
    private void onEmojiButtonClicked() {
        ConfigDefault.setTieEmojiRedDotShouldShow(false);
        View emojiBadge = findViewCached(R.id.vf);
        ViewUtils.gone(emojiBadge);
        switchPanel(1);
    }

    /**
     * Posts onAddClick2 with a null view so the picker opens only when no pictures are selected
     * yet; with pictures already selected the panel just shows them.
     */
    private void onPicButtonClicked() {
        switchPanel(2);
        inputLayout.post(new Runnable() {
            @Override
            public void run() {
                ReplyDialog.this.onAddClick2(null);
            }
        });
    }

    /**
     * Freezes dialogBody's height first so the body does not jump while the keyboard and panels
     * swap; the weight comes back through message 5 after 500 ms. Leaving the emoji or picture
     * panel for the keyboard defers hiding it 400 ms (message 7), while message 8 at 380 ms hides
     * the input panel, so the keyboard has time to appear first.
     */
    private void switchPanel(int newState) {
        // Repeated requests for the current panel do nothing, so badge state and pending messages
        // are left alone.
        if (panelState == newState) {
            return;
        }
        unlockLayoutWeight();

        if (params.isPicSelectorEnable()) {
            View picBadge = findViewCached(R.id.arl);
            picBadge.setSelected(newState == 2);
            if (null != inputPanel) {
                // Going from picture (2) to keyboard (3) defers hiding; any other change shows or
                // hides the picture area at once.
                if (panelState == 2 && newState == 3) {
                    schedulePanelShow();
                } else {
                    inputPanel.setPicVisibility(newState == 2 ? View.VISIBLE : View.GONE);
                }
            }
        }
        if (params.isEmojiSelectorEnable()) {
            View emojiBadge = findViewCached(R.id.ve);
            emojiBadge.setSelected(newState == 1);
            if (null != inputPanel) {
                if (panelState == 1 && newState == 3) {
                    schedulePanelShow();
                } else {
                    inputPanel.setEmojiVisibility(newState == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
        if (inputPanel != null) {
            if (newState == 3) {
                handler.sendEmptyMessageDelayed(8, 380);
                showKeyboard();
            } else {
                handler.removeMessages(8);
                handler.removeMessages(7);
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                inputPanel.showView();
                hideKeyboard();
            }
        }

        handler.sendEmptyMessageDelayed(5, 500);

        // Updated last because schedulePanelShow copies the old panelState into arg1 to know which
        // panel to hide.
        panelState = newState;
    }

    /**
     * Posts message 7 with the current panelState in arg1 after 400 ms; the handler hides that
     * panel and switches the window to ADJUST_RESIZE.
     */
    public void schedulePanelShow() {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = panelState;
        handler.sendMessageDelayed(msg, 400);
    }

    /**
     * Writes the window attributes only when the mode actually changes; nothing happens before the
     * dialog exists.
     */
    public void setSoftInputMode(int mode) {
        if (getDialog() != null) {
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            if (attrs.softInputMode != mode) {
                attrs.softInputMode = mode;
                getDialog().getWindow().setAttributes(attrs);
            }
        }
    }

    /**
     * Cancels a pending restore and pins dialogBody to its current pixel height with zero weight.
     */
    private void unlockLayoutWeight() {
        handler.removeMessages(5);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogBody.getLayoutParams();
        lp.height = dialogBody.getHeight();
        lp.weight = 0;
    }

    /**
     * Gives dialogBody its weight of 1 back and requests a new layout so it again takes the
     * remaining space.
     */
    private void restoreLayoutWeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialogBody.getLayoutParams();
        lp.weight = 1;
        rootView.requestLayout();
    }

    /**
     * Keyboard height is the screen height minus the visible bottom: with 1920 and 1100 it is 820,
     * above 640, and is saved; with a bottom of 1800 the 120 px result is ignored.
     */
    private void updateKeyboardHeight() {
        visibleRect.setEmpty();
        if (rootView == null) {
            return;
        }
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        int height = screenHeight - visibleRect.bottom;
        if (height > screenHeight / 3 && softInputHeight != height) {
            ConfigDefault.setSoftInputHeight(height);
            softInputHeight = height;
        }
    }

    /**
     * Returns to the keyboard panel, then requests focus if the field does not already have it.
     */
    private void focusInput() {
        switchPanel(3);

        View input = findViewCached(R.id.no);
        if (!input.hasFocus()) {
            input.requestFocus();
        }
    }

    @Override
    public void onCloseClick2(View view) {
        updatePicBadge(true);
    }

    /**
     * With no pictures selected the picker always opens; with pictures it opens only for a real
     * tap (non-null view), so the posted call from onPicButtonClicked does not reopen it.
     */
    @Override
    public void onAddClick2(View view) {
        if (PicsSelectManager.getResultPics().isEmpty()) {
            PicsSelectManager.startPicsSelect(activity
                    , params.getPicsMaxCount(), hasPendingPics());
        } else if (view != null) {
            PicsSelectManager.startPicsSelect(activity
                    , params.getPicsMaxCount(), hasPendingPics());
        }
    }

    @Override
    public void onPicsChanged(List<PicsSelectItem> items, boolean animate) {
        updatePicBadge(true);
    }

    /**
     * Shows the selected picture count when animate is true and the count is above zero; otherwise
     * the badge is cleared and hidden. The send state is refreshed either way.
     */
    private void updatePicBadge(boolean animate) {
        TextView picsCount = (TextView) findViewCached(R.id.aro);
        int count = PicsSelectManager.getResultPics().size();
        if (animate && count > 0) {
            picsCount.setText(String.valueOf(count));
            picsCount.setVisibility(View.VISIBLE);
        } else {
            picsCount.setText("");
            picsCount.setVisibility(View.GONE);
        }
        refreshSubmitState();
    }

    /**
     * Feeds a DEL down/up pair straight to the field's key handlers so it deletes exactly as the
     * keyboard's delete key would.
     */
    private void sendDeleteKey() {
        EditText editText = (EditText) findViewCached(R.id.no);
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
    }

    /**
     * The delete entry sends a delete key; other emoji become spans, preferring a file path over
     * an image, and are inserted at the cursor.
     */
    @Override
    public void onEmojiSelected(Emoji emoji) {
        if (!params.isEmojiSelectorEnable()) {
            return;
        }
        if (emoji == null) {
            return;
        }

        String delTag = EmojiUtils.wrapWithBrackets(EmojiUtils.deleteKey);
        if (TextUtils.equals(delTag, emoji.getName())) {
            sendDeleteKey();
        } else if (!TextUtils.isEmpty(emoji.getFilePath())) {
            SpannableString span = EmojiUtils.createEmojiSpan(emoji, isDarkTheme);
            if (span == null) {
                return;
            }
            EditText et = (EditText) findViewCached(R.id.no);
            if (et == null || span.length() == 0)
                return;

            int selectionIndex = et.getSelectionStart();
            Editable text = et.getText();
            // A cursor at the end (for example 2 in "ab") or no cursor appends; only positions
            // inside the text insert.
            if (selectionIndex >= 0 && selectionIndex < text.length()) {
                text.insert(selectionIndex, span);
            } else {
                text.append(span);
            }
        } else if (!TextUtils.isEmpty(emoji.getImage())) {
            SpannableString span = EmojiUtils.createEmojiSpan(emoji, isDarkTheme);
            if (span == null) {
                return;
            }
            EditText et = (EditText) findViewCached(R.id.no);
            if (et == null || span.length() == 0)
                return;

            int selectionIndex = et.getSelectionStart();
            Editable text = et.getText();
            if (selectionIndex >= 0 && selectionIndex < text.length()) {
                text.insert(selectionIndex, span);
            } else {
                text.append(span);
            }
        }
    }

    /**
     * Hides the badge and also empties PicsSelectManager's shared list of selected pictures.
     */
    private void clearPicBadge() {
        TextView picsCount = (TextView) findViewCached(R.id.aro);
        if (picsCount != null) {
            picsCount.setText("");
            picsCount.setVisibility(View.GONE);
            PicsSelectManager.getResultPics().clear();
        }
    }

    // 1: delete pressed, 2: repeat delete, 5: restore weight, 6: keyboard height,
    // 7: hide the panel that was shown, 8: hide input panel
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                handler.sendEmptyMessage(2);
            } else if (msg.what == 2) {
                sendDeleteKey();
                handler.sendEmptyMessageDelayed(2, 40);
            } else if (msg.what == 5) {
                restoreLayoutWeight();
            } else if (msg.what == 6) {
                updateKeyboardHeight();
            } else if (msg.what == 8) {
                if (inputPanel != null) {
                    inputPanel.hideView();
                }
            } else if (msg.what == 7) {
                if (inputPanel != null) {
                    if (msg.arg1 == 1) {
                        inputPanel.setEmojiVisibility(View.GONE);
                    } else if (msg.arg1 == 2) {
                        inputPanel.setPicVisibility(View.GONE);
                    }
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
            return false;
        }
    });

    /**
     * A press schedules the repeat start; releasing before 300 ms deletes once. Holding for one
     * second gives the first delete near 300 ms and then about 18 more at 40 ms intervals.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessageDelayed(1, 300);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
                sendDeleteKey();
            }
            handler.removeMessages(2);
        }
    }

    /**
     * Appends the topic and a closing "#" to the stripped text and moves the cursor to the end
     * through setReplyText.
     */
    @Override
    public void onTagClick(View view, String topic) {
        setReplyText(getReplyContent() + topic + "#");
    }

    /**
     * Container, buttons and input use isDarkTheme from params, while the checkbox drawable and
     * text color follow the applier's night flag.
     */
    @Override
    protected void onApplyTheme(ThemeApplier applier, View root) {
        super.onApplyTheme(applier, root);
        applier.setViewBackground(container, isDarkTheme ? R.color.tg : R.color.sx);

        EditText input = (EditText) findViewCached(R.id.no);
        applier.setTextColor(input, R.color.nb);
        applier.setEditTextHintColor(input, R.color.up);

        applier.setTextColor((TextView) inputLayout.findViewById(R.id.o2), isDarkTheme ? R.color.night_sq : R.color.sq);
        applier.setViewBackground(inputLayout.findViewById(R.id.np), isDarkTheme ? R.drawable.night_mv : R.drawable.mv);
        MyTextView send = (MyTextView) findViewCached(R.id.o5);
        applier.setTextColor(send, isDarkTheme ? R.color.night_sv : R.color.sv);
        applier.setViewBackground(send, isDarkTheme ? R.drawable.night_my : R.drawable.my);
        applier.setImageDrawable((ImageView) findViewCached(R.id.arl), isDarkTheme ? R.drawable.night_hk : R.drawable.hk);
        applier.setViewBackground(findViewCached(R.id.aro), R.drawable.p3);
        applier.setTextColor((TextView) findViewCached(R.id.aro), R.color.n7);
        applier.setImageDrawable((ImageView) findViewCached(R.id.ve), isDarkTheme ? R.drawable.night_hi : R.drawable.hi);
        applier.setImageDrawable((ImageView) findViewCached(R.id.vf), R.drawable.ao6);

        applier.setViewBackground(findViewCached(R.id.a2j), R.drawable.b7);
        applier.setTextColor((TextView) findViewCached(R.id.a2j), R.color.sv);
        applier.setImageDrawable((ImageView) findViewCached(R.id.a2n), R.drawable.a5u);

        // Dark theme also overrides the input's text color set just above and gives it its own
        // background.
        if (isDarkTheme) {
            applier.setTextColor(input, R.color.night_c5);
            applier.setViewBackground(input, R.drawable.lh);
        }

        if (null != inputPanel) {
            inputPanel.applyTheme();
        }

        if (null != inputHelper) {
            inputHelper.applyNightMode(isDarkTheme);
        }

        anonymousCheckBox.setButtonDrawable(applier.isNightTheme() ? R.drawable.night_it : R.drawable.it);
        applier.setTextColor(anonymousCheckBox, applier.isNightTheme() ? R.color.night_p6 : R.color.p6);
    }


    /**
     * Blocks DEL when the cursor sits right after a leading support tag that still has a
     * ReplacementSpan, so the icon cannot be erased character by character; ImageSpan is a
     * ReplacementSpan.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText textView = (EditText) findViewCached(R.id.no);
            if (textView.getSelectionEnd() != "[*mySupport*]".length()
                    || !textView.getText().toString().startsWith("[*mySupport*]")) return false;
            ReplacementSpan[] spans = textView.getText().getSpans(0, "[*mySupport*]".length(), ReplacementSpan.class);
            if (spans.length > 0) return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Length includes the 13 tag characters; at 1005 characters the counter shows 5 over the limit
     * and send is disabled, overriding the refreshSubmitState result above.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshSubmitState();
        int remaining = 1000 - s.length();
        if (remaining < 0) {
            ViewUtils.showById(inputLayout, R.id.o2);
            ((MyTextView) ViewUtils.findView(inputLayout, R.id.o2)).setText(activity.getString(R.string.a1d) + " " + (-remaining));
            ((MyTextView) ViewUtils.findView(inputLayout, R.id.o5)).setEnabled(false);
        } else {
            ViewUtils.goneById(inputLayout, R.id.o2);
        }
        refreshTopics(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Dismisses on back and returns false, leaving the event otherwise unconsumed.
     */
    @Override
    public boolean onClickBack() {
        dismissSafely();
        return false;
    }

    /**
     * Every layout pass posts message 6, so the keyboard height is measured from the handler
     * rather than inside the layout callback.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            handler.sendEmptyMessage(6);
        }
    }


    /**
     * Receives the reply, the draft on dismissal, and checkbox changes; a null getSupportIcon
     * makes showSupportIcon do nothing.
     */
    public interface ReplyCallback {

        void onReplySubmit(String content, boolean anonymous, List<PicsSelectItem> pics);

        void onDraftChanged(String draft);

        /**
         * 支持选项勾选状态变化
         */
        void onCheckedChanged2(boolean isChecked);

        Drawable getSupportIcon();
    }

    /**
     * Collects configuration and passes every value through the dialog's setters in build; params
     * must be set, since initViews dereferences it, and the type defaults to 0.
     */
    public static class ReplyDialogBuilder {

        private InputUIParams params;
        private int type;
        private ReplyCallback callback;
        private String content, spanTag, hint;
        private boolean checked;

        public ReplyDialogBuilder setParams(InputUIParams params) {
            this.params = params;
            return this;
        }

        public ReplyDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ReplyDialogBuilder setCallback(ReplyCallback callback) {
            this.callback = callback;
            return this;
        }

        public ReplyDialogBuilder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public ReplyDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ReplyDialogBuilder setSpanTag(String spanTag) {
            this.spanTag = spanTag;
            return this;
        }

        public ReplyDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public ReplyDialog build() {
            ReplyDialog replyDialog = new ReplyDialog();
            replyDialog.setParams(params);
            replyDialog.setReplyType(type);
            replyDialog.setCallback(callback);
            replyDialog.setContent(content);
            replyDialog.setHint(hint);
            replyDialog.setSpanTag(spanTag);
            replyDialog.setChecked(checked);
            return replyDialog;
        }
    }

    /**
     * Must be called before the dialog is created; initViews, setupInputLayout and switchPanel all
     * read it without a null check.
     */
    public void setParams(InputUIParams params) {
        this.params = params;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setCallback(ReplyCallback callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpanTag(String spanTag) {
        this.spanTag = spanTag;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

}
