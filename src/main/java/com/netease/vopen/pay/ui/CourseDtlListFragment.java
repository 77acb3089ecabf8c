/*
 * Shows a paid course's chapters and their content items in a RecyclerView, with an optional
 * header for a play record. updateUI groups the contents under their chapters and picks a video
 * adapter (content type 1) or an audio adapter (type 2), wrapped in a HeaderAndFooterWrapper. It
 * then asks MediaHistoryPercentor for play history, which comes back through onAudioHistorySu or
 * onVideoHistorySu; these fill the header and copy play times onto the items. Item, header and
 * play-button clicks open the video or audio detail screen or drive AudioManager, depending on
 * whether the course is bought or the item allows preview. AudioManager and EventBus listeners are
 * registered in onCreateView and removed in onDestroyView.
 */
package com.netease.vopen.pay.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.awakening.music.AudioManager;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.account.AccountManager;
import com.netease.vopen.base.BaseFragment;
import com.netease.vopen.bi.BiCollector;
import com.netease.vopen.db.DBAudioHelper;
import com.netease.vopen.db.DBVideoHelper;
import com.netease.vopen.event.PayCourseEvent;
import com.netease.vopen.pay.adapter.CourseContentBaseAdapter;
import com.netease.vopen.pay.adapter.CourseContentItemAdapter;
import com.netease.vopen.pay.adapter.CourseContentItemAudioAdapter;
import com.netease.vopen.pay.adapter.CourseContentItemVideoAdapter;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.beans.PayMusicInfo;
import com.netease.vopen.pay.presenter.MediaHistoryPercentor;
import com.netease.vopen.pay.vh.CourseDtlListHeaderVH;
import com.netease.vopen.pay.view.ICourseMediaHistoryView;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.utils.ToastUtil;
import com.netease.vopen.views.LoadingView;
import com.netease.vopen.views.pulltorefresh.wrapper.HeaderAndFooterWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情
 */
public class CourseDtlListFragment extends BaseFragment implements AudioManager.OnAudioStatusChangeListener,ICourseMediaHistoryView{

    private static final String TAG = "CourseDtlDescFragment";

    private View rootView;

    /**
     * Course data from the last updateUI call, stored even when it failed the data check; null
     * until then, which most public methods check before doing anything.
     */
    private PayCourseBean mPayCourseBean;

    protected LoadingView mLoadingView;

    private RecyclerView mRecyclerView;

    /**
     * Adapter actually set on the RecyclerView; each successful updateUI builds a new one around
     * the chosen content adapter.
     */
    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Video or audio adapter chosen by content type in updateUI.
     */
    private CourseContentItemAdapter mAdapter;

    /**
     * Chapter sections rebuilt by updateUI; onGetDataErr treats it being empty as "nothing shown
     * yet", and header clicks and record events search its children by mid.
     */
    private List<CourseContentBaseAdapter.SectionBean> mGroupList = new ArrayList<>();
    //试听列表
    private List<PayMusicInfo> mPreviewList = new ArrayList<>();

    /**
     * Called by the loading view's retry button; set through setOnRetryListener.
     */
    private CourseDtlActivity.OnRetryListener mRetryListener;

    /**
     * Audio play records from the last non-null onAudioHistorySu result; the first entry feeds the
     * header.
     */
    List<DBAudioHelper.DbMusicPlayRecordInfo> mAudioHistoryList = new ArrayList<>();
    /**
     * Video play records from the last non-null onVideoHistorySu result; the first entry feeds the
     * header.
     */
    List<DBVideoHelper.DBVideoRecordBean>mVideoHistoryList=new ArrayList<>();

    public static CourseDtlListFragment newInstance() {
        return new CourseDtlListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_course_dtl_frag_list, container, false);
        // Both registrations are undone in onDestroyView, so events only reach this fragment while
        // its view exists.
        AudioManager.getInstance().addOnAudioStatusListener(this);
        EventBus.getDefault().register(this);
        initUI();
        return rootView;
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper util, View target) {
        super.onApplyTheme(util, target);
        if (mLoadingView != null) {
            mLoadingView.onApplyTheme(util);
        }

        // Rebinds every row so the adapters redraw in the new theme.
        notifyDataSetChanged();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioManager.getInstance().removeAudioStateListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holder for the play-record header; createHeader makes a new one whenever a header view is
     * added.
     */
    private CourseDtlListHeaderVH mHeaderVH;

    /**
     * No adapter is set here, so the list stays empty until updateUI supplies data.
     */
    private void initUI() {

        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Inflates the header without a parent; a header click hands the record it shows to
     * onHeaderItemClick.
     */
    private View createHeader() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.pay_course_dtl_header, null);
        mHeaderVH = new CourseDtlListHeaderVH();
        mHeaderVH.initViews(headerView);

        mHeaderVH.setHeaderClickListener(new CourseDtlListHeaderVH.OnHeaderClickListener() {
            @Override
            public void onClick(DBAudioHelper.DbMusicPlayRecordInfo dbAudioPlayInfo, DBVideoHelper.DBVideoRecordBean dbVideoRecordBean) {
                onHeaderItemClick(dbAudioPlayInfo,dbVideoRecordBean);
            }
        });

        return headerView;
    }

    /**
     * The first call attaches the wrapper to the RecyclerView; later calls refresh all rows of
     * whatever wrapper is attached.
     */
    public void notifyDataSetChanged() {
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        } else {
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Created lazily by loadHistoryData with this fragment as the callback view.
     */
    private MediaHistoryPercentor mPercentor;

    /**
     * Type 1 requests video history and type 2 audio history for this course id; any other type
     * requests nothing. Results arrive in onVideoHistorySu or onAudioHistorySu.
     */
    private void loadHistoryData() {
        if (mPercentor == null) {
            mPercentor = new MediaHistoryPercentor(this);
        }

        if (mPayCourseBean == null || mPayCourseBean.getCourseInfo() == null) {
            return;
        }

        String courseId = String.valueOf(mPayCourseBean.getCourseInfo().getId());

        int contentType = mPayCourseBean.getCourseInfo().getContentType();
        switch (contentType) {
            case 1:
                mPercentor.getVideoHistory(getActivity(), courseId);
                break;
            case 2:
                mPercentor.getAudioHistory(getActivity(), courseId);
                break;
        }
    }

    /**
     * Ignored when not attached to an activity. The bean is stored before validation, so later
     * calls see it even when the no-data view is shown.
     */
    public void updateUI(PayCourseBean payCourseBean) {
        if (getActivity() == null) {
            return;
        }

        mPayCourseBean = payCourseBean;

        // Missing course info, or an empty chapter or content list, shows the no-data view and
        // leaves the earlier adapter in place.
        if (null == payCourseBean
                || payCourseBean.getCourseInfo() == null
                || payCourseBean.getChapterList() == null || payCourseBean.getChapterList().size() == 0
                || payCourseBean.getContentList() == null || payCourseBean.getContentList().size() == 0) {

            mLoadingView.noData();

            return;
        }

        mLoadingView.hide();

        //添加试听
        mPreviewList.clear();

        // The preview list is the playlist for onAudioPlayBtnClick and the source for
        // onTryBtnClick: every content item when bought, otherwise only items with previewAllowed
        // == 1.
        boolean bought = payCourseBean.getCourseInfo().getBuyOrNot() == 1;

        if (bought){
            mPreviewList.addAll(payCourseBean.getContentList());
        }else {
            for (PayMusicInfo bean : payCourseBean.getContentList()) {
                if (bean.getPreviewAllowed() == 1) {
                    mPreviewList.add(bean);
                }
            }
        }

        // A copy is used because items are removed as they are assigned to chapters; the course's
        // own content list is left untouched. The items themselves are shared, so study durations
        // later set on the content list show in the sections.
        List<PayMusicInfo> payMusicInfoList = new ArrayList<>();
        payMusicInfoList.addAll(payCourseBean.getContentList());

        //处理章节数据
        mGroupList.clear();
        for (PayCourseBean.ChapterListBean bean : payCourseBean.getChapterList()) {
            CourseContentBaseAdapter.SectionBean sectionBean = new CourseContentBaseAdapter.SectionBean();
            sectionBean.data = bean;
            // Every section starts expanded.
            sectionBean.isExpanded = true;
            sectionBean.childList = new ArrayList<>();

            // After a match, removal shifts the next item into index i, so i is not advanced.
            // Example: [a(ch1), b(ch1), c(ch2)] for chapter 1 removes a, then b at i=0, then skips
            // c. Each item lands in the first chapter with a matching id; items whose chapter id
            // matches none are not shown.
            int i = 0;
            while (i < payMusicInfoList.size()) {
                if (bean.getId() == payMusicInfoList.get(i).getChapterId()) {
                    sectionBean.childList.add(payMusicInfoList.remove(i));
                    continue;
                }
                i++;
            }

            mGroupList.add(sectionBean);
        }

        // Only the audio adapter gets a play-button listener; child clicks go through onChildClick
        // for both types.
        switch (payCourseBean.getCourseInfo().getContentType()) {
            case 1:
                mAdapter = new CourseContentItemVideoAdapter(getActivity(), payCourseBean.getCourseInfo(), mGroupList);
                break;
            case 2:
                mAdapter = new CourseContentItemAudioAdapter(getActivity(), payCourseBean.getCourseInfo(), mGroupList);
                ((CourseContentItemAudioAdapter)mAdapter).setOnAudioPlayClickListener(new CourseContentItemAudioAdapter.OnAudioPlayClickListener() {
                    @Override
                    public void onAudioPlayClick(PayMusicInfo audio) {
                        onAudioPlayBtnClick(audio);
                    }
                });
                break;
        }

        mAdapter.setOnChildItemClickListener(new CourseContentItemAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(PayMusicInfo vodVideoInfo) {
                onChildClick(vodVideoInfo);
            }
        });

        //设置数据
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);

        loadHistoryData();
    }

    /**
     * Needs the adapter and wrapper from updateUI and at least one record. A header view is
     * created only when the wrapper has none, then each non-null record is passed to the holder,
     * audio first and video second.
     */
    public void updateHeaderUI(DBAudioHelper.DbMusicPlayRecordInfo dbAudioPlayInfo,DBVideoHelper.DBVideoRecordBean dbVideoRecordBean) {
        if (mAdapter == null || mHeaderAndFooterWrapper == null) {
            return;
        }

        if (dbAudioPlayInfo == null && dbVideoRecordBean==null) {
            return;
        }

        if (mHeaderAndFooterWrapper.getHeadersCount() == 0) {
            View view = createHeader();
            mHeaderAndFooterWrapper.addHeaderView(view);
        }

        if (dbAudioPlayInfo!=null){
            mHeaderVH.updateUI(dbAudioPlayInfo);
        }
        if (dbVideoRecordBean!=null){
            mHeaderVH.updateUI(dbVideoRecordBean);
        }

        notifyDataSetChanged();
    }

    /**
     * Copies each history record's playTime, cast to int, onto the content item with the same mid;
     * type 1 reads the video records and type 2 the audio records. When several records share a
     * mid, the last one in the list wins.
     */
    public void updateListStudyDuration() {
        if (mPayCourseBean == null || mPayCourseBean.getCourseInfo() == null) {
            return;
        }

        if (mVideoHistoryList.size()==0&&mAudioHistoryList.size()==0) {
            return;
        }

        int type=mPayCourseBean.getCourseInfo().getContentType();
        switch (type){
            case 1:
                for (PayMusicInfo info : mPayCourseBean.getContentList()) {
                    for (DBVideoHelper.DBVideoRecordBean recordInfo : mVideoHistoryList) {
                        if (info.getMid().equals(recordInfo.mid)) {
                            info.setStudyDuration((int) recordInfo.playTime);
                        }
                    }
                }
                break;
            case 2:
                for (PayMusicInfo info : mPayCourseBean.getContentList()) {
                    for (DBAudioHelper.DbMusicPlayRecordInfo recordInfo : mAudioHistoryList) {
                        if (info.getMid().equals(recordInfo.mid)) {
                            info.setStudyDuration((int) recordInfo.playTime);
                        }
                    }
                }
                break;
        }

        notifyDataSetChanged();
    }

    /**
     * Only changes the loading view while no chapter has been shown, so a failed reload keeps an
     * existing list. 404 or 410 shows the no-data view with the server message, or a default
     * string when it is empty; any other code shows the network error.
     */
    public void onGetDataErr(int code, String errInfo) {
        if (mGroupList.size() == 0) {
            if (code == 404 || 410 == code) {//已失效
                if (TextUtils.isEmpty(errInfo)) { //服务端没返回errmsg
                    mLoadingView.noData(R.string.pay_course_del, R.drawable.loading_error_network);
                } else {
                    mLoadingView.noData(errInfo, R.drawable.loading_error_network);
                }
            } else {
                mLoadingView.netErr();
            }
        }
    }

    @Override
    public void onAudioHistorySu(List<DBAudioHelper.DbMusicPlayRecordInfo> dbAudioPlayInfoList) {
        // A null result keeps the previous records rather than clearing them.
        if (dbAudioPlayInfoList != null) {
            mAudioHistoryList.clear();
            mAudioHistoryList.addAll(dbAudioPlayInfoList);
        }

        if (mAudioHistoryList.size() != 0) {
            DBAudioHelper.DbMusicPlayRecordInfo dbInfo = mAudioHistoryList.get(0);
            updateHeaderUI(dbInfo,null);
        }

        updateListStudyDuration();
    }

    @Override
    public void onVideoHistorySu(List<DBVideoHelper.DBVideoRecordBean> dbVideoRecordBeen) {
        if (dbVideoRecordBeen!=null){
            mVideoHistoryList.clear();
            mVideoHistoryList.addAll(dbVideoRecordBeen);
        }

        if (mVideoHistoryList.size()!=0){
            DBVideoHelper.DBVideoRecordBean dbRecordBean=mVideoHistoryList.get(0);
            updateHeaderUI(null,dbRecordBean);
        }

        updateListStudyDuration();
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {

    }

    /**
     * Any playback change refreshes the rows so the audio list's play icons follow the player.
     */
    @Override
    public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        updateListPlayIconStatus();
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

    }

    /**
     * Bought courses and preview-allowed items open the detail screen at their saved position; an
     * item the adapter reports as played to the end restarts from 0. Otherwise a "pay to play"
     * toast is shown. Either way, a free or paid click event is logged depending on
     * previewAllowed. Expects course data already set by updateUI.
     */
    private void onChildClick(PayMusicInfo info) {

        if (info==null)return;

        // 已购买或可试听的才能播放
        if (mPayCourseBean.getCourseInfo().getBuyOrNot() == 1 || info.getPreviewAllowed() == 1) {
            int studyDuration=info.getStudyDuration();
            if (CourseContentItemAdapter.isAudioPlayEnd(info.getStudyDuration(), (int)info.getDuration())){
                studyDuration=0;
            }
            gotoMediaDtl(info.getCourseId()+"",info.getMid(),studyDuration);
        } else {
            ToastUtil.showToastShort(R.string.pay_to_play);
        }

        if(info.getPreviewAllowed() == 1) {
            if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
                map.put("contentID", String.valueOf(info.getId()));
                BiCollector.getInstance().doEvent("pcp_freeContent_click", map);
            }
        }else{
            if (mPayCourseBean != null && mPayCourseBean.getCourseInfo() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("courseID", String.valueOf(mPayCourseBean.getCourseInfo().getId()));
                map.put("contentID", String.valueOf(info.getId()));
                BiCollector.getInstance().doEvent("pcp_paidContent_click", map);
            }
        }
    }

    /**
     * Type 1 opens the video screen and type 2 the audio screen, passing the position to resume
     * from; other types do nothing.
     */
    private void gotoMediaDtl(String cid,String mid,int studyDuration) {
        if (mPayCourseBean == null || mPayCourseBean.getCourseInfo() == null) {
            return;
        }

        int contentType = mPayCourseBean.getCourseInfo().getContentType();

        switch (contentType) {
            case 1:
                PayVideoActivity.start(getActivity(),cid,mid,studyDuration);
                break;
            case 2:
                PayAudioDetailActivity.start(getActivity(),cid,mid,studyDuration);
                break;
        }
    }

    /**
     * Takes course id, mid and position from the record; a video record overrides an audio one. An
     * empty mid is ignored.
     */
    private void onHeaderItemClick(DBAudioHelper.DbMusicPlayRecordInfo dbAudioPlayInfo,DBVideoHelper.DBVideoRecordBean dbVideoRecordBean) {

        String pid="";
        String mid="";
        long studyDuration=0;

        if (dbAudioPlayInfo!=null){
            pid=dbAudioPlayInfo.pid;
            mid=dbAudioPlayInfo.mid;
            studyDuration=dbAudioPlayInfo.playTime;
        }
        if (dbVideoRecordBean!=null){
            pid=dbVideoRecordBean.pid;
            mid=dbVideoRecordBean.mid;
            studyDuration=dbVideoRecordBean.playTime;
        }

        if (TextUtils.isEmpty(mid))return;

        PayMusicInfo clickItem=null;

        // The break leaves only the inner loop, so the search goes on through later chapters and
        // the last match wins.
        for (int i=0;i<mGroupList.size();i++){
            List<PayMusicInfo> tmpList=mGroupList.get(i).childList;
            for (PayMusicInfo tmp:tmpList) {
                if (tmp.getMid().equals(mid)){
                    clickItem=tmp;
                    break;
                }
            }
        }

        // Items not in the list, and preview items, open directly at the record's position using
        // its pid as the course id. Other items go through onChildClick when logged in, which
        // applies the purchase check; otherwise login is started.
        if (clickItem==null){
            gotoMediaDtl(pid+"",mid,(int)(studyDuration));
            return;
        }

        if (clickItem.getPreviewAllowed() == 1) {
            gotoMediaDtl(pid+"",mid,(int)(studyDuration));
            return;
        }

        if (AccountManager.getInstance().isLogin()) {
            onChildClick(clickItem);
        } else {
            AccountManager.getInstance().loginNews(getActivity());
        }
    }

    /**
     * Toasts while the player is not ready. Tapping the item that is already playing pauses it.
     * Otherwise the whole preview list starts at this item, and unless it was played to the end it
     * seeks to the saved position: studyDuration is in seconds, so 75 becomes seekTo(75000).
     */
    private void onAudioPlayBtnClick(final PayMusicInfo info) {
        if (info==null){
            return;
        }

        if (!Vopen.isNELivePlayerReady()){
            ToastHelper.showToast(Toast.makeText(getContext(),"正在下载播放器",Toast.LENGTH_SHORT));
            return;
        }

        String currentPlayId = AudioManager.getInstance().getCurrentPlayMediaId();

        if (AudioManager.getInstance().isPlaying() && info.getMediaId().equals(currentPlayId)) {
            AudioManager.getInstance().pause();
        } else {
            AudioManager.getInstance().playMusicList(getActivity(), mPreviewList, mPreviewList.indexOf(info));

            if (!CourseContentItemAdapter.isAudioPlayEnd(info.getStudyDuration(), (int) info.getDuration())) {
                AudioManager.getInstance().seekTo(info.getStudyDuration()*1000);
            }
        }
    }

    /**
     * For an unbought course with at least one preview item, opens the first preview item through
     * onChildClick.
     */
    public void onTryBtnClick() {
        if (mPayCourseBean==null||mPayCourseBean.getCourseInfo()==null){
            return;
        }

        if (mPayCourseBean.getCourseInfo().getBuyOrNot() == 1){ //已经购买
            return;
        }

        if (mPreviewList.size()==0){
            return;
        }

        onChildClick(mPreviewList.get(0));
    }

    /**
     * Only the audio adapter shows play state, so video lists are not refreshed on player changes.
     */
    private void updateListPlayIconStatus() {
        if (mRecyclerView==null){
            return;
        }

        if (mAdapter!=null && mAdapter instanceof CourseContentItemAudioAdapter){
            notifyDataSetChanged();
        }
    }

    /**
     * True adds the dimension's bottom padding to the list; false removes it.
     */
    public void showPadding(boolean show) {
        if (mRecyclerView == null) {
            return;
        }

        if (show) {
            int padding = getActivity().getResources().getDimensionPixelOffset(R.dimen.pay_course_dtl_bottom_padding);
            mRecyclerView.setPadding(0, 0, 0, padding);
        } else {
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

    public void setOnRetryListener(CourseDtlActivity.OnRetryListener retryListener) {
        this.mRetryListener = retryListener;
    }

    /**
     * EventBus calls this on the main thread. Only RECORD_CHANGE events for this course id are
     * handled: the first item with a matching mid takes the new played duration, the rows are
     * refreshed, and history is reloaded so the header and other items catch up.
     */
    public void onEventMainThread(PayCourseEvent event) {
        if (mPayCourseBean==null||mPayCourseBean.getCourseInfo()==null||mPayCourseBean.getContentList()==null){
            return;
        }

        if (event.type== PayCourseEvent.Type.RECORD_CHANGE){
            PayCourseEvent.CourseMediaRecord record= (PayCourseEvent.CourseMediaRecord) event.value;

            String cid=String.valueOf(mPayCourseBean.getCourseInfo().getId());

            if (!record.cid.equals(cid)){
                return;
            }

            for (int i=0;i<mGroupList.size();i++){
                List<PayMusicInfo> childList=mGroupList.get(i).childList;

                for (PayMusicInfo info:childList){
                    if (info.getMid().equals(record.mid)){
                        info.setStudyDuration(record.playedDuration);
                        notifyDataSetChanged();
                        loadHistoryData();
                        return ;
                    }
                }
            }
        }
    }
}
