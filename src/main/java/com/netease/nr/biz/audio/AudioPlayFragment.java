/*
 * Shows the audio entries of one news page as a list above a mini player and a full player, and
 * drives the shared AudioPlayer by sending it commands. The page is loaded off the UI thread by
 * AudioLoadTask, reaches the fragment through onRetainedDataUpdate and bindNewsPage, and is kept
 * across recreation under the key "data" via getSavedData and takeRetainedData. Item clicks, the
 * previous and next buttons and auto-advance on finish all go through playIndex, which runs
 * selectEntity, then bindPlayerInfo, then playDocument, which may start playback through
 * playSelectedAudio. Player callbacks are matched against currentPlayDocId before they touch the
 * play icons, the seek bar, the time labels or the rotating cover. Scrolling the header fades the
 * full-player toolbar in adjustScroll, which also decides whether its loading indicator may show.
 */
package com.netease.nr.biz.audio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.audio.AudioPlayer;
import com.netease.newsreader.common.base.adapter.HeaderFooterListAdapter;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.old.BasePullLoaderListFragment;
import com.netease.newsreader.common.base.fragment.old.loader.DataLoadTask;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.slide.SlideCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.news.detailpage.bean.AudioBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.activity.PushDispatchController;
import com.netease.nr.base.view.HeadScrollOnListView;
import com.netease.nr.base.view.HeadScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayFragment extends BasePullLoaderListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, AudioPlayer.PlayerListener,
        SlideCallback, HeadScrollOnListView.HeadScrollCallBack {

    private View miniPlayerView;             //迷你播放器面板
    private View fullPlayerView;            //完整播放器面板
    private SeekBar progressBar;            //进度条
    private TextView currentTimeView;   //当前时间
    private TextView totalTimeView;           //总时间
    private NewsPageBean newsPage;          //新闻详情页
    /**
     * While true, onProgress ignores player updates so the bar does not jump under the finger, and
     * onInterceptTouch returns false.
     */
    private boolean seeking;                       //用户是否正在拖动进度条
    /**
     * Last reply count written to the top bar by updateReplyCount.
     */
    private int replyCount;
    private String newsSource;                  //新闻频道标识
    private String docId;                              //文档id
    /**
     * Passed with docId to AudioLoadTask when the page is loaded.
     */
    private String lastModify;
    private HeaderFooterListAdapter adapter;      //列表适配器
    /**
     * One mutable list shared with the AudioListAdapter built in onViewCreated; bindNewsPage
     * clears and refills it in place, so the adapter keeps seeing this same instance.
     */
    private List<AudioBean.AudioBeanEntity> videoList = new ArrayList<>();       //视频列表
    /**
     * Index into videoList of the selected entry; playIndex and selectEntity only set it to an
     * in-range value.
     */
    private int playIndex;                   //当前播放项
    /**
     * Key that every player callback is compared with; when empty, each callback first falls back
     * to docId.
     */
    private String currentPlayDocId;   //当前播放项id
    /**
     * Created on the first rotateCover(true), then paused and resumed; stopCoverRotation cancels
     * it and sets it back to null.
     */
    private ObjectAnimator coverAnimator;                 //封面动画绑定器
    private View headView;
    /**
     * Set by adjustScroll once the toolbar has scrolled into its fade range; on PREPARING, the
     * full player's loading indicator is shown only when this is true.
     */
    private boolean coverVisible = false;
    /**
     * Filled by bindPlayerInfo from the selected entry and sent to the player as the cover
     * parameter in playSelectedAudio.
     */
    private String coverUrl;

    /**
     * Background loader for the news page; it keeps only the application context, which outlives
     * the activity that created the task.
     */
    private static class AudioLoadTask extends DataLoadTask {
        private Context appContext;
        private String docId;
        private String lastModify;

        public AudioLoadTask(Context context, String docId, String lastModify) {
            super(context);
            appContext = context.getApplicationContext();
            this.docId = docId;
            this.lastModify = lastModify;
        }

        @Override
        protected Object loadInBackground() {
            // Returns whatever AudioNewsHelper.loadNewsPage yields for this docId and lastModify;
            // the fragment later casts retained data to NewsPageBean in onRetainedDataUpdate.
            return AudioNewsHelper.loadNewsPage(appContext, docId, lastModify);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Any progress update from this task sends a stop command to the player.
            stopAudio(values);
        }

        protected void stopAudio(Void... values) {
            AudioPlayer.sendCommand(appContext, AudioPlayer.COMMAND_STOP, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeListening();
        ((FragmentActivity) getActivity()).enableSlideTouch();
        setAsyncLoading();
        logTag = "AudioPlayFragment";
        setNeedRefresh(false);
        // Without arguments, docId, lastModify and newsSource stay null, and createLoadTask is
        // given a null docId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            docId = arguments.getString("docId");
            lastModify = arguments.getString("lastModify");
            newsSource = arguments.getString("newsSource");
        }
        // Reads back the map built by getSavedData; when it holds a page, videoList is replaced by
        // that page's own list before the adapter is created.
        Map<String, Object> saved = (Map<String, Object>) takeRetainedData();
        if (saved != null) {
            newsPage = (NewsPageBean) saved.get("data");
            if (newsPage != null && newsPage.getVideo() != null) {
                videoList = newsPage.getVideo();
            }
        }
        // Loads only when nothing was retained, so a recreated fragment reuses its earlier page
        // instead of fetching again.
        if (newsPage == null) {
            restartLoad();
        }
    }

    @Override
    protected String getPageName() {
        return "docId=" + docId;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // The title starts empty and is set by updateTitle after binding; a comment click does
        // nothing until newsPage is loaded.
        return TopBarFactoryKt.createTitleSettleBar(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsPage == null) {
                    return;
                }
                openReplyPage(newsPage.getReplyBoard(), newsPage.getReplyid(),
                        newsPage.getDocid(), newsPage.getTitle());
            }
        });
    }

    private void playDocument(String docId) {
        if (getActivity() == null) {
            return;
        }
        // A non-empty document that differs from the player's current key resets the player, logs
        // the channel, clears progress, buffer and the play icons, then tries to play with auto
        // set to false, so the Wi-Fi rule in playSelectedAudio applies.
        if (!TextUtils.isEmpty(docId) && !docId.equals(AudioPlayer.getPlayingKey())) {
            AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_RESET, null);
            //打点，定位到新闻频道
            if (!TextUtils.isEmpty(newsSource)) {
                GalaxyEventSender.logRvx(newsSource);
                GalaxyEventSender.logCurrentColumn();
            }
            //重置进度信息
            updateProgress(0, 0);
            //更新界面显示
            if (miniPlayerView != null) {
                ImageView m_playMiniBtn = (ImageView) miniPlayerView.findViewById(R.id.at3);
                View m_prcgMiniBtn = miniPlayerView.findViewById(R.id.atd);
                m_playMiniBtn.setVisibility(View.VISIBLE);
                m_prcgMiniBtn.setVisibility(View.GONE);
                m_playMiniBtn.setImageLevel(0);
            }
            //更新完整播放控件的显示
            if (fullPlayerView != null) {
                ImageView m_playBtn = (ImageView) fullPlayerView.findViewById(R.id.b8l);    //播放按钮
                View m_prcgBtn = fullPlayerView.findViewById(R.id.b8n);                        //进度条按钮
                m_playBtn.setVisibility(View.VISIBLE);
                m_prcgBtn.setVisibility(View.INVISIBLE);
                m_playBtn.setImageLevel(0);
            }
            //重置进度条
            if (progressBar != null) {
                progressBar.setSecondaryProgress(0);
            }
            setSecondaryProgress(0);
            playSelectedAudio(false);
        } else if (!TextUtils.isEmpty(docId)) {
            AudioPlayer player = AudioPlayer.getInstance();
            if (player != null) {
                onStateChanged(docId, player.getState(), player.getPlayExtras());
            }
        } else if (AudioPlayer.getInstance() != null) {
            AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_RESET, null);
        }
        // Stored last, so a later fallback in the callbacks uses this document id.
        this.docId = docId;
    }

    @Override
    public Object getSavedData() {
        // Saved under "data", the key onCreate reads back after recreation.
        Map<String, Object> saved = new HashMap<>();
        saved.put("data", newsPage);
        return saved;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dk, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //顶部新闻标题
        headView = view.findViewById(R.id.el);
        // Lets the header scroll together with the pull list; other header types are left
        // unlinked.
        if (headView instanceof HeadScrollView) {
            ((HeadScrollView) headView).setListView(getPullListView());
        }
        //列表
        HeadScrollOnListView listView = (HeadScrollOnListView) view.findViewById(R.id.a3f);
        listView.setListView(getListView());
        listView.setHeadView(headView);
        listView.setHeadScrollCallBack(this);
        // onDestroyView sets adapter to null, so each new view builds a new wrapper around the
        // same videoList instance.
        if (adapter == null) {
            adapter = new HeaderFooterListAdapter(new AudioListAdapter(getActivity(), videoList), null, null);
            adapter.setStateListener(null);
        }
        setListAdapter(adapter);
        if (getListView() != null) {
            getListView().setOnItemClickListener(this);
        }
        //迷你播放控件
        miniPlayerView = view.findViewById(R.id.at9);
        miniPlayerView.findViewById(R.id.at3).setOnClickListener(this);
        view.findViewById(R.id.auh).setOnClickListener(this);
        view.findViewById(R.id.amg).setOnClickListener(this);
        //完整播放控件
        fullPlayerView = view.findViewById(R.id.b8m);
        fullPlayerView.findViewById(R.id.b8l).setOnClickListener(this);
        view.findViewById(R.id.b8o).setOnClickListener(this);
        view.findViewById(R.id.b8k).setOnClickListener(this);
        //进度条
        progressBar = (SeekBar) view.findViewById(R.id.ate);
        progressBar.setOnSeekBarChangeListener(this);
        currentTimeView = (TextView) view.findViewById(R.id.atf);
        totalTimeView = (TextView) view.findViewById(R.id.d_);
        // Registers for player callbacks; the matching removeListener call is in onDestroyView.
        AudioPlayer.getInstance().addListener(this);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onApplyTheme(ThemeApplier day, View container) {
        super.onApplyTheme(day, container);
        // With no container, only the base theme is applied.
        if (container == null) return;
        day.setViewBackground(container.findViewById(R.id.at8), R.drawable.a4u);      //迷你播放控件背景
        View m_playMiniBtn = container.findViewById(R.id.at3);           //迷你播放按钮
        day.setViewBackground(m_playMiniBtn, R.drawable.c1);
        day.setImageDrawable((ImageView) m_playMiniBtn, R.drawable.c4);
        ImageView playPreBtn = (ImageView) container.findViewById(R.id.auh);
        day.setImageDrawable(playPreBtn, R.drawable.a4w);
        ImageView playNextBtn = (ImageView) container.findViewById(R.id.amg);
        day.setImageDrawable(playNextBtn, R.drawable.a4v);
        
        day.setTextColor((TextView) container.findViewById(R.id.b9o), R.color.bp);

        // progressBar is still null before onViewCreated, so the progress drawable is themed only
        // once the view exists.
        if (progressBar != null) {
            progressBar.setProgressDrawable(day.getThemeDrawable(getActivity(), R.drawable.c6));
        }

        day.setTextColor((TextView) container.findViewById(R.id.atf), R.color.bk);
        day.setTextColor((TextView) container.findViewById(R.id.d_), R.color.bj);

        day.setViewBackgroundColor(container.findViewById(R.id.em), R.color.b9);
        day.setImageDrawable((ImageView) container.findViewById(R.id.b8o), R.drawable.a51);
        day.setImageDrawable((ImageView) container.findViewById(R.id.b8l), R.drawable.c5);
        day.setImageDrawable((ImageView) container.findViewById(R.id.b8k), R.drawable.a4y);
    }

    @Override
    public void onDestroyView() {
        // Nulling the views makes later player callbacks skip their UI updates through the null
        // checks in each handler.
        progressBar = null;
        currentTimeView = null;
        totalTimeView = null;
        miniPlayerView = null;
        fullPlayerView = null;
        seeking = false;
        AudioPlayer.getInstance().removeListener(this);
        // stopCoverRotation finds the cover through getView, so it runs here, before
        // super.onDestroyView.
        stopCoverRotation();
        if (adapter != null) {
            adapter.setHeaderView(null);
        }
        headView = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void goBack() {
        // Stops the player on leaving unless it is playing, so only audio that is already playing
        // goes on after the page closes.
        int state = AudioPlayer.getInstance().getState();
        if (state != AudioPlayer.STATE_PLAYING) {
            AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_STOP, null);
        }
        Bundle p = getArguments();
        // When the page was opened from a notification, the main screen is started before the page
        // closes.
        boolean fromNotification = p != null ? p.getBoolean("fromNotification") : false;
        if (fromNotification) {
            PushDispatchController.startMainDefault(getActivity());
        }
        super.goBack();
    }

    @Override
    protected boolean onBackPressed3() {
        // Back is always consumed here and handled by goBack.
        goBack();
        return true;
    }

    @Override
    public boolean isSlideEnabled() {
        // Always returns true; as a side effect, when the back stack is empty and the page is
        // loaded, it opens the reply page.
        if (seeking) {
            return true;
        }
        if (getFragmentManager().getBackStackEntryCount() == 0 && newsPage != null) {
            openReplyPage(newsPage.getReplyBoard(), newsPage.getReplyid(), newsPage.getDocid(), newsPage.getTitle());
        }
        return true;
    }

    /**
     * 打开跟帖页
     */
    private void openReplyPage(String replyBoard, String replyId, String docid, String title) {
        // Of the four arguments, only replyBoard and docid are forwarded, with two empty strings
        // as the remaining arguments.
        NewsJumper.openCommentWithSource(getContext(), replyBoard, docid, "", "");
    }

    /**
     * 更新跟帖数的显示
     */
    private void updateReplyCount() {
        // Falls back to 0 without a page; for example, a count of 12 is shown as "12" followed by
        // a fixed suffix.
        int count = newsPage != null ? newsPage.getReplyCount() : 0;
        if (replyCount != count) {
            replyCount = count;
        }
        getTopBar().setCommentText(String.valueOf(replyCount) + "\u8ddf\u8d34");
    }

    /**
     * 更新新闻标题的显示
     */
    private void updateTitle() {
        // Title comes from AudioNewsHelper.getSourceName on the current page, which may still be
        // null.
        String title = AudioNewsHelper.getSourceName(newsPage);
        getTopBar().setTitle(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.at3:
            case R.id.b8l:
                // PREPARED, PAUSED or FINISHED resume with a bare play command, PLAYING pauses,
                // and any other state forces playSelectedAudio(true), which skips the Wi-Fi check.
                int state = AudioPlayer.getInstance().getState();
                if (state == AudioPlayer.STATE_PREPARED || state == AudioPlayer.STATE_PAUSED || state == AudioPlayer.STATE_FINISHED) {
                    AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_PLAY, null);
                    if (!TextUtils.isEmpty(newsSource)) {
                        GalaxyEventSender.logRvx(newsSource);
                        GalaxyEventSender.logCurrentColumn();
                    }
                } else if (state == AudioPlayer.STATE_PLAYING) {
                    AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_PAUSE, null);
                } else {
                    playSelectedAudio(true);
                }
                break;
            case R.id.auh:
            case R.id.b8o:
                // Previous is a no-op on the first entry.
                if (playIndex > 0) {
                    playIndex(playIndex - 1);
                }
                break;
            case R.id.amg:
            case R.id.b8k:
                // Next is a no-op on the last entry; for example, with 3 entries and playIndex 2
                // nothing happens.
                if (playIndex < videoList.size() - 1) {
                    playIndex(playIndex + 1);
                }
                break;
            case R.id.b9o:
                // The tag is the selected entry's app URL, set in bindPlayerInfo.
                String appUrl = (String) view.getTag();
                if (!TextUtils.isEmpty(appUrl)) {
                    NewsJumper.openUrl(getActivity(), appUrl);
                }
                break;
        }
    }

    /**
     * 异步加载（或播放）待选中的多媒体文档
     *
     * @param autoOrNot 强制加载（或播放）
     */
    private void playSelectedAudio(boolean autoOrNot) {
        // An out-of-range playIndex or a null entry leaves the player untouched.
        AudioBean.AudioBeanEntity videoBean = null;
        if (playIndex >= 0 && playIndex < videoList.size()) {
            videoBean = videoList.get(playIndex);
        }
        if (videoBean == null) {
            return;
        }
        // A non-forced play is skipped on a non-Wi-Fi connection; with no network it falls through
        // to the offline toast below.
        if (!autoOrNot) {
            //有网络但不是 Wi-Fi 时不自动播放
            if (NetworkUtils2.isNetworkAvailable() && !com.netease.newsreader.common.utils.device.NetworkUtils2.isWifi(getActivity())) {
                return;
            }
        }
        String url_mp4 = videoBean.getUrl_mp4();
        String docid = videoBean.getDocid();

        // Nothing is sent when the entry lacks a URL or a docid, or when it is already the
        // player's key, which avoids restarting the same audio.
        if (TextUtils.isEmpty(url_mp4) || TextUtils.isEmpty(docid)
                || docid.equals(AudioPlayer.getPlayingKey())) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(getActivity(), R.string.acs);
            return;
        }
        // The play key is the entry's docid, which is the key the callbacks later compare against
        // currentPlayDocId.
        Bundle param = new Bundle();
        param.putString("param_play_key", docid);
        param.putString("param_play_source", url_mp4);
        param.putString("param_play_title", AudioNewsHelper.getSourceName(newsPage));
        param.putString("param_play_desc", videoBean.getAlt());
        param.putString("param_play_cover_url", coverUrl);
        AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_PLAY, param);
        // Re-registers as a listener after each play command.
        AudioPlayer.getInstance().addListener(this);
    }

    @Override
    public void onProgress(String key, int duration, int progress, Bundle extras) {
        // While the user drags, the bar follows the finger rather than the player.
        if (seeking) {
            return;
        }
        if (TextUtils.isEmpty(currentPlayDocId)) {
            currentPlayDocId = docId;
        }
        // Updates for any other key belong to a different document and are dropped.
        if (TextUtils.isEmpty(currentPlayDocId) || !currentPlayDocId.equals(key)) {
            return;
        }
        updateProgress(duration, progress);
    }

    /**
     * Both values are in milliseconds; for example, 125000 becomes 125 seconds and is shown as
     * "02:05". The labels change only while progressBar exists.
     */
    private void updateProgress(int duration, int position) {
        if (progressBar != null) {
            progressBar.setMax(duration);
            progressBar.setProgress(position);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(position / 1000));
            }
            if (totalTimeView != null) {
                totalTimeView.setText(formatTime(duration / 1000));
            }
        }
    }

    /**
     * Negative input is clamped to 0, giving "00:00". For example, 3725 gives 1 hour, 2 minutes
     * and 5 seconds, shown as "01:02:05", while 65 gives "01:05"; the hour part appears only when
     * it is above 0.
     */
    private String formatTime(int timeInSecond) {
        timeInSecond = Math.max(0, timeInSecond);
        int hours = timeInSecond / 3600;        //时，小时
        timeInSecond -= hours * 3600;
        int minutesInSecond = timeInSecond / 60;    //分
        timeInSecond -= minutesInSecond * 60;
        int seconds = timeInSecond;                          //秒
        StringBuilder result = new StringBuilder();
        if (hours > 0) {
            if (hours < 10) {
                result.append("0");
            }
            result.append(hours);
            result.append(":");
        }
        if (minutesInSecond < 10) {
            result.append("0");
        }
        result.append(minutesInSecond);
        result.append(":");
        if (seconds < 10) {
            result.append("0");
        }
        result.append(seconds);
        return result.toString();
    }

    @Override
    public void onBuffer(String key, int duration, int secondaryProgress, Bundle extras) {
        // Uses the same key filter as onProgress but still applies while seeking, so buffering
        // progress keeps updating during a drag.
        if (TextUtils.isEmpty(currentPlayDocId)) {
            currentPlayDocId = docId;
        }
        if (TextUtils.isEmpty(currentPlayDocId) || !currentPlayDocId.equals(key)) {
            return;
        }
        if (progressBar != null) {
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    @Override
    public void onStateChanged(String key, int state, Bundle extras) {
        if (TextUtils.isEmpty(currentPlayDocId)) {
            currentPlayDocId = docId;
        }
        if (TextUtils.isEmpty(currentPlayDocId) || !currentPlayDocId.equals(key)) {
            return;
        }
        //更改迷你播放按钮显示
        switch (state) {
            // Playing sets icon level 1 and starts or resumes the cover rotation.
            case AudioPlayer.STATE_PLAYING:
                updatePlayIcons(true);
                rotateCover(true);
                break;
            case AudioPlayer.STATE_PAUSED:
            // State 6 is handled the same way as PAUSED.
            case 6:
                updatePlayIcons(false);
                rotateCover(false);
                break;
            // A released player also clears the bar and sets both time labels to "00:00".
            case AudioPlayer.STATE_RELEASED:
                updatePlayIcons(false);
                rotateCover(false);
                updateProgress(0, 0);
                break;
            // Finishing moves on to the next entry through playIndex; on the last entry only the
            // icons are reset.
            case AudioPlayer.STATE_FINISHED:
                if (videoList != null && playIndex < videoList.size() - 1) {
                    //自动播放下一项
                    playIndex(playIndex + 1);
                } else {
                    updatePlayIcons(false);
                }
                break;
            // While preparing, the play buttons are hidden and the spinners shown; the full
            // player's spinner appears only when the toolbar is visible, see coverVisible.
            case AudioPlayer.STATE_PREPARING:
                //更新播放控件显示
                if (miniPlayerView != null) {
                    ImageView m_playMiniBtn = (ImageView) miniPlayerView.findViewById(R.id.at3);
                    View m_prcgMiniBtn = miniPlayerView.findViewById(R.id.atd);
                    m_playMiniBtn.setVisibility(View.INVISIBLE);
                    m_prcgMiniBtn.setVisibility(View.VISIBLE);
                }
                if (fullPlayerView != null) {
                    ImageView m_playBtn = (ImageView) fullPlayerView.findViewById(R.id.b8l);    //播放按钮
                    View m_prcgBtn = fullPlayerView.findViewById(R.id.b8n);                        //进度条按钮
                    m_playBtn.setVisibility(View.INVISIBLE);
                    if (coverVisible) {
                        m_prcgBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                updatePlayIcons(false);
                break;
        }
    }

    /**
     * A true argument sets image level 1 (sent while playing) and false sets level 0. The mini
     * spinner is GONE while the full one is INVISIBLE, which keeps its layout space.
     */
    private void updatePlayIcons(boolean waiting) {
        if (miniPlayerView != null) {
            ImageView m_playMiniBtn = (ImageView) miniPlayerView.findViewById(R.id.at3);
            View m_prcgMiniBtn = miniPlayerView.findViewById(R.id.atd);
            m_playMiniBtn.setVisibility(View.VISIBLE);
            m_prcgMiniBtn.setVisibility(View.GONE);
            m_playMiniBtn.setImageLevel(waiting ? 1 : 0);
        }
        if (fullPlayerView != null) {
            ImageView m_playBtn = (ImageView) fullPlayerView.findViewById(R.id.b8l);    //播放按钮
            View m_prcgBtn = fullPlayerView.findViewById(R.id.b8n);                        //进度条按钮
            m_playBtn.setVisibility(View.VISIBLE);
            m_prcgBtn.setVisibility(View.INVISIBLE);
            m_playBtn.setImageLevel(waiting ? 1 : 0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags during seeking update the labels; the player is told the new position
        // only on release.
        if (seeking && fromUser) {
            updateProgress(seekBar.getMax(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the bar position, which is in the same millisecond units that updateProgress set
        // as max and progress.
        seeking = false;
        Bundle param = new Bundle();
        param.putInt("param_seekto_progress", seekBar.getProgress());
        AudioPlayer.sendCommand(getActivity(), AudioPlayer.COMMAND_SEEK_TO, param);
    }

    /**
     * 选中指定索引处的项目
     *
     * @param index
     */
    private void selectEntity(int index) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= videoList.size()) {
            return;
        }
        AudioBean.AudioBeanEntity videoBean = videoList.get(index);
        // A null entry keeps the previous currentPlayDocId and playIndex, but the list highlight
        // below is still refreshed with the old id.
        if (videoBean != null) {
            currentPlayDocId = videoBean.getDocid();
            playIndex = index;
        }
        AudioListAdapter listAdapter = null;
        if (adapter != null) {
            // Assumes the wrapped adapter is the AudioListAdapter created in onViewCreated.
            listAdapter = (AudioListAdapter) adapter.getWrappedAdapter();
        }
        if (listAdapter != null) {
            listAdapter.setCurrentDocid(currentPlayDocId);
        }
    }

    private void bindNewsPage(NewsPageBean newsPage) {
        if (newsPage == null) {
            return;
        }
        this.newsPage = newsPage;
        // Filled in place so the adapter's list reference stays valid; a page with no entries
        // leaves the list empty.
        videoList.clear();
        List<AudioBean.AudioBeanEntity> videoList = newsPage.getVideo();
        if (videoList != null && !videoList.isEmpty()) {
            this.videoList.addAll(videoList);
        }
        // Without a view, the data is stored but titles and selection wait; onCreate's retained
        // path relies on this stored state.
        if (getView() == null) {
            return;
        }
        updateTitle();
        updateReplyCount();
        // 定位到docid对应的video上(如果存在的话)
        playIndex(AudioNewsHelper.parseDocidIndex(docId));
    }

    @TargetApi(19)
    private void rotateCover(boolean rotate) {
        // Animator pause and resume need API 19, so older devices get no rotation at all.
        if (!DeviceStateUtils.hasKitKat()) {
            return;
        }
        final View root = getView();
        if (root == null) {
            return;
        }
        NTESImageView2 cover = (NTESImageView2) root.findViewById(R.id.r5);    //封面
        if (cover == null) {
            return;
        }
        if (rotate) {
            cover.clearAnimation();
            if (coverAnimator == null) {
                // One full turn every 10 seconds, repeating forever at constant speed.
                coverAnimator = ObjectAnimator.ofFloat(cover, "rotation", 0f, 359f);
                coverAnimator.setDuration(10000);
                coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                coverAnimator.setInterpolator(new LinearInterpolator());
                coverAnimator.setRepeatMode(ObjectAnimator.RESTART);
                coverAnimator.start();
            } else {
                // Resuming continues from the paused angle instead of restarting at 0.
                coverAnimator.resume();
            }
        } else if (coverAnimator != null) {
            coverAnimator.pause();
        }
    }

    @TargetApi(11)
    private void stopCoverRotation() {
        if (!DeviceStateUtils.hasKitKat()) {
            return;
        }
        final View root = getView();
        if (root == null) {
            return;
        }
        NTESImageView2 cover = (NTESImageView2) root.findViewById(R.id.r5);    //封面
        if (cover == null) {
            return;
        }
        cover.clearAnimation();
        if (coverAnimator != null) {
            // Setting it to null makes the next rotateCover(true) build a new animator that starts
            // from 0 degrees.
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }

    /**
     * 加载多媒体播放器的参数
     */
    private void bindPlayerInfo() {
        View root = getView();
        if (root == null) {
            return;
        }
        AudioBean.AudioBeanEntity videoBean = null;
        // Out-of-range playIndex leaves videoBean null, giving the default cover and an empty link
        // tag.
        if (playIndex >= 0 && playIndex < videoList.size()) {
            videoBean = videoList.get(playIndex);
        }
        NTESImageView2 cover = (NTESImageView2) root.findViewById(R.id.r5);    //封面
        if (cover != null) {
            // coverUrl is refreshed only while the cover view exists; playSelectedAudio sends
            // whatever it holds.
            coverUrl = videoBean != null ? videoBean.getCover() : null;
            if (!TextUtils.isEmpty(coverUrl)) {
                cover.loadImage(getImageManager(), coverUrl);
            } else {
                // Entries without a cover show a fixed drawable.
                cover.setImageResource(R.drawable.vf);
            }
        }
        TextView source = (TextView) root.findViewById(R.id.b9o);
        String sourceSuffix = AudioNewsHelper.getSourceSuffix(newsPage);
        if (source != null) {
            if (!TextUtils.isEmpty(sourceSuffix)) {
                // The suffix is formatted into a string resource; the tag holds the app URL that
                // onClick opens.
                source.setText("" + getString(R.string.e9, sourceSuffix));
                source.setTag(videoBean != null ? videoBean.getAppurl() : null);
                source.setOnClickListener(this);
            } else {
                source.setText("");
            }
        }
        // Redraws the list so the highlight set by selectEntity shows.
        notifyListChanged(root);
    }

    private void notifyListChanged(View root) {
        if (root == null || adapter == null) {
            return;
        }
        AudioListAdapter listAdapter = (AudioListAdapter) adapter.getWrappedAdapter();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playIndex(position);
    }

    @Override
    public int adjustScroll(View scroll, int position, int max) {
        View root = getView();
        if (root == null) {
            return 0;
        }
        if (getPullListView() != null && getPullListView().isRefreshing()) {
            return 0;
        }
        if (scroll == null) {
            return position;
        }
        View m_toolBar = root.findViewById(R.id.em);
        if (m_toolBar == null) {
            return position;
        }
        Drawable background = m_toolBar.getBackground();
        ImageView m_playPreBtn = (ImageView) m_toolBar.findViewById(R.id.b8o);
        ImageView m_playBtn = (ImageView) m_toolBar.findViewById(R.id.b8l);
        ImageView m_playNextBtn = (ImageView) m_toolBar.findViewById(R.id.b8k);
        View m_prcgBtn = m_toolBar.findViewById(R.id.b8n);
        if (background == null || m_playPreBtn == null || m_playBtn == null || m_playNextBtn == null || m_prcgBtn == null) {
            return position;
        }
        // The fade starts once the header has scrolled by its height minus the toolbar height; for
        // example, with a height of 600 and a toolbar of 100, start is 500, position 550 gives
        // percent 50 and alpha 127, and position 600 or more gives 255.
        int start = scroll.getHeight() - m_toolBar.getHeight();        //显示操作按钮拐点位置
        int alpha = 0;
        if (position >= start && start > 0 && m_toolBar.getHeight() > 0) {
            coverVisible = true;
            int percent = (position - start) * 100 / m_toolBar.getHeight();
            alpha = (percent >= 100 ? 255 : percent * 255 / 100);
        } else {
            coverVisible = false;
        }
        background.setAlpha(alpha);
        setImageAlpha(m_playPreBtn, alpha);
        setImageAlpha(m_playBtn, alpha);
        setImageAlpha(m_playNextBtn, alpha);
        // A fully transparent toolbar hides its loading indicator, which would otherwise float
        // visibly over the list.
        if (alpha == 0 && m_prcgBtn.isShown()) {
            // 完整播放控件完全透明时隐藏其加载进度
            m_prcgBtn.setVisibility(View.INVISIBLE);
        }
        return position;
    }

    private void setImageAlpha(ImageView imageView, int alpha) {
        // Buttons without a drawable are skipped.
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        drawable.setAlpha(alpha);
    }

    @Override
    protected DataLoadTask createLoadTask() {
        // Uses the docId and lastModify in effect when the load starts, as set in onCreate.
        return new AudioLoadTask(getActivity(), docId, lastModify);
    }

    @Override
    public void onOffsetChanged(int offset, int total) {

    }

    @Override
    public void onRetainedDataUpdate(Object newData) {
        super.onRetainedDataUpdate(newData);
        // The header is made visible before binding, so the title area shows once data arrives.
        if (headView != null && !headView.isShown()) {
            headView.setVisibility(View.VISIBLE);
        }
        bindNewsPage((NewsPageBean) newData);
    }

    private void setSecondaryProgress(int secondaryProgress) {
        final View rootView = getView();
        // Without a view the call does nothing.
        if (rootView == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * 播放指定索引处的项目
     *
     * @param position
     */
    private void playIndex(int position) {
        // Order matters: bindPlayerInfo sets coverUrl, which playDocument and then
        // playSelectedAudio send with the play command.
        if (position < 0 || position >= videoList.size()) {
            return;
        }
        selectEntity(position);
        bindPlayerInfo();
        playDocument(currentPlayDocId);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Returning false while seeking keeps the slide gesture from taking over the seek bar
        // drag.
        return !seeking;
    }
}
