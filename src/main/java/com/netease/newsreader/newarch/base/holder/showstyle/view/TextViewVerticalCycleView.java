/*
 * A text banner that scrolls vertically, built on VCycleBannerView. Every constructor chains to
 * the three-argument one, which installs a CycleTextAdapter as soon as the superclass exists.
 * setData later passes a list of strings to whatever adapter getAdapter returns. The adapter
 * creates one right-aligned, single-line, end-ellipsized MyTextView per item and sets its text and
 * colour each time an item is bound.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.view.cyclebanner.CycleBannerAdapter;
import com.netease.newsreader.newarch.view.cyclebanner.VCycleBannerView;

import java.util.List;

public class TextViewVerticalCycleView extends VCycleBannerView {



    public TextViewVerticalCycleView(Context context) {
        this(context, null);
    }

    public TextViewVerticalCycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewVerticalCycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    private void initAdapter() {
        setAdapter(new CycleTextAdapter());
    }

    /**
     * When DataUtils.isNotEmpty rejects the list, the method returns early and the items already
     * shown stay. Otherwise the list replaces the adapter's items, and nothing happens if no
     * adapter is set.
     */
    public void setData(@NonNull List<String> texts){
        if (!DataUtils.isNotEmpty(texts))
            return;
        CycleBannerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setItems(texts);
        }
    }

    class CycleTextAdapter extends CycleBannerAdapter<String> {

        @Override
        public View createItemView(VCycleBannerView viewPager) {
            MyTextView textView = new MyTextView(viewPager.getContext());
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The font style is looked up by string resource through the outer view's context, not
            // the context of the banner passed in.
            textView.setFontStyle(TextViewVerticalCycleView.this.getContext().getString(R.string.Caption24_fixed_R));
            return textView;
        }

        @Override
        public void bindItemView(View conver, String data) {
            // A null item leaves the recycled view with the text and colour it had before. The
            // colour is set again on every bind through the device manager.
            if (data != null) {
                MyTextView textView = (MyTextView) conver;
                textView.setText(data);
                CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.sn);
            }
        }
    }
}
