package com.netease.nr.biz.plugin.searchnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendItemBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchTopicBean;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchHomeFragment;
import com.netease.nr.biz.plugin.searchnews.fragment.SearchNewsFragment;
import com.netease.nr.biz.plugin.searchnews.holder.SearchRecommendItemHolder;
import com.netease.nr.biz.plugin.searchnews.holder.SearchTopicHolder;
import com.netease.nr.biz.subscribe.add.fragment.ntes.NtesSubsCategoryListFragment;
import com.netease.nr.biz.subscribe.add.fragment.ntes.SubsSearchHomeFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.CategoryLeftAdapter;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.category.request.CategoryRequest;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

/** The search screens as the real app opens them (the home tab's search bar, newsapp:// links), offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class SearchScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // With no active network, requests here fail, and the search link test depends on that for
        // its offline toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    // Works depth-first: it returns true if this view is a TextView whose whole text equals the
    // string, and otherwise recurses into each child of a ViewGroup in order. Partial matches and
    // text held by other widgets don't count, and a null view gives false.
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeSearchBarOpensTheSearchPageWithItsHistory() throws Exception {
        // A tap on the home tab's search bar shows the search page over the main screen; its middle page lists earlier searches.
        ConfigDefault.setSearchHistoryKeyWords(SearchHistoryManager.appendKeyWord("", "Mars"));
        MainActivity main = (MainActivity) NewsScreensTest.open(MainActivity.createIntent(app));
        // The click goes to the child with id b4s inside the search bar, not to the bar itself.
        main.findViewById(com.netease.vopen.R.id.search_bar).findViewById(R.id.b4s).performClick();
        // A second of looper time lets the fragment transaction and its resume run before the
        // lookup by tag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SearchNewsFragment search = (SearchNewsFragment) main.getSupportFragmentManager().findFragmentByTag("search_news_fragment");
        // A missing fragment fails this assertion instead of throwing, because the null check
        // comes first in the chain.
        assertTrue(search != null && search.isResumed() && search.getView().isShown());
        Fragment middle = search.getChildFragmentManager().findFragmentByTag("middle");
        assertTrue(middle.isResumed() && !middle.isHidden());
        assertTrue(hasText(middle.getView(), "Mars"));
    }

    @Test
    public void searchLinkSearchesItsKeywordAndKeepsItInHistory() throws Exception {
        // newsapp://nc/search/<source>/<keyword>/<tab> opens the search page on that keyword; offline it says so.
        SearchHomeFragment page = NewsScreensTest.shown(NewsScreensTest.open(
                SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/search/push/Mars/zonghe"))), SearchHomeFragment.class);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("search_news_fragment").isResumed());
        // History is stored as a JSON array string, and the searched keyword must be its first
        // entry, as that object's hotWord field.
        assertTrue(ConfigDefault.getSearchHistoryKeyWords("").startsWith("[{\"hotWord\":\"Mars\""));
        // Offline, the search shows a toast whose view must contain the text of string resource
        // acs.
        assertTrue(hasText(ShadowToast.getLatestToast().getView(), app.getString(R.string.acs)));
    }

    @Test
    public void subscriptionLinkSelectsItsCategory() throws Exception {
        // newsapp://nc/neteaserss/<category> opens the subscription search; once the categories arrive, that one is selected.
        SubsSearchHomeFragment page = NewsScreensTest.shown(NewsScreensTest.open(
                SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/neteaserss/C2"))), SubsSearchHomeFragment.class);
        // The idle lets the nested fragments be created before they are looked up by tag two
        // levels down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NtesSubsCategoryListFragment list = (NtesSubsCategoryListFragment) page.getChildFragmentManager()
                .findFragmentByTag("user_search_fragment").getChildFragmentManager().findFragmentByTag("recommend");
        assertTrue(list.isResumed() && !list.isHidden());
        // The list's own request comes from buildRequest(true) by reflection, and its parse turns
        // the JSON below into the CategoryWrapper the list expects.
        CategoryRequest<?, ?> request = ReflectionHelpers.callInstanceMethod(list, "buildRequest", ClassParameter.from(boolean.class, true));
        CategoryWrapper<?> categories = request.parse("{\"androidCategoryList\":[{\"cid\":\"C1\",\"cname\":\"Hot\",\"subsCategoryId\":\"C1\"},"
                + "{\"cid\":\"C2\",\"cname\":\"Sports\",\"subsCategoryId\":\"C2\"}],\"recommendList\":[{\"tid\":\"T1\",\"tname\":\"Team\"}]}");
        // handleLoadResult receives false, true and the parsed categories, as it would after a
        // finished load.
        ReflectionHelpers.callInstanceMethod(list, "handleLoadResult", ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, true), ClassParameter.from(CategoryWrapper.class, categories));
        ListView left = list.getView().findViewById(R.id.aah);
        assertEquals(2, left.getAdapter().getCount());
        // Two categories sit on the left, and index 1 (C2, Sports) is selected because the link
        // named C2; a link naming C1 would select 0.
        assertEquals(1, ((CategoryLeftAdapter) left.getAdapter()).getSelectedIndex());
    }

    @Test
    public void suggestionAndUserRowsShowTheirHighlightedWords() throws Exception {
        // Jobs 66, 67: a suggestion row and a row of the more-users page show the server's words, their <em> marks dropped.
        ViewGroup parent = new android.widget.FrameLayout(NewsScreensTest.open(MainActivity.createIntent(app)));
        SearchRecommendItemHolder suggestion = new SearchRecommendItemHolder(null, parent);
        // The suggestion City <em>lib</em>rary must display as City library, with the tags dropped
        // and the text inside them kept.
        suggestion.setData(GsonUtils.fromJson2("{\"suggestion\":\"City <em>lib</em>rary\"}", SearchRecommendItemBean.class));
        assertEquals("City library", ((TextView) suggestion.itemView.findViewById(R.id.b5x)).getText().toString());
        SearchTopicHolder user = new SearchTopicHolder(null, parent);
        user.setData(GsonUtils.fromJson2("{\"tid\":\"10009\",\"tname\":\"<em>Lib</em>rary Friends\",\"alias\":\"Readers\"}",
                SearchTopicBean.ResultEntity.class));
        assertEquals("Library Friends", ((TextView) user.itemView.findViewById(R.id.bc9)).getText().toString());
        assertEquals("Readers", ((TextView) user.itemView.findViewById(R.id.bc4)).getText().toString());
        // each is a row of the list, sized to its content
        for (View row : new View[] {suggestion.itemView, user.itemView}) {
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            assertTrue(row.getMeasuredHeight() < 200);
        }
    }

    @Test
    public void subscriptionCategoryListsItsSubscriptions() throws Exception {
        // The subscription search lists the first category's subscriptions, a row each with its name.
        SubsSearchHomeFragment page = NewsScreensTest.shown(NewsScreensTest.open(
                SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/neteaserss/C1"))), SubsSearchHomeFragment.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NtesSubsCategoryListFragment list = (NtesSubsCategoryListFragment) page.getChildFragmentManager()
                .findFragmentByTag("user_search_fragment").getChildFragmentManager().findFragmentByTag("recommend");
        CategoryRequest<?, ?> request = ReflectionHelpers.callInstanceMethod(list, "buildRequest", ClassParameter.from(boolean.class, true));
        CategoryWrapper<?> categories = request.parse("{\"androidCategoryList\":[{\"cname\":\"News\",\"subsCategoryId\":\"C1\"}],"
                + "\"recommendList\":[{\"tid\":\"T1\",\"tname\":\"Daily\"},{\"tid\":\"T2\",\"tname\":\"Weekly\"}]}");
        ReflectionHelpers.callInstanceMethod(list, "handleLoadResult", ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, true), ClassParameter.from(CategoryWrapper.class, categories));
        // This idle lets the list's new data reach its views before the text search below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both subscriptions from recommendList, Daily and Weekly, must appear as labels somewhere
        // in the list's view tree.
        assertTrue(hasText(list.getView(), "Daily") && hasText(list.getView(), "Weekly"));
    }
}
