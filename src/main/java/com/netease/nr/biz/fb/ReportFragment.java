/*
 * Shows a report form where the user ticks reasons from a list, optionally types a note, and sends
 * it to the feedback service. onCreate builds the option list and a parallel array of checked
 * flags. ReportAdapter renders a title row, one checkbox row per option except the last, and an
 * input row whose checkbox stands for the last option. Submitting runs submitReport on a
 * background executor behind a progress dialog. A success response leads to saveFeedbackDetail,
 * which stores a local record and then shows an exit dialog that closes the screen.
 */
package com.netease.nr.biz.fb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.nr.base.db.cache.FeedbackDetailManager;
import com.netease.nr.base.db.tableManager.BeanFeedbackDetail;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.fb.bean.SendFeedbackResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the click, focus, text and touch listener of the input row's views, so each
 * callback switches on the view id.
 */
public class ReportFragment extends BaseFragment0 implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private ThemeApplier themeHelper;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    /**
     * Stays null until the adapter creates the input row, so every method that uses it checks for
     * null first or runs only after that row exists.
     */
    @Nullable
    private InputViewHolder inputHolder;
    private String title;
    private String url;
    private String docId;
    private boolean needShortUrl;
    private String tid;
    private String type;

    /**
     * Server-supplied options come first and local resource options follow; the last entry is
     * always the one bound to the input row's checkbox.
     */
    private final List<String> feedbackOptions = new ArrayList();
    /**
     * Parallel to feedbackOptions, index for index; the final slot belongs to the input row's
     * checkbox. It is sized once in onCreate, after both option sources are added.
     */
    private boolean[] checkedStates;
    private String deviceId;

    private boolean isMultiline;//是否换行
    /**
     * Zero means the edit text height has not been captured yet; updateMultilineState fills it on
     * the first text change.
     */
    private int viewHeight;//edittext view的高度
    /**
     * Holds the background submit so the progress dialog and onDestroy can cancel it; null means
     * nothing is pending.
     */
    private Call2<Void> pendingTask;
    private boolean isPush;
    /**
     * Reused buffer; buildReportContent clears it before each build, and saveFeedbackDetail stores
     * its text.
     */
    private StringBuilder feedbackContent = new StringBuilder();
    private InputMethodManager inputMethodManager;

    /**
     * Does nothing unless context is non-null, url is non-empty and type is one of the five
     * accepted labels. Otherwise it packs all arguments into a Bundle under the keys onCreate
     * reads back, starts the fragment's host activity, and sends an entrance event; only the 视频
     * type sends the variant that carries docId.
     */
    public static void launch(Context context, String title, String type, String url, String docId, String tid, boolean needShortUrl, boolean push) {
        if (context != null && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(type)
                && ("文章".equals(type)
                || "视频".equals(type)
                || "网页".equals(type)
                || "图集".equals(type)
                || "阅读家".equals(type))) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("type", type);
            bundle.putString("url", url);
            bundle.putBoolean("need_get_short_url", needShortUrl);
            bundle.putString("docId", docId);
            bundle.putString("tid", tid);
            bundle.putBoolean("push", push);
            context.startActivity(FragmentLauncher.createIntent(context, ReportFragment.class.getName(), "ReportFragment", bundle));
            if ("视频".equals(type)) {
                GalaxyEventSender.sendEntranceCityFromId("投诉举报", "", "", docId);
            } else {
                GalaxyEventSender.sendEntrance("投诉举报");
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
        // Server options are added first, so they sit ahead of the local array entries in the list
        // and in checkedStates.
        List<String> serverFeedbackOpts = ServerConfigManager2.getInstance().getFeedbackOpts();
        if (serverFeedbackOpts != null && serverFeedbackOpts.size() > 0) {
            feedbackOptions.addAll(serverFeedbackOpts);
        }
        // Default local option array; it is replaced below by another array when the entry came
        // from a push or the type is 视频, with push taking priority.
        String[] strings = getContext().getResources().getStringArray(R.array.g);
        themeHelper = CommonManager.getInstance().getDeviceManager();
        // Cached for the keyboard toggling in showKeyboardAndScroll and onPause; hideKeyboard
        // looks the service up again from the activity.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        deviceId = SdkToggle.getService(IGalaxyApi.class).getDeviceId(getContext());

        Bundle intent = getArguments();
        if (null != intent) {
            title = intent.getString("title");
            type = intent.getString("type");
            url = intent.getString("url");
            tid = intent.getString("tid");
            docId = intent.getString("docId");
            needShortUrl = intent.getBoolean("need_get_short_url");
            isPush = intent.getBoolean("push", false);
            if (isPush) {
                strings = getContext().getResources().getStringArray(R.array.f);
            } else if ("视频".equals(type)) {
                strings = getContext().getResources().getStringArray(R.array.h);
            }
        }
        // Must run before checkedStates is sized, because the flag array has to match the final
        // option count exactly.
        feedbackOptions.addAll(Arrays.asList(strings));
        checkedStates = new boolean[feedbackOptions.size()];
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.iw, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.aep);
        // Vertical, non-reversed list, so the last adapter position, the input row, is at the
        // bottom.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The edit text of the input row; tapping it shows the keyboard and brings the row
            // into view.
            case R.id.x3:
                showKeyboardAndScroll();
                break;
            // The submit button. The keyboard is hidden first, and the request is not started
            // without a network connection.
            case R.id.bo6:
                hideKeyboard();
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastHelper.showToast(ToastHelper.makeToastRes(getContext(), R.string.a9z, Toast.LENGTH_SHORT));
                    return;
                }
                if (inputHolder != null) {
                    // The report is sent off the main thread; submitReport itself enqueues the
                    // network request.
                    pendingTask = CoreContext.getExecutor().call(new Runnable() {
                        @Override
                        public void run() {
                            submitReport();
                        }
                    });
                    pendingTask.enqueue();
                    // Confirming the progress dialog cancels the background task and clears the
                    // reference so onDestroy does not cancel it a second time.
                    DialogFactory.createProgressDialog().setMessage(R.string.u7).setListener(new DialogListeners.DialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (pendingTask != null) {
                                pendingTask.cancel();
                            }
                            pendingTask = null;
                        }
                    }).show(getActivity());
                }
                // This analytics event is sent whenever the network check passes, even if
                // inputHolder is null and nothing is submitted.
                GalaxyEventSender.sendEntrance("我要报错-提交");
                break;
        }
    }

    private void showKeyboardAndScroll() {
        // Only toggles when the input method reports being active; scrolling happens either way.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        scrollToBottom();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the input row back into view when returning to the screen with the edit text
        // still focused.
        if (null != inputHolder && inputHolder.inputEdit.hasFocus()) {
            scrollToBottom();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay open over whatever screen comes next.
        if (null != inputHolder && null != inputMethodManager) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(inputHolder.inputEdit.getWindowToken(), 0);
            }
        }
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after pending layout; the target position is the last adapter
        // item, which is the input row.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                //将RecyclerView定位到最后一行
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }

    private void applyInputColor(boolean isChecked) {
        // Uses one text color while the last option is checked and another while it is not, so the
        // typed text reflects whether it will be sent.
        int res = isChecked ? R.color.l8 : R.color.l7;
        if (inputHolder != null) {
            themeHelper.setTextColor(inputHolder.inputEdit, res);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels an in-flight submit so it does not keep running after the fragment is gone.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        super.onDestroy();
    }

    /**
     * Row layout for N options is N + 1 rows. With 5 options: position 0 is the title, positions 1
     * to 4 are checkboxes for options 0 to 3, and position 5 is the input row carrying option 4.
     */
    private class ReportAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new TitleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.iy, parent, false));
                case 1:
                    return new CheckBoxViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.iz, parent, false));
                case 2:
                    // The created input holder is stored in the fragment field so click, text and
                    // submit code can reach the edit text and buttons.
                    inputHolder = new InputViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ix, parent, false));
                    return inputHolder;
            }
            // Returns null for any view type other than the three produced by getItemViewType.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String hint;
            if (getItemCount() == 0) {
                return;
            }
            switch (getItemViewType(position)) {
                case 0://标题
                    TitleViewHolder titleHolder = (TitleViewHolder) holder;
                    String defaultTitle = getString(R.string.u5);
                    // Push entries get a different title string from the default.
                    if (isPush) {
                        defaultTitle = getString(R.string.u0);
                    }
                    titleHolder.titleView.setText(defaultTitle);
                    themeHelper.setTextColor(titleHolder.titleView, R.color.l9);
                    break;
                case 1://checkbox
                    // Row position 1 maps to option 0. The guard keeps the last option, which
                    // belongs to the input row, out of the checkbox rows.
                    int index = position - 1;
                    if (index >= feedbackOptions.size() - 1) {
                        return;
                    }
                    CheckBoxViewHolder checkboxHolder = (CheckBoxViewHolder) holder;
                    checkboxHolder.checkBox.setText(feedbackOptions.get(index));
                    themeHelper.setTextColor(checkboxHolder.checkBox, R.color.l6);
                    // The option index is kept in the view's tag, so the listener reads its index
                    // from the view instead of capturing the position.
                    checkboxHolder.checkBox.setTag(index);
                    // Checked state is applied before the new listener is attached. On a recycled
                    // holder the old listener still fires, but it reads the new tag and sees its
                    // flag already equals isChecked, so nothing changes.
                    checkboxHolder.checkBox.setChecked(checkedStates[index]);
                    checkboxHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int mTag = (int) buttonView.getTag();
                            if (mTag >= feedbackOptions.size() - 1) {
                                return;
                            }
                            // Only a real change flips the flag and refreshes the submit button,
                            // so programmatic setChecked calls that match the stored state have no
                            // effect.
                            if (isChecked != checkedStates[mTag]) {
                                checkedStates[mTag] = !checkedStates[mTag];
                                updateSubmitButton();
                            }
                        }
                    });
                    themeHelper.setCheckBoxDrawable(checkboxHolder.checkBox, R.drawable.fo);
                    break;
                case 2://input
                    themeHelper.setTextColor(inputHolder.submitButton, R.color.l5);
                    themeHelper.setViewBackground(inputHolder.submitButton, R.drawable.fn);
                    themeHelper.setEditTextHintColor(inputHolder.inputEdit, R.color.l7);
                    themeHelper.setViewBackground(inputHolder.inputEdit, R.drawable.fp);
                    hint = getString(R.string.u6);
                    if (isPush) {
                        hint = getString(R.string.u1);
                    }
                    inputHolder.inputEdit.setHint(hint);
                    // The input row's checkbox shows the last option and mirrors the last flag in
                    // checkedStates.
                    inputHolder.otherCheckBox.setText(feedbackOptions.get(feedbackOptions.size() - 1));
                    themeHelper.setTextColor(inputHolder.otherCheckBox, R.color.l6);
                    inputHolder.otherCheckBox.setChecked(checkedStates[checkedStates.length - 1]);
                    inputHolder.otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Same change-only guard as the checkbox rows. Checking it also
                            // recolors the typed text and moves focus and the keyboard to the edit
                            // text.
                            if (isChecked != checkedStates[checkedStates.length - 1]) {
                                checkedStates[checkedStates.length - 1] = !checkedStates[checkedStates.length - 1];
                                updateSubmitButton();
                                applyInputColor(isChecked);
                                if (isChecked) {
                                    inputHolder.inputEdit.requestFocus();//外部编辑框请求焦点
                                    showKeyboardAndScroll();
                                }
                            }
                        }
                    });
                    themeHelper.setCheckBoxDrawable(inputHolder.otherCheckBox, R.drawable.fo);
                    applyInputColor(checkedStates[checkedStates.length - 1]);
                    // Rebinding this row, for example after a theme change calls
                    // notifyDataSetChanged, re-syncs the submit button with the current flags.
                    updateSubmitButton();
                    break;
            }
        }

        @Override
        public int getItemCount() {
            if (feedbackOptions == null) {
                return 0;
            } else {
                // One row per option plus the title row; the last option shares the input row
                // instead of having its own.
                return feedbackOptions.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else if (position == feedbackOptions.size()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Called after a successful local save. Returns without a dialog when the fragment is detached
     * from its activity.
     */
    private void handleBackPressed() {
        if (getActivity() == null) {
            return;
        }

        // For push entries with the first option checked, the dialog offering city selection is
        // shown instead of the plain exit dialog.
        if (isPush && checkedStates.length > 0 && checkedStates[0]) {
            showPushExitDialog();
            return;
        }
        showExitDialog();
    }

    private void showPushExitDialog() {
        hideKeyboard();
        DialogFactory.createSimpleDialog().setTitle((CharSequence) getString(R.string.u3))
                .setMessage(getString(R.string.u2))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        if (getActivity() != null) {
                            NewsJumper.openSelectCity(getActivity());
                        }
                        getActivity().onBackPressed();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        getActivity().onBackPressed();
                        return false;
                    }
                })
                .show(getActivity());
    }

    private void showExitDialog() {
        hideKeyboard();
        DialogFactory.createSimpleDialog()
                .setTitleRes(R.string.u_)//设置标题
                .setButtonTextRes(R.string.u9)//按钮内容
                .setLongButtonText(getResources().getString(R.string.u8))//设置长按钮内容
                .setCanceledOnTouchOutside(false)//设置点击背景不能消失
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                        getActivity().onBackPressed();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                        getActivity().onBackPressed();
                        return false;
                    }
                })
                .show(getActivity());
    }

    private void hideKeyboard() {
        // Nothing to hide until the input row exists and the fragment is attached.
        if (inputHolder == null || inputHolder.inputEdit == null || getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(inputHolder.inputEdit.getWindowToken(), 0);
    }

    private void showErrorToast() {
        if (getActivity() != null) {
            ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.a9y, Toast.LENGTH_SHORT));
        }
    }

    /**
     * Enables submit as soon as any flag is set, including the last option's flag, and disables it
     * when none are.
     */
    private void updateSubmitButton() {
        if (inputHolder == null) {
            return;
        }

        for (boolean state : checkedStates) {
            if (state) {
                inputHolder.submitButton.setEnabled(true);
                return;
            }
        }
        inputHolder.submitButton.setEnabled(false);
    }

    private class InputViewHolder extends RecyclerView.ViewHolder {
        private MyEditText inputEdit;
        private MyCheckBox otherCheckBox;
        private MyTextView submitButton;

        public InputViewHolder(View itemView) {
            super(itemView);
            submitButton = (MyTextView) itemView.findViewById(R.id.bo6);
            // All input-row listeners are the fragment itself, which dispatches on view id in
            // onClick, onFocusChange and onTouch.
            submitButton.setOnClickListener(ReportFragment.this);
            inputEdit = (MyEditText) itemView.findViewById(R.id.x3);
            inputEdit.setOnClickListener(ReportFragment.this);
            inputEdit.setOnFocusChangeListener(ReportFragment.this);
            inputEdit.addTextChangedListener(ReportFragment.this);
            inputEdit.setOnTouchListener(ReportFragment.this);
            otherCheckBox = (MyCheckBox) itemView.findViewById(R.id.kx);
        }


    }

    private class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        MyCheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = (MyCheckBox) itemView.findViewById(R.id.kw);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.bns);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.x3:
                // Gaining focus on the edit text shows the keyboard and scrolls the input row into
                // view; losing focus does nothing.
                if (hasFocus) {
                    showKeyboardAndScroll();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing checks the last option's box; its listener then sets the flag, enables submit and
        // recolors the text. Multiline state is refreshed for onTouch.
        if (inputHolder != null) {
            updateSubmitButton();
            updateMultilineState();
            inputHolder.otherCheckBox.setChecked(true);
        }
    }

    private void updateMultilineState() {
        // The first captured height is kept as the one-line height reference; the zero check stops
        // later growth from replacing it.
        if (viewHeight == 0 && inputHolder != null) {
            viewHeight = inputHolder.inputEdit.getHeight();
        }
        // Multiline when total line height exceeds that height. With height 120 and line height
        // 40, three lines give 120, not greater, so false; four lines give 160, so true.
        isMultiline = viewHeight < inputHolder.inputEdit.getLineCount() * inputHolder.inputEdit.getLineHeight();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onApplyTheme(ThemeApplier helper, View topview) {
        super.onApplyTheme(helper, topview);
        // Rebinding every row reapplies the theme colors and drawables that onBindViewHolder sets.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.x3:
                // While the text spans more lines than fit, the parent list is told not to steal
                // the gesture so the edit text can scroll its own content; the block is released
                // on ACTION_UP.
                if (isMultiline) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        // Returning false lets the edit text handle the event normally after this check.
        return false;
    }

    /**
     * Runs on the executor thread started from onClick. It resolves the short URL, builds the
     * local text copy, joins the checked options, fills the request bean and sends it.
     */
    private void submitReport() {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        // The short URL is fetched at most once, because the flag is cleared below.
        if (needShortUrl) {
            String shortUrl = ShareUrlUtils.getShortUrl(getActivity(), url);
            if (TextUtils.isEmpty(shortUrl))
                shortUrl = url;

            // A failed lookup keeps the full URL. The flag is cleared here, so a later submit reuses
            // the URL instead of fetching again.
            needShortUrl = false;
            url = shortUrl;
        }
        buildReportContent();
        StringBuilder builder = new StringBuilder();
        int contentIndex = 0;
        // Joins every checked option, including the last one, with commas. With options A, B, C
        // and flags true, false, true the result is "A,C".
        for (int i = 0; i < feedbackOptions.size(); i++) {
            if (checkedStates[i]) {
                if (contentIndex == 0) {
                    builder.append(feedbackOptions.get(i));
                } else {
                    builder.append(",").append(feedbackOptions.get(i));
                }

                contentIndex++;
            }
        }

        // Falls back to the current column id when no tid was passed in.
        if (TextUtils.isEmpty(tid)) {
            tid = ColumnState.getColumnId();
        }

        FeedBackParamsBean paramsBean = new FeedBackParamsBean();
        paramsBean.setSource(FeedBackParamsBean.FeedbackSourceEnum.REPORT);
        paramsBean.setType(0);
        // The typed text is sent even when the last option is unchecked.
        paramsBean.setContent(inputHolder.inputEdit.getText().toString());

        FeedBackParamsBean.ContactInfo contactInfo = new FeedBackParamsBean.ContactInfo();

        //临时使用了bean中的字段，用于存储文章相关数据
        contactInfo.setPhone(docId);//docid字段
        // The remaining contact fields carry title, URL, joined option names, device id and type;
        // push entries append _推送 to the type.
        contactInfo.setEmail(title);
        contactInfo.setCompany(url);
        contactInfo.setNickname(builder.toString());
        contactInfo.setAddress(deviceId);
        if (isPush) {
            contactInfo.setDepartment(type + "_推送");
        } else {
            contactInfo.setDepartment(type);
        }

        paramsBean.setContactInfo(contactInfo);

        sendRequest(new ConfigTextRequest(
                RequestBuilder.buildFeedbackRequest(paramsBean, FeedBackParamsBean.FeedbackSourceEnum.REPORT),
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String response) {
                        return parseSendResult(response);
                    }

                    public SendFeedbackResultBean parseSendResult(String response) {
                        return GsonUtils.fromJson2(response, SendFeedbackResultBean.class);
                    }
                },
                new ResponseListener<SendFeedbackResultBean>() {
                    @Override
                    public void onResponse(int id, SendFeedbackResultBean bean) {
                        // Any response other than a bean with code 1 counts as failure: the
                        // progress dialog is dismissed and an error toast shown.
                        if (bean == null || bean.getCode() != 1) {
                            DialogFactory.dismiss(getActivity(), NRProgressDialog.class);
                            showErrorToast();
                            return;
                        }
                        // The returned item number becomes the feedback id under which the local
                        // copy is saved.
                        int item = bean.getItem();
                        saveFeedbackDetail(String.valueOf(item));
                    }

                    @Override
                    public void onError(int id, VolleyError error) {
                        DialogFactory.dismiss(getActivity(), NRProgressDialog.class);
                        showErrorToast();
                    }
                }));
    }

    private void buildReportContent() {
        Resources resources = getResources();
        // Cleared first so a repeated submit does not append to the previous report text.
        feedbackContent.setLength(0);
        feedbackContent.append(getString(R.string.uc)).append(":\n")
                .append(resources.getString(R.string.ub)).append("\n").append(title).append("\n")
                .append(getString(R.string.tz)).append("\n").append(url).append("\n")
                .append(getString(R.string.ua)).append("\n");
        int index = 1;
        // Lists checked options except the last, numbered from 1 in order. With flags true, false,
        // true, false the list is "1.<option 0>" then "2.<option 2>".
        for (int i = 0; i < checkedStates.length - 1; i++) {
            if (checkedStates[i]) {
                feedbackContent.append(index).append(".").append(feedbackOptions.get(i)).append("\n");
                index++;
            }
        }
        // The last option is written as a label line followed by the typed text, and only when its
        // flag is set.
        if (checkedStates[checkedStates.length - 1]) {
            String feedbackString = getString(R.string.ty);
            feedbackContent.append(feedbackString).append("\n").append(inputHolder.inputEdit.getText().toString());
        }

    }

    private void saveFeedbackDetail(String fid) {
        // Shows the progress dialog class that the error paths in submitReport dismiss.
        DialogFactory.showDialogFragment(getActivity(), NRProgressDialog.class);
        // An empty fid skips the save and falls through to the error toast.
        if (!TextUtils.isEmpty(fid)) {
            boolean isSaveSuccess = false;
            BeanFeedbackDetail feedbackDetail = new BeanFeedbackDetail();
            feedbackDetail.setFid(fid);
            feedbackDetail.setContent(feedbackContent.toString());
            // The local timestamp is set at save time, not taken from the server response.
            long curTimeMillis = System.currentTimeMillis();
            feedbackDetail.setTime(curTimeMillis);
            feedbackDetail.setImgUrl("");
            feedbackDetail.setType(0);
            Logger.log(getLogger(), "本地提交反馈，反馈FID = " + feedbackDetail.getFid() + "，本地生成的时间戳 = " + feedbackDetail.getTime());
            if (FeedbackDetailManager.saveDetail(feedbackDetail)) {
                isSaveSuccess = true;
            }

            // Only a successful save leads to the exit dialog; a failed save shows the error toast
            // instead.
            if (isSaveSuccess) {
                handleBackPressed();
                return;
            }
        }

        showErrorToast();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Push entries use a different top bar title string from the default.
        return TopBarFactoryKt.createTitleResBar(this, isPush ? R.string.u4 : R.string.uc);
    }
}
