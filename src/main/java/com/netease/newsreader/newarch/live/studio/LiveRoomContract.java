/*
 * Declares the two sides of the live room screen. RoomPresenter is what the view drives for room
 * identity, refresh, playback and comment sending. LiveRoomView receives everything to display,
 * from room info and chat messages to videos, tabs and purchase details. Neither interface holds
 * state or fixes a call order; that is left to implementations.
 */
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

    /**
     * Extends LiveBase, so implementations also carry whatever that base declares besides these
     * room operations.
     */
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

        /**
         * The source must not be null, per the NonNull annotation.
         */
        void setRetrySource(@NonNull RetrySource source);

        void releasePlayer();

        void enterFullscreen();

        /**
         * 发送评论
         */
        void sendComment(String text, List<PicsSelectItem> selectPics, RoomItemData roomItemData, boolean isBet);

        void attachPlayer(NewsPlayer player);

    }

    /**
     * Extends ValueCallback2, so an implementation also serves as that callback besides receiving
     * the display calls below.
     */
    interface LiveRoomView extends ValueCallback2 {

        void setMiddleVisibility(int middleVisibility);

        void showRoomInfo(String title, String time, String desc);

        void setLaunchLivingTipVisibility(int visibility, boolean showLaunchLivingTip);

        void switchCoverOrPlayer(boolean showCoverOrPlayer, boolean animVideoSmall);

        void onResult(String obj);

        void refreshView();

        void setLoadingStatus(int loadingStatus);

        void joinChatRoom(String chatId);

        void updateFollowStatus(String anchorActive, boolean isFollowed);

        void bindChatSource(String chatId, LiveSourceInfo sourceInfo);

        void showMessage(String msg);

        void showNotice(String title, String content);

        void setTabs(@NonNull List<TabItem> items, int activeIndex);

        void scrollToSuperDanmu(int superDanmuListPosition);

        void hideLoading();

        Context getViewContext();

        void appendMessages(List<ChatRoomMessage> messageList);

        /**
         * Both chat room data here and the route data in onChatRoomRoute are marked NonNull.
         */
        void showChatRoom(@NonNull ChatRoomData roomData, boolean scrollToBottom);

        void onChatRoomRoute(@NonNull ChatRoomRouteData roomRouteData);

        void resetView();

        void showVideos(List<LiveVideo> data);

        void showReplayArchive(String replayAddArchiveId);

        void updateState(int intValue);

        void showContent();

        void hideContent();

        void bindPageData(@NonNull LivePageData pageData);
        /**
         * ExcellentDetailFragment fills the same LiveMessagePage type as a purchase holder: roomId
         * is the room name, count the paid-user count, items the paid-user images, lastMessageId
         * and cursor the original and present CNY prices, and hasMore the pay flag.
         */
        void showPurchaseInfo(String title, LiveMessagePage pageData, int roomStatus);
        void showRoomPurchase(String title, LiveRoomInfo pageData, LiveMessagePage purchase);
        void showRoomDetail(String roomId, LiveRoomInfo roomInfo, LiveMessagePage purchase);
        void onPageDataLoaded(@NonNull LivePageData pageData);
        /**
         * LiveRoomPair is the key/value type that ExcellentDetailFragment fills from the pay
         * config, with the info as key and the notice as value.
         */
        void showPayNotice(LiveRoomPair pairData, LiveRoomInfo livePage, LiveMessagePage purchase);

        /**
         * FloatLayer is a type nested in LivePageData, so it arrives with the page data rather
         * than the room data.
         */
        void showFloatLayer(LivePageData.FloatLayer floatLayer);

        /**
         * Sports is a type nested in LiveRoomData, which bindRoomData receives whole.
         */
        void showSportsInfo(LiveRoomData.Sports data);

        void bindRoomInfo(String liveId, LiveRoomInfo pageData);

        void playVideo(LiveVideo video, boolean openParallelControl);

        /**
         * Despite its name, the first argument is the LiveRoomPair notice pair; the purchase
         * figures come in the LiveMessagePage.
         */
        void showPayInfo(LiveRoomPair purchaseData, LiveMessagePage liveMessagePage);

        void bindRoomData(@NonNull LiveRoomData liveRoomData);

        void updatePageData(@NonNull LivePageData pageData);

        /**
         * Scores arrive as strings, so any formatting of them happens before this call.
         */
        void showShareInfo(String homeScore, String awayScore, String resultDescription);
        void updateOnlineCount(int count, boolean isHost);
        void setLoadingState(boolean isMixPlay, boolean isAd);
        void showMatchResult(String result);
        void showLiveStatusIcon(int status);
        void setActionBarTitle(String title);
        void onDanmakuSent(String message, boolean success);
        void setTextPair(String message, String imageUrl);
        void onSupportCountChanged(int count);
        void addHostFragment();
        void showSurpriseRain(String url);
        void notifyCount(int count);
        void showShareButton();
        void disableComment();
        void showToast(String message);

    }
}
