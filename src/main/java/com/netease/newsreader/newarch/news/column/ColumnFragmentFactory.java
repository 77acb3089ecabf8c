/*
 * Maps a column id to the fragment class that shows that column and builds the fragment with a
 * shared argument Bundle. Ids are checked one after another, and unrecognised ids fall back to a
 * generic list fragment. Every fragment receives its pager position, id, name and a main-column
 * flag in its arguments.
 */
package com.netease.newsreader.newarch.news.column;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.book.BookListFragment;
import com.netease.newsreader.newarch.news.list.car.NewarchCarListFragment;
import com.netease.newsreader.newarch.news.list.comment.NewarchCommentColumnListFragment;
import com.netease.newsreader.newarch.news.list.csl.NewarchCSLListFragment;
import com.netease.newsreader.newarch.news.list.entertainment.EntertainmentListFragment;
import com.netease.newsreader.newarch.news.list.finance.NewarchFinanceListFragment;
import com.netease.newsreader.newarch.news.list.headline.NewarchHeadlineNewsListFragment;
import com.netease.newsreader.newarch.news.list.home.NewarchHomeListFragment;
import com.netease.newsreader.newarch.news.list.hot.HotReadListFragment;
import com.netease.newsreader.newarch.news.list.house.NewarchHouseListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotListFragment;
import com.netease.newsreader.newarch.news.list.local.LocalNewsListFragment;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNewsListFragment;
import com.netease.newsreader.newarch.news.list.pics.NewarchPhotoSetFragment;
import com.netease.newsreader.newarch.news.list.segment.SegmentListFragment;
import com.netease.newsreader.newarch.news.list.sports.NewarchSportsListFragment;
import com.netease.newsreader.newarch.news.list.subs.NtesSubsListFragment;
import com.netease.newsreader.newarch.news.list.subsfeed.FollowColumnListFragment;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoListFragment;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.nr.biz.reader.recommend.NewarchRecommendListFragment;
import com.netease.nr.biz.reader.subject.ReadExpertMotifSquareFragment;

public class ColumnFragmentFactory {
    /**
     * Convenience overload that always records position 0 in the arguments.
     */
    public static Fragment createFragment(Context context, String tid, String ename, Bundle args) {
        return createFragment(context, 0, tid, ename, args);
    }

    public static Fragment createFragment(Context context, int position, String tid, String ename, Bundle arguments) {
        // An empty or null id yields null instead of a fragment, so callers must handle a null
        // return.
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        Class<?> clazz = null;
        // The chain is order-sensitive and the first matching branch wins. An id listed above the
        // fixed-column check keeps its own fragment even if NewsColumnModel also reports it as
        // fixed.
        if ("T1348647909107".equals(tid)) {//头条
            clazz = NewarchHeadlineNewsListFragment.class;
        } else if ("T1348649503389".equals(tid)) {
            clazz = NewarchCSLListFragment.class;
        } else if ("T1348648756099".equals(tid) || "T1473054348939".equals(tid)) {//财经
            clazz = NewarchFinanceListFragment.class;
        } else if ("T1348654085632".equals(tid)) {//房产
            clazz = NewarchHouseListFragment.class;
        } else if ("T1348654060988".equals(tid)) {//汽车
            clazz = NewarchCarListFragment.class;
        } else if ("T1351840906470".equals(tid)) {//本地
            clazz = LocalNewsListFragment.class;
        } else if ("TTUJI00000000".equals(tid)) {    //图集
            clazz = NewarchPhotoSetFragment.class;
        } else if ("TUIJIAN00000000".equals(tid)) {//热点
            clazz = HotReadListFragment.class;
        } else if ("T1348649079062".equals(tid)) {//体育
            clazz = NewarchSportsListFragment.class;
        } else if (NewsColumnModel.isFixedColumnId(tid)) {
            clazz = SegmentListFragment.class;
        } else if ("T1419315959525".equals(tid)) {//跟贴
            clazz = NewarchCommentColumnListFragment.class;
        } else if ("LIVE00000000".equals(tid)) { //直播
            clazz = LiveHotListFragment.class;
        } else if ("T1449126525962".equals(tid)) { //网易号
            clazz = NtesSubsListFragment.class;
        } else if ("T1457068979049".equals(tid)) { //视频
            clazz = ViperVideoListFragment.class;
        } else if ("T1348648517839".equals(tid)) { //娱乐
            clazz = EntertainmentListFragment.class;
        } else if ("T1401272877187".equals(tid)) { //读书
            clazz = BookListFragment.class;
        } else if ("T1348654105308".equals(tid)) {
            clazz = NewarchHomeListFragment.class;
        } else if ("T1467284926140".equals(tid)) { // 要闻
            clazz = MainTopNewsListFragment.class;
        } else if ("T1524040794938".equals(tid)) { // 订阅
            clazz = FollowColumnListFragment.class;
        } else if ("T1534831577502".equals(tid)) {// 推荐
            clazz = NewarchRecommendListFragment.class;
        } else if ("T1524823109509".equals(tid)) {
            clazz = ReadExpertMotifSquareFragment.class;
        } else if ("T1543912761964".equals(tid)) { //短视频
            clazz = ShortVideoListFragment.class;
        } else if ("T1545117822656".equals(tid)) {
            // This id shares the video list fragment with the 视频 column and differs only in the
            // default arguments set below.
            clazz = ViperVideoListFragment.class;
            // The list-type bundle is built only when the caller supplied none. A caller's own
            // Bundle is used as it is, without the listType entry.
            if (arguments == null) {
                arguments = new VideoListBundleBuilder().listType(4).build();
            }
        } else {
            // Fallback for every id not matched above, so a non-empty id never produces null.
            clazz = CommonNewsListExtraFragment.class;
        }
        // A caller-supplied Bundle is not copied. The four entries below are written into that
        // same object and overwrite any values already stored under these keys.
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("positionInPager", position);
        arguments.putString("columnId", tid);
        arguments.putString("columnName", ename);
        arguments.putBoolean("isMainColumn", true);
        // Fragment.instantiate creates the class by name through its public no-argument
        // constructor and attaches the arguments, so each class chosen above needs such a
        // constructor.
        return Fragment.instantiate(context, clazz.getName(), arguments);
    }
}
