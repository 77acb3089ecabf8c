/*
 * A search bar made of a text field, a clear icon and a cancel button, inflated into this
 * FrameLayout during construction. Each TextWatcher step is forwarded to the registered
 * SearchTextChangeCallback. The view itself shows the clear icon only for non-blank text and shows
 * the cursor once the user types or taps. The cancel button empties the field, hides the keyboard
 * and then reports the cancel. showInput and hideInput pair the cursor state with the soft
 * keyboard.
 */
package com.netease.nr.biz.pc.history.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.utils.KeyboardUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.f.ThemeApplier;

public class HistorySearchView extends FrameLayout {

    private TextView cancelButton;
    private EditText editText;
    private ImageView clearIcon;
    private Context context;
    /**
     * Optional. Every forwarding step checks it for null, so text events that happen before
     * setSearchTextChangeCallback are not passed on.
     */
    private SearchTextChangeCallback searchCallback;

    public HistorySearchView(Context context) {
        this(context, null);
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initView runs inside it, so the child views exist before
     * any public method can be called.
     */
    public HistorySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View v = inflate(context, R.layout.y6, this);

        clearIcon = (ImageView) v.findViewById(R.id.lp);
        editText = (EditText) v.findViewById(R.id.b4h);
        cancelButton = (TextView) v.findViewById(R.id.k_);

        // The cursor starts hidden and appears when the user types or taps the field. It is hidden
        // again when the text becomes blank.
        editText.setCursorVisible(false);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText != null) {
                    editText.setCursorVisible(true);
                }
                if(searchCallback!=null){
                    searchCallback.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(searchCallback!=null){
                    searchCallback.beforeTextChanged2(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: typing three spaces hides the clear icon
                // and the cursor, although the spaces stay in the field.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                    // 在文本编辑框中删除字串后此时不应显示光标
                    if (editText != null) {
                        editText.setCursorVisible(false);
                    }
                }
                // The callback runs after the icon and cursor updates, so it sees the bar already
                // in its new state.
                if(searchCallback!=null){
                    searchCallback.afterTextChanged2(s);
                }
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setCursorVisible(true);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed: it hides the keyboard and returns true. Any
                // other action returns false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, so afterTextChanged2 sees an empty string
                // before onSearchCancel is called.
                editText.setText("");
                hideInput();
                if(searchCallback!=null){
                    searchCallback.onSearchCancel();
                }
            }
        });

        // Clearing goes through setText, so the watcher hides the icon and cursor, and the
        // callback gets afterTextChanged2 with an empty string. Unlike cancel, the keyboard stays
        // up and onSearchCancel is not called.
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public void setSearchTextHint(String text) {
        editText.setHint(text);
    }

    /**
     * Takes the same path as the clear icon: the watcher reacts to the empty text and the callback
     * sees it.
     */
    public void clearText() {
        editText.setText("");
    }

    public void applyTheme(ThemeApplier applier) {
        applier.setTextColor(editText, R.color.jw);
        applier.setEditTextHintColor(editText, R.color.t7);
        applier.setTextColor(cancelButton, R.color.t1);

        applier.setCompoundDrawables(editText, R.drawable.skin0_news_main_search_bar_icon, 0, 0, 0);
        applier.setViewBackground(editText, R.drawable.oa);
    }


    public void setSearchTextChangeCallback(SearchTextChangeCallback callback){
        this.searchCallback = callback;
    }

    private void setCursorVisible(boolean visible) {
        if (editText != null) {
            editText.setCursorVisible(visible);
        }
    }

    /**
     * Shows the cursor together with the soft keyboard, so the field looks active while it takes
     * input.
     */
    public void showInput() {
        if (editText != null) {
            setCursorVisible(true);
            KeyboardUtils.showSoftInput(editText);
        }
    }

    /**
     * Opposite of showInput. The cancel button calls it after emptying the field, before notifying
     * the callback.
     */
    public void hideInput() {
        if (editText != null) {
            setCursorVisible(false);
            KeyboardUtils.hideSoftInput(editText);
        }
    }


    /**
     * The first three methods mirror TextWatcher's. onSearchCancel is called after the cancel
     * button clears the field and hides the keyboard.
     */
    public interface SearchTextChangeCallback {
        void onTextChanged2(CharSequence s, int start, int before, int count);

        void beforeTextChanged2(CharSequence s, int start, int count, int after);

        void afterTextChanged2(Editable s);

        void onSearchCancel();
    }
}
