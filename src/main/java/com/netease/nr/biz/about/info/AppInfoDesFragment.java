/*
 * Shows a read-only text dump and lets the user step through case-insensitive matches of a search
 * key in it. onViewReady binds the views, wires the search button to highlightNextMatch and
 * creates the two highlight spans. onViewCreated fills the text only when the "type" argument read
 * in onCreate equals the label AppInfoFragment passes. In that case it serializes the server
 * config data to JSON, pretty-prints it with JsonFormatter, copies it to the clipboard and uses
 * the label as the title. highlightNextMatch keeps its position in offset between clicks, and any
 * edit to the search box resets offset to zero.
 */
package com.netease.nr.biz.about.info;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.activity.BaseApplication;

public class AppInfoDesFragment extends BaseFragment {


    /**
     * Label read from the "type" argument; stays null when the fragment is created without
     * arguments.
     */
    private String fragmentType;
    private ScrollView scrollView;
    private TextView infoText;
    private EditText searchEditText;
    private Button searchButton;
    /**
     * The same two span objects are reused for every match, and setting an attached span again
     * moves it, so only the latest match stays highlighted.
     */
    private ForegroundColorSpan span;
    private StyleSpan styleSpan;
    /**
     * Index in the displayed text just past the last highlighted match; the next search starts
     * from here.
     */
    private int offset = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.cz;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getString("type");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the one label below fills the text; any other type does nothing here.
        switch (fragmentType) {
            case "哈雷":
                String jsonStr = JsonFormatter.format(GsonUtils.toJson(ServerConfigManager2.getInstance().getConfigData()));
                infoText.setText(jsonStr);
                getTopBar().setTitle(fragmentType);
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setText(jsonStr);
                }
                ToastHelper.showText(getActivity(),"内容以复制到剪贴板");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        scrollView = (ScrollView) ViewUtils.findView(rootView, R.id.px);
        infoText = (TextView) ViewUtils.findView(rootView, R.id.p9);
        searchEditText = (EditText) ViewUtils.findView(rootView, R.id.a6p);
        searchButton = (Button) ViewUtils.findView(rootView, R.id.a6n);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightNextMatch();
            }
        });

        span = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(R.color.vr));
        styleSpan = new StyleSpan(Typeface.BOLD);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the key restarts the search at the beginning of the text.
                offset = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "");
    }

    // Highlights the next match of the search key after the previous one and scrolls to it
    private void highlightNextMatch() {
        String str = infoText.getText().toString().trim();
        String key = searchEditText.getText().toString().trim();
        // An empty key or empty text stops here with a toast and leaves offset unchanged.
        if (!DataUtils.isNotEmpty(key) || !DataUtils.isNotEmpty(str)) {
            ToastHelper.showToast(ToastHelper.makeToast(getContext(), "小可爱你没输关键字哟", 1));
            return;
        }
        // Searching only the tail after offset lets repeated clicks walk forward: with text
        // "abcabc" and key "bc", the first click finds position 1, highlights 1 to 3 and sets
        // offset to 3. The second click searches "abc", finds 1 and highlights 4 to 6, leaving
        // offset at 6. The third click finds nothing, shows the not-found toast and resets offset,
        // so the next click starts again from the beginning.
        str = str.substring(offset);
        if (str.toLowerCase().contains(key.toLowerCase())) {
            int position = str.toLowerCase().indexOf(key.toLowerCase());
            SpannableString ss = new SpannableString(infoText.getText());
            // position is relative to the substring, so offset is added back to get indices in the
            // full text.
            ss.setSpan(span, offset + position, offset + position + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(styleSpan, offset + position, offset + position + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoText.setText(ss);
            offset = offset + position + key.length();
            // Scrolls so that the line holding the end of the match sits at the top of the scroll
            // view.
            int line = infoText.getLayout().getLineForOffset(offset);
            scrollView.scrollTo(0, infoText.getLayout().getLineTop(line));
        } else {
            ToastHelper.showToast(ToastHelper.makeToast(getContext(), "没有搜索到关键字哟", 1));
            offset = 0;
        }
    }
}
