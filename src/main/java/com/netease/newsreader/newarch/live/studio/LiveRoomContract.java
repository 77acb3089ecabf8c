package com.netease.newsreader.newarch.live.studio;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.player.NewsPlayer;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.newarch.live.TabItem;
import com.netease.newsreader.newarch.live.base.LiveBase;
import com.netease.newsreader.newarch.live.base.ValueCallback2;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import com.netease.newsreader.newarch.live.studio.data.page.LiveMessagePage;
import com.netease.newsreader.newarch.live.studio.data.page.LiveRoomPair;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSourceInfo;
import com.netease.nr.biz.input.PicsSelectItem;

import java.util.List;

public interface LiveRoomContract {

    interface RoomPresenter extends LiveBase {

        /**
         * Get the current room id.
         */
        String getRoomId();

        /**
         * 刷新房间内容
         */
        void refreshRoom();

        void updateLivingStatus(int livingStatus);

        void resumePlayback();

        void pausePlayback();

        void setRetrySource(@NonNull RetrySource source);

        void releasePlayer();

        void enterFullscreen();

        /**
         * 发送评论
         */
        void sendComment(String text, List<PicsSelectItem> selectPics, RoomItemData roomItemData, boolean isBet);

        void attachPlayer(NewsPlayer player);

    }

    interface LiveRoomView extends ValueCallback2 {

        void setTopBarAlpha(int playerState);

        void showShareInfo(String homeScore, String awayScore, String resultDescription);

        void updateOnlineCount(int count, boolean isHost);

        void setLoadingState(boolean isMixPlay, boolean isAd);

        void showMatchResult(String result);

        void refreshTheme();

        void showLiveStatusIcon(int status);

        void setActionBarTitle(String title);

        void onDanmakuSent(String message, boolean success);

        void setSourceInfo(String imageUrl, LiveSourceInfo source);

        void showMessage(String msg);

        void setTextPair(String message, String imageUrl);

        void showPlayerList(@NonNull List<TabItem> tabs, int initialPage);

        void onSupportCountChanged(int count);

        void hideLoading();

        Context getHostContext2();

        void showDanmakuMessages(List<ChatRoomMessage> messages);

        void showChatRoom(@NonNull ChatRoomData roomData, boolean scrollToBottom);

        void showChatRoute(@NonNull ChatRoomRouteData data);

        void addHostFragment();

        void showMultiVideo(List<LiveVideo> multiVideo);

        void showSurpriseRain(String url);

        void notifyCount(int count);

        void showShareButton();

        void disableComment();

        void onPageInfoLoaded(@NonNull LivePageData page);
        void showPaidCover(String imageUrl, LiveMessagePage pageData, int contentType);
        void showPreviewCard(String imageUrl, LiveRoomInfo roomInfo, LiveMessagePage pageData);
        void setStatusText(String title, LiveRoomInfo roomInfo, LiveMessagePage pageData);
        void notifyPageDataUpdated(@NonNull LivePageData pageData);
        void showPaidLiveLayout(LiveRoomPair pair, LiveRoomInfo roomInfo, LiveMessagePage pageData);

        void showFloatLayer(LivePageData.FloatLayer floatLayer);

        void showSports(LiveRoomData.Sports sports);

        void bindRoomInfo(String liveId, LiveRoomInfo pageData);

        void playVideo(LiveVideo video, boolean openParallelControl);

        void showPaidLayout(LiveRoomPair pair, LiveMessagePage pageData);

        void showLiveRoom(@NonNull LiveRoomData header);

        void onLivePageLoaded(@NonNull LivePageData page);

        void showToast(String message);

    }
}
