/*
 * Coordinates one pull-to-refresh that reloads both the motif detail page and its attached rank
 * child page, and ends the refresh only after both have reported back. triggerRefresh2 starts both
 * loads on the UI thread and queues a background wait task, which installs result callbacks on the
 * two fragments and blocks on a two-count latch for at most 15 seconds. It then posts the refresh
 * end and any update prompt to the main thread. The refreshing flag and updateToast are shared
 * between the UI thread, the callbacks and the wait task.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;
import com.netease.nr.biz.reader.theme.bean.MotifChildBean;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifChildFragment;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * {@link com.netease.nr.biz.reader.theme.view.ReadExpertMotifChildFragment}、 {@link com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment}
 * 刷新协助类
 */
public class MotifRefreshHelper {

    //主题详情页布局
    private NRStickyLayout stickyLayout;

    //刷新控件
    private AdapterPullRecycler pullRecycler;

    //主题详情
    private volatile ReadExpertMotifDetailFragment detailFragment;

    //这个Index
    private int fragmentPosition;

    //排行榜页面
    private volatile ReadExpertMotifChildFragment childFragment;

    /**
     * Bound to the main looper so the wait task, which runs off the UI thread, can hand the
     * refresh end and prompt back to the views.
     */
    private Handler mainHandler;

    /**
     * Set on the UI thread in triggerRefresh2 before the wait task is queued and cleared in the wait
     * task's finally block; it blocks new triggers while true.
     */
    private volatile boolean refreshing = false;

    /**
     * Prompt text for the current round: written by whichever result callback last supplies
     * non-empty text, and read by the wait task once the latch is released.
     */
    private volatile String updateToast = "";


    public MotifRefreshHelper(NRStickyLayout stickyLayout, ReadExpertMotifDetailFragment detailFragment, AdapterPullRecycler pullRecycler) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.stickyLayout = stickyLayout;
        this.detailFragment = detailFragment;
        this.pullRecycler = pullRecycler;

    }

    /**
     * Links the child page back to this helper. Both fragments must be set before triggerRefresh2
     * does anything, and position is used only in logging.
     */
    public void attachChild(ReadExpertMotifChildFragment childFragment, int position) {
        this.fragmentPosition = position;
        this.childFragment = childFragment;
        if (this.childFragment != null) {
            this.childFragment.setHotRankPanel(this);
        }
    }

    /**
     * 触发刷新
     *
     * @param fromActive 传给子页面的刷新标记
     */
    public void triggerRefresh2(boolean fromActive) {
        if (detailFragment == null || childFragment == null || refreshing) {
            Logger.debug("MotifRefreshHelper", "triggerRefresh()  waiting  return");
            return;
        }

        // When offline, the detail page is told of the failure and the pull indicator is stopped
        // without starting any request, so refreshing stays false and a later pull can retry.
        if (!NetworkUtils2.isNetworkConnected(detailFragment.getContext())) {
            detailFragment.onFailure3(true, null);
            pullRecycler.setRefreshCompleted(true);
            return;
        }

        //在后台等待两个请求的结果
        refreshing = true;
        CoreContext.taskManager()
                .newTask(waitTask)
                .enqueue();

        Logger.debug("MotifRefreshHelper", "triggerRefresh() 下拉刷新发送两个请求：" + fragmentPosition);
        //发起父、子两个请求
        detailFragment.loadNetData(true);
        childFragment.loadNetData(true);
        childFragment.showRefreshHint(fromActive);
    }

    /**
     * 显示刷新提示
     *
     * @param toast 提示文字，为空时只结束刷新
     */
    private void showToast(final String toast) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The indicator is always stopped, even with an empty toast, and a prompt is shown
                // and hidden only when there is text.
                pullRecycler.setRefreshCompleted(true);
                if (DataUtils.isNotEmpty(toast)) {
                    pullRecycler.showPrompt(toast);
                    pullRecycler.hidePromptDelayed();
                }
            }
        });
    }

    public AdapterPullRecycler getPullRecycler() {
        return pullRecycler;
    }

    public NRStickyLayout getStickyLayout() {
        return stickyLayout;
    }


    /**
     * 等待任务
     */
    private Runnable waitTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug("MotifRefreshHelper", "mWaitTask  ,执行等待任务 ");
            refreshing = true;
            updateToast = "";
            // One count per request. Each callback counts down whether or not it carries prompt
            // text, so a result with no update still releases the wait.
            final CountDownLatch latch = new CountDownLatch(2);

            if (detailFragment != null) {
                detailFragment.setRankListener(new Callback<ReadExpertMotifBean>() {
                    @Override
                    public void onResult(ReadExpertMotifBean result) {
                        // The parent contributes text only when its comment rank reports a content
                        // update and has a non-empty toast.
                        if (DataUtils.isNotNull(result) && DataUtils.isNotNull(result.getCommentRank())) {
                            NRHotRankBean rankBean = result.getCommentRank();
                            if (rankBean.isHashContentUpdate() && DataUtils.isNotEmpty(rankBean.getContentUpdateToast())) {
                                updateToast = rankBean.getContentUpdateToast();
                            }
                        }
                        Logger.debug("MotifRefreshHelper", "mWaitTask ,父数据返回   有内容:" + updateToast);
                        latch.countDown();
                    }
                });
            }

            if (childFragment != null) {
                childFragment.setChildDataListener(new Callback<MotifChildBean>() {
                    @Override
                    public void onResult(MotifChildBean data) {
                        if (DataUtils.isNotNull(data) && DataUtils.isNotNull(data.getData())) {
                            MotifChildBean.MotifListBean listBean = data.getData();
                            if (DataUtils.isNotNull(listBean) && DataUtils.isNotEmpty(listBean.getPrompt())) {
                                // If both pages supply text, the one whose callback runs later
                                // overwrites the other.
                                updateToast = listBean.getPrompt();
                            }
                        }
                        Logger.debug("MotifRefreshHelper", "mWaitTask  ,子数据返回 ,有内容： " + updateToast);
                        latch.countDown();
                    }
                });
            }

            try {
                // The return value is ignored: after 15 seconds the wait proceeds as if both had
                // answered, so a request that never calls back cannot keep the indicator spinning.
                latch.await(15, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger.debug("MotifRefreshHelper", "mWaitTask  ,InterruptedException ");
                e.printStackTrace();
            } finally {
                Logger.debug("MotifRefreshHelper", "mWaitTask  ,finally ");
                // Runs on success, timeout or interruption alike. The listeners are detached so
                // later loads do not report into this finished round, and refreshing is cleared
                // last so a new trigger is accepted only after cleanup.
                showToast(updateToast);
                detailFragment.setRankListener(null);
                childFragment.setChildDataListener(null);
                refreshing = false;
            }
        }
    };

    //请求完毕回调

    public interface Callback<T> {
        /**
         * 无论接口返回特定数据或者失败
         *
         * @param data 返回的数据
         */
        void onResult(T data);
    }

}
