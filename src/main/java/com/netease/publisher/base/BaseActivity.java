package com.netease.publisher.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.publisher.R;

/**
 * Base of the publisher screens: an optional layout of the subclass (a value of 0 or less means
 * the screen's default layout), its presenter, and the top bar (media_header_layout) whose left
 * item closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    /**
     * Sets the texts of the top bar's left, middle and right items; left and right are clickable.
     */
    protected void bindTopBar(int leftText, int titleText, int rightText) {
        bindText(R.id.media_header_ltv, leftText, true);
        bindText(R.id.media_header_mtv, titleText, false);
        bindText(R.id.media_header_rtv, rightText, true);
    }

    protected void setupTitleBar(int leftText, int titleText, int rightText) {
        bindTopBar(leftText, titleText, rightText);
    }

    private void bindText(int id, int text, boolean clickable) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            if (clickable) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_header_ltv) {
            finish();
        }
    }
}
