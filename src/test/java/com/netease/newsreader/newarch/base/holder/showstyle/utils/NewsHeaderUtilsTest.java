/*
 * Binds the rotation text for an item parsed from JSON that has a motif show style but no motif
 * data, and passes as long as NewsHeaderUtils.bindRotationText returns without throwing.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.widget.FrameLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsHeaderUtilsTest {

    // A motif-header item that comes without motif info is bound without a crash (no rotation text to show).
    @Test
    public void itemWithoutMotifBindsItsHeaderText() {
        // The holder is an anonymous subclass with a null first argument, built on a fresh
        // FrameLayout with the given layout id, so the header views exist when bound.
        ListItemHolder<NewsItemBean> holder = new ListItemHolder<NewsItemBean>(null, new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.wb) {
        };
        // The test makes no assertion, so only an exception thrown here fails it.
        NewsHeaderUtils.bindRotationText(holder, GsonUtils.fromJson("{\"docid\":\"D1\",\"showStyle\":\"motifu_doc1_func_default\"}", NewsItemBean.class));
    }
}
