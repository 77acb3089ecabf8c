/*
 * Turns search-bar input into calls on a SearchTabContracts.SearchTabView presenter. Two watchers
 * handle text changes: one shows the clear button for non-blank text, and the other calls
 * presenter.showKeyword with the trimmed text or hides loading when the text is blank. The IME
 * search action and the search button submit a SearchData query, and clicking or focusing the
 * input runs the same keyword-or-loading step through triggerSearch. Keyboard visibility goes
 * through toggleKeyboard, gated by editModeEnabled. onKeywordSubmit can set the text without
 * firing the presenter. Theme updates are received only while the view is attached.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.KeyboardUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts;

public class SearchView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, ThemeManager.ThemeCallback, SearchTabContracts.SearchTabCallback {

    private EditText searchInput;
    /**
     * Used without null checks by the listeners and watchers, so setPresenter must run before any
     * text change, click or focus reaches them.
     */
    private SearchTabContracts.SearchTabView presenter;
    private TextView searchButton;
    private View searchIcon;
    private ImageView clearButton;
    /**
     * Mirrors the last showKeyboard or hideKeyboard call, not the real IME state;
     * showSearchHistory reads it.
     */
    private boolean keyboardShown = false;
    /**
     * Set true by initView; when false, toggleKeyboard(true) takes the hide branch instead of
     * showing the keyboard.
     */
    private boolean editModeEnabled = false;
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is consumed, and the query is the untrimmed text; other
            // actions return false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.showSearchData(new SearchData.Builder(searchInput.getText().toString()).build());
                return true;
            }
            return false;
        }
    };
    private final TextWatcher clearButtonWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty, so "  " hides the clear button.
            String content = s.toString().trim();
            clearButton.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
    };
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString().trim();
            // Works on trimmed text, so " ab " is sent as "ab".
            if (CollectionUtils.notEmpty(content)) {
                presenter.showKeyword(content);
            } else {
                presenter.setLoadingVisible(false);
            }
        }
    };

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.jd, this);
        clearButton = (ImageView) contentView.findViewById(R.id.b4q);
        clearButton.setOnClickListener(this);
        searchInput = (EditText) contentView.findViewById(R.id.b4y);
        // The clear watcher is added first, so on each change the button visibility updates before
        // the presenter is called.
        searchInput.addTextChangedListener(clearButtonWatcher);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setOnClickListener(this);
        searchInput.setOnFocusChangeListener(this);
        // The cursor stays hidden until showKeyboard or triggerSearch turns it on.
        setCursorVisible(false);
        // This id comes from a different R class than the other ids here, and onClick matches it
        // against the same class.
        searchButton = (TextView) contentView.findViewById(com.netease.vopen.R.id.search_button);
        searchButton.setOnClickListener(this);
        findViewById(R.id.b4j).setOnClickListener(this);
        searchIcon = findViewById(R.id.b5p);
        // Turned on only after all views are bound, so toggleKeyboard cannot show the keyboard
        // earlier.
        editModeEnabled = true;
    }

    public void setPresenter(SearchTabContracts.SearchTabView presenter) {
        this.presenter = presenter;
    }

    private void setSearchText(String searchText) {
        if (searchInput != null) {
            searchInput.setText(searchText);
        }
    }

    private void setSelection(int index) {
        if (searchInput != null) {
            searchInput.setSelection(index);
        }
    }

    private void setCursorVisible(boolean visible) {
        if (searchInput != null) {
            searchInput.setCursorVisible(visible);
        }
    }

    private void showKeyboard() {
        if (searchInput != null) {
            setCursorVisible(true);
            KeyboardUtils.showSoftInput(searchInput);
            keyboardShown = true;
        }
    }

    private void hideKeyboard() {
        if (searchInput != null) {
            setCursorVisible(false);
            KeyboardUtils.hideSoftInput(searchInput);
            keyboardShown = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b4y) {
            // Order matters: showSearchHistory checks keyboardShown before toggleKeyboard(true)
            // sets it, and the presenter is called last.
            showSearchHistory(v);
            toggleKeyboard(true);
            triggerSearch();
        } else if (id == R.id.b4q) {
            // setText("") fires searchTextWatcher, which calls setLoadingVisible(false) first; the
            // next line then sets it true, so loading ends up visible.
            searchInput.setText("");
            toggleKeyboard(true);
            presenter.setLoadingVisible(true);
        } else if (id == R.id.b4j) {
            presenter.onPageHidden();
        } else if (id == com.netease.vopen.R.id.search_button) {
            presenter.showSearchData(new SearchData.Builder(searchInput.getText().toString()).build());
        }
    }

    @Override
    public void onTabRefreshRequest(final boolean visible, int delayMills) {
        // A zero delay acts at once; any other delay posts to this view's queue, and the visible
        // value captured now is used when it runs.
        if (delayMills == 0) {
            toggleKeyboard(visible);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleKeyboard(visible);
                }
            }, delayMills);
        }
    }

    private void toggleKeyboard(boolean visible) {
        // The else branch also runs when visible is true but edit mode is off, so that request
        // hides the keyboard.
        if (visible && editModeEnabled) {
            if (searchInput != null && searchInput.getVisibility() == View.VISIBLE) {
                showKeyboard();
                setCursorVisible(true);
            }
        } else {
            if (searchInput != null){
                hideKeyboard();
                setCursorVisible(false);
            }
        }
    }

    @Override
    public void onKeywordSubmit(String keyword, boolean manual) {
        //if not manual, just change search text, not trigger any further actions
        if (!manual) {
            // Removing searchTextWatcher while the text is replaced stops presenter.showKeyword
            // from firing for programmatic text; the clear watcher stays, so the clear button
            // still follows the new text.
            searchInput.removeTextChangedListener(searchTextWatcher);
        }
        setSearchText(keyword);
        // Puts the cursor after the last character, e.g. "news" gives index 4.
        setSelection(keyword.length());
        if (!manual) {
            searchInput.addTextChangedListener(searchTextWatcher);
        }
    }

    @Override
    public void onTabChanged(String title) {
        if (searchInput != null) {
            // An empty or null title falls back to the string resource hint.
            searchInput.setHint(TextUtils.isEmpty(title) ? getResources().getString(R.string.qi) : title);
        }
    }

    public void setEditModeEnabled(boolean enabled) {
        editModeEnabled = enabled;
    }

    @Override
    public void applyTheme(boolean isNight) {
        CommonManager.getInstance().getDeviceManager().setTextColor(searchButton, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setViewBackground(searchIcon , R.drawable.skin0_news_main_search_bar_icon);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findViewById(R.id.b4u), R.drawable.skin0_news_search_edit_bg);
        CommonManager.getInstance().getDeviceManager().setTextColor(searchInput, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setEditTextHintColor(searchInput, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findViewById(R.id.b4i), R.drawable.a2u);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(clearButton, R.drawable.aqh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus on the input triggers a search; losing focus does nothing.
        if (v == searchInput && hasFocus) {
            triggerSearch();
        }
    }

    private void triggerSearch() {
        //show cursor
        setCursorVisible(true);
        // Checks the untrimmed text, unlike searchTextWatcher, which trims first.
        if (CollectionUtils.notEmpty(searchInput.getText().toString())) {
            presenter.showKeyword(searchInput.getText().toString());
        } else {
            presenter.setLoadingVisible(true);
        }
    }

    private void showSearchHistory(View v) {
        if (v == null || v.getContext() == null) {
            return;
        }
        // Because onClick calls this before toggleKeyboard(true), a tap made while keyboardShown
        // is false runs onSearchHistoryClear, and later taps while it stays true return here.
        if (keyboardShown) {
            return;
        }
        presenter.onSearchHistoryClear();
    }
}
