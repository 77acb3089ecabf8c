/*
 * A search box widget: a FrameLayout that inflates an edit field and a clear button. It drives
 * cursor visibility and the clear button from the text, and it hides the soft keyboard on the Done
 * action. Every text change is forwarded to one optional callback after the widget's own handling.
 * Callers theme it through applyTheme and can empty it through clearText or the clear button.
 */
package com.netease.nr.biz.subscribe.add.view;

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

import com.netease.news.lite.R;
import com.netease.newsreader.common.f.ThemeApplier;

/**
 * 搜索编辑框
 */
public class SearchEditText extends FrameLayout {
    private Context context;
    private EditText editText;
    private ImageView clearView;

    /**
     * A single listener: setting a new one replaces the old one, and null stops forwarding.
     */
    private SearchTextChangeCallback searchTextChangeCallback;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initView inflates with the stored context, so that field must be set first.
        initView();
    }

    private void initView() {
        View v = View.inflate(context, R.layout.kt, this);
        editText = (EditText) v.findViewById(R.id.b4h);
        clearView = (ImageView) v.findViewById(R.id.lp);

        // The cursor stays hidden until the user taps the field or the text changes.
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit shows the cursor, and afterTextChanged runs next and hides it again if
                // the text ended up blank.
                if (null != editText) editText.setCursorVisible(true);
                if (searchTextChangeCallback != null) {
                    searchTextChangeCallback.onTextChanged3(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (searchTextChangeCallback != null) {
                    searchTextChangeCallback.beforeTextChanged3(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides. Two spaces count as empty and hide both the clear
                // button and the cursor, while " a" shows the button.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                    if (null != editText) editText.setCursorVisible(false);
                }
                if (searchTextChangeCallback != null) {
                    searchTextChangeCallback.afterTextChanged3(s);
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
                // Only Done hides the keyboard and consumes the event. Other actions return false,
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        clearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher, which then hides this button and
                // the cursor.
                editText.setText("");
            }
        });
    }

    public void clearText() {
        // Takes the same watcher path as the clear button, so the callback also sees this change.
        editText.setText("");
    }

    public void applyTheme(ThemeApplier applier) {
        applier.setViewBackground(editText, R.drawable.a45);
        applier.setEditTextColor(editText, R.color.jw);
        applier.setEditTextHintColor(editText, R.color.t1);
        applier.setCompoundDrawables(editText, R.drawable.skin0_news_main_search_bar_icon,0,0,0);
    }

    public void setSearchTextChangeCallback(SearchTextChangeCallback searchTextChangeCallback) {
        this.searchTextChangeCallback = searchTextChangeCallback;
    }

    /**
     * Mirrors TextWatcher's three methods with the same arguments.
     */
    public interface SearchTextChangeCallback {
        void onTextChanged3(CharSequence s, int start, int before, int count);

        void beforeTextChanged3(CharSequence s, int start, int count, int after);

        void afterTextChanged3(Editable s);

    }
}
