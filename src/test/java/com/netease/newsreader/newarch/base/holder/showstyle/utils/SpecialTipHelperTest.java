/*
 * Binds the special tip of two items in turn to one list row, as a recycled row is rebound. It
 * then checks that the second binding leaves the tip view visible and showing the second item's
 * text. The two items differ only in whether their JSON carries a specialtip field.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecialTipHelperTest {

    /**
     * With a null tip the specialtip key is left out of the JSON entirely; otherwise the text is
     * spliced in unescaped, so it must not contain a quote. Every item carries one special-extra
     * entry.
     */
    private static NewsItemBean item(String tip) {
        return GsonUtils.fromJson("{\"docid\":\"D1\",\"showStyle\":\"normal_doc1_func_hide\",\"specialextra\":[{\"docid\":\"E1\"}]"
                + (tip == null ? "" : ",\"specialtip\":\"" + tip + "\"") + "}", NewsItemBean.class);
    }

    // A row first bound to an item without tip text, then reused for one with it, shows that tip text.
    @Test
    public void reusedRowShowsTheNextItemsTip() {
        ListItemHolder<NewsItemBean> holder = new ListItemHolder<NewsItemBean>(null, new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.ur) {
        };
        // A tip TextView with the expected id is added under another child of the row, so the
        // helper can find it through the holder while the test keeps a direct reference for its
        // checks.
        TextView tipText = new TextView(RuntimeEnvironment.getApplication());
        tipText.setId(R.id.zm);
        ((ViewGroup) holder.findChildView(R.id.b8g)).addView(tipText);
        SpecialTipHelper.bindSpecialTip(holder, item(null));
        SpecialTipHelper.bindSpecialTip(holder, item("Hot"));
        assertEquals(View.VISIBLE, tipText.getVisibility());
        assertEquals("Hot", tipText.getText().toString());
    }
}
