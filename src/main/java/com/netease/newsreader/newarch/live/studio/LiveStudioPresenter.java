/*
 * Drives a live studio screen: the model delivers page, room, chat, count and send results to one
 * inner listener, and each handler turns that data into calls on the view. start registers the
 * listener and asks for the live page. The page handler first stores room id, votes and pay mode,
 * then builds the title area, video source, egg ad, image uploader and tabs in that order, because
 * later steps read what earlier ones stored. Most listener callbacks schedule their own next
 * request, so polling runs as a loop of request and reschedule. Sending text with images is split
 * across sendComment, the uploader callback and handleMessageResult, which share the
 * pendingMessage field.
 */
package com.netease.newsreader.newarch.live.studio;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.player.NewsPlayer;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.TabItem;
import com.netease.newsreader.newarch.live.studio.helper.LiveEggAd;
import com.netease.newsreader.newarch.live.studio.helper.RoomImageUploader;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveSupportCount;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveUserCount;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import com.netease.newsreader.newarch.live.studio.data.bean.MessageData;
import com.netease.newsreader.newarch.live.studio.data.bean.RoomMessageImage;
import com.netease.newsreader.newarch.live.studio.data.bean.VoteCountData;
import com.netease.newsreader.newarch.live.studio.data.message.LiveRoomMessageItem;
import com.netease.newsreader.newarch.live.studio.data.page.LiveMessagePage;
import com.netease.newsreader.newarch.live.studio.data.page.LiveRoomPair;
import com.netease.newsreader.newarch.live.studio.sub.ChatRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.ExtraSubscriptionListFragment;
import com.netease.newsreader.newarch.live.studio.sub.LiveRoomFragment;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomMessageConverter;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.input.PicsSelectItem;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabWebViewFragment;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间Presenter，主要处理数据逻辑
 */
public class LiveStudioPresenter implements LiveRoomContract.RoomPresenter {
    /**
     * The view receives every UI change. destroy sets dataLoader to null; of the methods that use
     * it, only resumePlayback, destroy and onUploaded check for null first.
     */
    private LiveRoomContract.LiveRoomView view;
    // 数据类，等同于Model
    private LiveStudioModel dataLoader;
    /**
     * 当前播放器
     */
    private NewsPlayer player;
    /**
     * 数据源
     */
    private RetrySource videoSource;
    /**
     * 直播间id
     */
    private String roomId;
    /**
     * 直播间类型
     */
    private int liveType;
    /**
     * 付费模式
     */
    private int payMode;
    /**
     * 是否含有聊天室标签
     */
    private boolean hasChatTab;
    /**
     * 竞猜投票
     */
    private List<LiveRoomData.Vote> votes;
    /**
     * 图片上传
     */
    private RoomImageUploader barrageManager;
    /**
     * 彩蛋广告
     */
    private LiveEggAd eggManager;
    /**
     * 图片上传监听者
     */
    private RoomImageListener imageCallback;
    /**
     * 直播页面信息
     */
    private LivePageData pageData;
    /**
     * 发送时图文数据，等待图片上传完毕后发送
     */
    private LiveRoomMessageItem pendingMessage;
    /**
     * 数据监听者
     */
    private LiveStudioModel.DataListener dataCallback;

    /**
     * 创建，初始化自己和Model
     *
     * @param view
     * @param dataLoader
     */
    public LiveStudioPresenter(@NonNull LiveRoomContract.LiveRoomView view, @NonNull LiveStudioModel dataLoader) {
        // Both collaborators are required. No listener is attached here, so no data flows until
        // start is called.
        this.view = view;
        this.dataLoader = dataLoader;
    }

    /**
     * 注册监听
     */
    @Override
    public void start() {
        // Each listener is created once and reused, so start can run again without making new
        // callback objects.
        if (imageCallback == null) {
            imageCallback = new RoomImageListener();
        }
        if (dataCallback == null) {
            dataCallback = new LiveDataListener();
        }
        // 添加监听
        dataLoader.removeListener(dataCallback);
        // Removing the same instance just before adding it keeps a repeated start from registering
        // it twice. The listener must be in place before loadLivePage in resumePlayback, so that
        // the page result is delivered.
        dataLoader.addListener(dataCallback);
        dataLoader.leaveRoom();
        // 加载数据
        resumePlayback();
    }

    /**
     * Only resumes the attached player; no new data is requested.
     */
    @Override
    public void refreshRoom() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * 暂停视频
     */
    @Override
    public void pausePlayback() {
        // Besides pausing, the player's current media is kept as videoSource when it is a
        // RetrySource. The next page load can then set it back on the player in handlePageData and
        // play it.
        boolean haveVideo = player != null;
        if (haveVideo) {
            player.setPlayWhenReady(false);
            BaseSource media = player.getMedia();
            videoSource = media == null ? null : media.asType(RetrySource.class);
        }
    }

    /**
     * 加载直播页面数据
     */
    @Override
    public void resumePlayback() {
        // Sets loading status 1 before the request. The result arrives later in onLivePage, where
        // handlePageInfo changes it to 2 or 3.
        if (dataLoader != null) {
            if (view != null) {
                view.setLoadingStatus(1);
            }
            // 加载数据
            dataLoader.loadLivePage();
        }
    }

    /**
     * 销毁Model，释放彩蛋、图片上传和播放器
     */
    @Override
    public void destroy() {
        // The model is destroyed and dropped first, then the egg ad and the uploader are released.
        // The player only has play-when-ready turned off; it is not stopped or released here.
        if (dataLoader != null) {
            dataLoader.destroy();
            dataLoader = null;
        }
        hideEgg();
        hideBarrage();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * view调用：
     * 加载聊天室数据
     */
    @Override
    public void releasePlayer() {
        // Asks the model for chat route data. The answer arrives in onChatRoomRoute, which starts
        // the chat refresh loop.
        dataLoader.loadChatRoute();
    }

    /**
     * view调用，加载竟猜票数
     */
    @Override
    public void enterFullscreen() {
        // Requests the vote count with zero delay; onVoteCount then keeps polling it every 5000.
        dataLoader.scheduleVoteCount(0);
    }

    /**
     * pausePlayback, setRetrySource and handlePageData all use the player attached here, and each
     * skips its playback steps while none is attached.
     */
    @Override
    public void attachPlayer(NewsPlayer newsPlayer) {
        player = newsPlayer;
    }

    /**
     * The source is saved first so it is kept even when no player is attached yet. With a player,
     * stop comes before setMedia so the old stream ends before the new one plays.
     */
    @Override
    public void setRetrySource(@NonNull RetrySource retrySource) {
        // 保存数据源
        videoSource = retrySource;
        if (player != null) {
            // 切换新视频
            player.stop();
            player.setMedia(retrySource);
            player.play();
        }
    }

    /**
     * 发送信息
     *
     * @param textMsg      文字信息
     * @param selects      选择的图片
     * @param roomItemData 引用的消息
     * @param isFastInput  是否快捷输入
     */
    @Override
    public void sendComment(String textMsg, List<PicsSelectItem> selects, RoomItemData roomItemData, boolean isFastInput) {
        // 创建图文数据
        pendingMessage = buildMessageData(textMsg, roomItemData, isFastInput);
        // 含有图片使用图片上传
        if (DataUtils.isNotEmpty(selects)) {
            // With images, sending waits for the uploader: onUploaded attaches the images to
            // pendingMessage and sends it. If no uploader exists, as before handlePageData first
            // reaches showBarrage, nothing is sent here.
            if (barrageManager != null) {
                barrageManager.upload(selects);
            }
        } else {
            // 没有图片，直接发送信息
            dataLoader.sendMessage(pendingMessage);
        }
    }

    /**
     * 获取竟猜房间id
     */
    @Override
    public String getRoomId() {
        // Returns "" when the option stored for the first vote's id equals the item id of either
        // of the first two votes. Otherwise it returns null, including when fewer than two votes
        // exist. For example, option "7" with item ids 7 and 9 gives "", while option "8" gives
        // null.
        boolean haveVotes = true;
        final LiveRoomData.Vote vote1 = DataUtils.getItem(votes, 0);
        final LiveRoomData.Vote vote2 = DataUtils.getItem(votes, 1);
        if (!DataUtils.isNotNull(vote1) || !DataUtils.isNotNull(vote2)) {
            haveVotes = false;
        }
        String roomId = null;
        if (haveVotes) {
            final String option = DataUtils.orEmpty(VoteUtils.getVoteOption(vote1.getVoteId()));
            roomId = !option.equals(String.valueOf(vote1.getItemId())) ? roomId : "";
            roomId = option.equals(String.valueOf(vote2.getItemId())) ? "" : roomId;
        }
        return roomId;
    }

    /**
     * ui点击其他按钮，切换分页
     *
     * @param tabIndex
     */
    @Override
    public void updateLivingStatus(int tabIndex) {
        // 请求页面
        dataLoader.requestPage(tabIndex);
    }

    /**
     * 创建数据：构造图文数据
     *
     * @param textMsg      文字内容
     * @param roomItemData 引用的消息
     * @param isFastInput  是否快捷输入
     * @return
     */
    private LiveRoomMessageItem buildMessageData(String textMsg, RoomItemData roomItemData, boolean isFastInput) {
        // Field names do not match what they carry. The typed text goes into time. For the quote,
        // the user id goes into messageId, the user name into userId, the avatar into nickname and
        // the message into time. buildChatRoomData reads them back from the same fields, so the
        // two methods must change together.
        final LiveRoomMessageItem item = new LiveRoomMessageItem();
        item.setAvatar("2");

        // When fast input yields a non-empty value from getRoomId, that value is stored as the
        // item's text. If textMsg begins with its bracketed form, that prefix is cut off. An empty
        // or null value leaves textMsg as typed.
        if (isFastInput) {
            final String tid = this.getRoomId();
            String preHint = "";
            if (!TextUtils.isEmpty(tid)) {
                item.setText(tid);
                preHint = LiveUtils.wrapInBrackets(tid);
            }
            if (!TextUtils.isEmpty(textMsg) && !TextUtils.isEmpty(preHint) && textMsg.startsWith(preHint)) {
                textMsg = textMsg.substring(preHint.length());
            }
        }
        item.setTime(textMsg);
        // 引用的消息
        if (DataUtils.isNotNull(roomItemData)) {
            final LiveRoomMessageItem quote = new LiveRoomMessageItem();
            quote.setMessageId(roomItemData.getUserId());
            quote.setUserId(roomItemData.getUserName());
            quote.setNickname(roomItemData.getUserAvatar());
            quote.setTime(roomItemData.getMessage());
            quote.setImages(RoomMessageConverter.toRoomMessageImages(roomItemData.getImages()));
            quote.setNews(RoomMessageConverter.toNewsItem(roomItemData.getNews()));
            quote.setAlbum(RoomMessageConverter.toAlbumItem(roomItemData.getAlbum()));
            quote.setVideo(RoomMessageConverter.toVideoItem(roomItemData.getVideo()));
            quote.setAudio(RoomMessageConverter.toAudioItem(roomItemData.getAudio()));
            item.setQuote(quote);
        }

        return item;
    }

    /**
     * 创建数据
     * 聊天室data------->消息------->引用消息
     *
     * @param data
     * @return
     */
    private ChatRoomData buildChatRoomData(LiveRoomMessageItem data) {
        // Turns a just-sent message into a one-message ChatRoomData with code "1", so the view can
        // show it locally the same way as polled chat. The sender is the encrypted account id, the
        // same value that handleChatData filters on, and the time is the current clock. The
        // quote's media are serialized to JSON strings.
        if (!DataUtils.isNotNull(data)) {
            return null;
        }
        final ChatRoomMessage item = new ChatRoomMessage();
        item.setUserId(LiveUtils.buildEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getUserId()));
        item.setUserNickName(data.getUserId());
        item.setAvatarUrl(data.getNickname());
        item.setMessage(data.getTime());
        item.setRawImages(data.getImages());
        item.setPkTag(data.getText());
        item.setTime(System.currentTimeMillis());
        // 引用数据
        final LiveRoomMessageItem quote = data.getQuote();
        if (DataUtils.isNotNull(quote)) {
            final ChatRoomMessage quoted = new ChatRoomMessage();
            quoted.setType(quote.getAvatar());
            quoted.setUserId(quote.getMessageId());
            quoted.setUserNickName(quote.getUserId());
            quoted.setAvatarUrl(quote.getNickname());
            quoted.setMessage(quote.getTime());
            quoted.setRawImages(quote.getImages());
            quoted.setVideo(GsonUtils.toJson(quote.getVideo()));
            quoted.setAudio(GsonUtils.toJson(quote.getAudio()));
            quoted.setAlbum(GsonUtils.toJson(quote.getAlbum()));
            quoted.setNews(GsonUtils.toJson(quote.getNews()));
            item.setQuote(quoted);
        }

        final List<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(item);

        final ChatRoomData newData = new ChatRoomData();
        newData.setCode("1");
        newData.setMessages(messages);
        return newData;
    }

    // 在直播消息中查找彩蛋
    private void handleLiveMessages(List<LiveRoomMessage> messages) {
        // Scans the messages in order and stops at the first one whose content triggers the egg,
        // so a single batch starts the rain at most once. An empty list or a missing egg manager
        // ends early. Null items, and items without a message, are skipped.
        boolean isNotEmpty = true;
        if (!DataUtils.isNotEmpty(messages)) {
            isNotEmpty = false;
        }
        if (!isNotEmpty) {
            return;
        }
        if (eggManager == null) {
            return;
        }

        for (LiveRoomMessage item : messages) {
            if (!DataUtils.isNotNull(item) || !DataUtils.isNotNull(item.getMessage())) {
                continue;
            }
            if (handleEgg(item.getMessage().getContent())) {
                break;
            }
        }
    }

    /**
     * 彩蛋节点分发
     * @param text
     * @return
     */
    private boolean handleEgg(String text) {
        // Returns true only when there is text, an egg manager exists and its keyword matches. In
        // that case the rain effect is shown with the configured egg image.
        if (!DataUtils.isNotEmpty(text)) {
            return false;
        }
        if (eggManager == null) {
            return false;
        }

        boolean isHandled = false;
        if (eggManager.matchesKeyword(text)) {
            view.showSurpriseRain(ConfigDefault.getLiveEggImageUri(""));
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 重建图片上传器
     */
    private void showBarrage() {
        // Runs on each full live page load. Any previous uploader is cancelled before it is
        // replaced, and the new one reports to the shared imageCallback.
        if (barrageManager != null) {
            barrageManager.cancel();
        }

        barrageManager = new RoomImageUploader();
        barrageManager.setCallback(imageCallback);
    }

    /**
     * 释放图片上传器
     */
    private void hideBarrage() {
        // Cancels and drops the uploader. Afterwards, sendComment with images sends nothing until
        // showBarrage runs again.
        if (barrageManager != null) {
            barrageManager.cancel();
            barrageManager = null;
        }
    }

    /**
     * 显示彩蛋广告
     */
    private void showEgg() {
        // The ad is loaded for the current roomId, so handlePageInfo must have stored it first.
        // Any earlier ad is released before it is replaced.
        if (eggManager != null) {
            eggManager.releaseAd();
        }

        eggManager = new LiveEggAd();
        eggManager.loadAd(roomId);
    }

    /**
     * 隐藏彩蛋广告
     */
    private void hideEgg() {
        // After this, handleEgg returns false for every text.
        if (eggManager != null) {
            eggManager.releaseAd();
            eggManager = null;
        }
    }

    /**
     * 处理信息：保存直播页面基础信息并更新标题栏
     *
     * @param data 直播信息
     */
    private void handlePageInfo(LivePageData data) {
        // A null page, or one without a room id, only sets loading status 2 and leaves the earlier
        // room id, votes, page data and pay mode untouched. Otherwise these are replaced, status 3
        // is set and the pay mode is computed last. onLivePage still goes on to the payType
        // dispatch for a non-null page that got status 2.
        if (!DataUtils.isNotNull(data) || !DataUtils.isNotEmpty(data.getRoomId())) {
            view.setLoadingStatus(2);
            return;
        }

        pageData = data;
        roomId = data.getRoomId();
        votes = data.getVotes();
        view.setLoadingStatus(3);

        // 保存房间数据
        LiveUtils.saveRoomInfo(data);

        payMode = LiveUtils.getLiveStatus(data);
    }

    /**
     * 处理页面数据：根据直播类型调用view中方法，实现UI变化
     *
     * @param data 直播信息
     */
    private void handlePageData(LivePageData data) {
        // liveType is stored for later use by handleUserCount and onChatRoomRoute. The title area
        // is built only when handlePayBanner did not draw its banner. Type 1 uses the banner and
        // type 2 the sports panel, where the data must be a LiveRoomData or the cast throws. Types
        // 3 and 4 set up the video, and type 5 ends early as an ended page.
        liveType = LiveUtils.getLiveType(data);

        final boolean isOngoing = LiveUtils.isActiveType(liveType);
        final boolean isPayBanner = handlePayBanner(data, isOngoing);
        // 没有展示付费banner时，根据liveType来处理标题区域
        if (!isPayBanner) {
            if (1 == liveType) {
                handleBanner(data);
            }
            if (2 == liveType) {
                handleSports((LiveRoomData) data);
            }

            // When payMode is 1, the action bar title is blank.
            final String title = payMode == 1 ? "" : data.getRoomName();

            if (3 == liveType) {
                //播放，是否含有弹幕按钮
                view.playVideo(data.getVideo(), hasBarrageTrigger(data));
                view.setActionBarTitle(title);
                // handleVideo runs before the playback check below, so the freshly built
                // videoSource is what the player receives.
                handleVideo(data.getVideo());
            }
            // For type 4, the first of the multiple videos plays and builds the source, while the
            // whole list is shown.
            if (4 == liveType) {
                view.playVideo(DataUtils.getItem(data.getMultiVideo(), 0), hasBarrageTrigger(data));
                view.showVideos(data.getMultiVideo());
                view.setActionBarTitle(title);
                handleVideo(DataUtils.getItem(data.getMultiVideo(), 0));
            }
        }

        // The ended path skips the egg ad, the uploader, the tabs and playback.
        if (5 == liveType) {
            handleEndedPage(data);
            return;
        }
        // 彩蛋广告
        showEgg();
        // 如果是活的，就更换视频并播放
        if (isOngoing && DataUtils.isNotNull(videoSource) && player != null) {
            // Playback restarts only for an active type, with a saved or freshly built source and
            // an attached player.
            player.setMedia(videoSource);
            player.play();
        }
        showBarrage();
        // 切换标签，跳转数据到view层
        view.setTabs(buildTabs(data.getTabs(), data), findDefaultTab(data.getTabs()));
        // 浮层
        view.showFloatLayer(data.getFloatLayer());
        view.bindChatSource(data.getRoomId(), data.getSourceInfo());
        view.showLiveStatusIcon(payMode);
        view.hideLoading();

        // The first setLoadingState flag is true only when a chat config exists and its image
        // trigger is on; the ended page passes false and true instead.
        boolean shouldResetMenuContainer = true;
        if (data.getChatConfig() == null || !LiveUtils.isOn(data.getChatConfig().getChatImgTrigger())) {
            shouldResetMenuContainer = false;
        }
        view.setLoadingState(shouldResetMenuContainer, false);

        // 没有聊天室标签
        if (!hasChatTab) {
            // hasChatTab was set by buildTab while the tabs were built inside the setTabs call
            // above, so this check sees the tabs of this page.
            view.disableComment();
            view.refreshView();
        }
        view.showShareButton();
        // 更新页面数据
        view.updatePageData(data);
        // Messages that came with the page are checked for egg keywords last, after showEgg above
        // has created the egg manager.
        handleLiveMessages(data.getMessages());
    }

    /**
     * 处理未付费页面
     *
     * @param data
     */
    private void handlePayPage(LivePageData data) {
        // Draws the page for an unpaid room. Nothing happens unless both pay config and purchase
        // data exist.
        if (data == null) {
            return;
        }

        final LivePageData.PayConfigBean payConfig = data.getPayConfig();
        final LivePageData.PurchaseBean purchase = data.getPurchase();
        if (payConfig == null || purchase == null) {
            return;
        }

        final LiveRoomPair pair = new LiveRoomPair();
        pair.setValue(payConfig.getNotice());
        pair.setKey(payConfig.getInfo());

        // LiveMessagePage serves as a carrier. The room name goes in roomId, the paid-user count
        // and images go in count and items, the original and present CNY prices go in
        // lastMessageId and cursor, the prevue url goes in title, and the pay flag goes in
        // hasMore.
        final LiveMessagePage purchasePageData = new LiveMessagePage();
        purchasePageData.setRoomId(data.getRoomName());
        purchasePageData.setCount(purchase.getPaidUserCount());
        purchasePageData.setItems(purchase.getPaidUserImages());
        purchasePageData.setLastMessageId(payConfig.getOriPriceCNY());
        purchasePageData.setCursor(payConfig.getPresentPriceCNY());
        purchasePageData.setTitle(payConfig.getPrevueUrl());
        purchasePageData.setHasMore(data.isPay());

        final LivePageData.Banner banner = data.getBanner();
        // 房间信息
        final LiveRoomInfo roomInfo = new LiveRoomInfo();
        roomInfo.setRoomId(data.getRoomId());
        roomInfo.setRoomName(data.getRoomName());
        roomInfo.setRoomDes(data.getRoomDes());
        roomInfo.setStartDate(data.getStartDate());
        String url = banner == null ? null : banner.getUrl();
        // bindPageData runs for every mode, then payMode picks the layout. Mode 1 shows notice and
        // purchase with a url that may be null. Modes 2 and 3 show pay and purchase info, use ""
        // when there is no banner and pass the mode along. Other values add nothing.
        view.bindPageData(data);
        switch (payMode) {
            case 1:
                view.showPayNotice(pair, roomInfo, purchasePageData);
                view.showRoomPurchase(url, roomInfo, purchasePageData);
                break;
            case 2:
                view.showPayInfo(pair, purchasePageData);
                view.showPurchaseInfo(data.getBanner() == null ? "" : data.getBanner().getUrl(), purchasePageData, 2);
                break;
            case 3:
                view.showPayInfo(pair, purchasePageData);
                view.showPurchaseInfo(data.getBanner() == null ? "" : data.getBanner().getUrl(), purchasePageData, 3);
                break;
            default:
                break;
        }
    }

    /**
     * 是否拥有弹幕
     * @param data
     * @return
     */
    private boolean hasBarrageTrigger(@NonNull final LivePageData data) {
        // True only with a chat config whose barrage trigger is on; playVideo uses it to decide on
        // the barrage button.
        return (data.getChatConfig() != null && LiveUtils.isOn(data.getChatConfig().getBarrageTrigger()));
    }

    /**
     * 处理结束界面
     *
     * @param data
     */
    private void handleEndedPage(@NonNull LivePageData data) {
        // Adds the host fragment and updates the page data, without the tab, egg or uploader setup
        // done in handlePageData.
        view.addHostFragment();
        view.setLoadingState(false, true);
        view.showShareButton();
        // 更新数据
        view.updatePageData(data);
    }

    /**
     * 处理房间数据
     *
     * @param data 房间数据
     */
    private void handleRoomData(LiveRoomData data) {
        // Room refresh data updates the view and checks new messages for the egg. It then
        // refreshes the score board through buildSports, which prefers the last message's scores
        // when present.
        if (!DataUtils.isNotNull(data)) {
            return;
        }

        view.bindRoomData(data);
        handleLiveMessages(data.getMessages());
        final LiveRoomData.Sports sports = buildSports(data);
        handleSportsScore(sports);
    }

    /**
     * 处理路由数据
     *
     * @param data 路由数据
     */
    private void handleRouteData(ChatRoomRouteData data) {
        // Only a code accepted by isOneFlag reaches the view. Up to three of the last messages are
        // appended, newest first: with 5 messages the loop takes indexes 4, 3 and 2; with 2
        // messages it takes 1 and 0.
        if (!DataUtils.isNotNull(data)) {
            return;
        }

        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }

        view.onChatRoomRoute(data);
        final List messages = data.getMessages();
        if (DataUtils.isNotEmpty(messages)) {
            // 从末尾倒序取最近的消息
            final List append = new ArrayList<>();
            int s = messages.size();
            for (int i = s - 1; i >= Math.max(0, s - 3); i--) {
                append.add(messages.get(i));
            }
            view.appendMessages(append);
        }
    }

    /**
     * 处理聊天室数据：过滤掉自己发送的消息
     *
     * @param data
     */
    private void handleChatData(ChatRoomData data) {
        // Messages whose sender equals the encrypted account id are removed in place before
        // display, because handleMessageResult already showed the user's own message locally under
        // that id. The remaining messages go to showChatRoom, and each is also passed on as a
        // danmaku. The id is computed again for every message.
        if (!DataUtils.isNotNull(data)) {
            return;
        }

        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }

        final List<ChatRoomMessage> messages = data.getMessages();
        if (DataUtils.isNotEmpty(messages)) {
            final Iterator<ChatRoomMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                final ChatRoomMessage message = iterator.next();
                final String me = LiveUtils.buildEncryptedParams(CommonManager.getInstance().getAccountManager().getData().getUserId());
                if (me.equals(message.getUserId())) {
                    iterator.remove();
                }
            }

        }
        view.showChatRoom(data, false);

        final List<ChatRoomMessage> messages1 = data.getMessages();
        if (DataUtils.isNotEmpty(messages1)) {
            for (ChatRoomMessage message : messages1) {
                view.onDanmakuSent(message.getMessage(), false);
            }
        }
    }

    /**
     * 处理用户人数：显示情况
     *
     * @param data
     */
    private void handleUserCount(LiveUserCount data) {
        // Because && binds tighter than ||, the count is visible for type 2, or for type 1 when
        // payMode is not 1. For example, type 1 with payMode 1 gives false, and type 3 gives
        // false. The count is passed along even when hidden.
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        if (!DataUtils.isNotNull(data.getData())) {
            return;
        }
        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }

        boolean shouldVisible = (liveType == 2 || liveType == 1 && payMode != 1);
        view.updateOnlineCount(data.getData().getUserCount(), shouldVisible);
    }

    /**
     * 处理点赞数量
     *
     * @param data
     */
    private void handleSupportCount(LiveSupportCount data) {
        // Only a non-null body with an accepted code updates the support count. onSupportCount
        // schedules no further request.
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        if (!DataUtils.isNotNull(data.getData())) {
            return;
        }
        if (!LiveUtils.isOneFlag(data.getCode())) {
            return;
        }
        // 更新数量
        view.onSupportCountChanged(data.getData().getSupportCount());
    }

    /**
     * 处理票数
     *
     * @param data 竟猜投票数量
     */
    private void handleVoteCount(VoteCountData data) {
        // Only the first option's count reaches the view; other options are ignored, and a missing
        // first option does nothing.
        if (!DataUtils.isNotNull(data)) {
            return;
        }
        // 只取第一个选项
        final VoteCountData.Option left = DataUtils.getItem(data.getOptions(), 0);
        if (!DataUtils.isNotNull(left)) {
            return;
        }

        view.notifyCount(left.getCount());
    }

    /**
     * 处理信息发送结果
     *
     * @param item
     */
    private void handleMessageResult(MessageData item) {
        // The pending message is taken and cleared before the result is checked, so each result
        // consumes one pending message. On success, the message is shown locally as chat and as
        // danmaku, and its text, held in time, is checked for egg keywords. Either way, a toast
        // with the matching string resource is shown.
        final LiveRoomMessageItem data = pendingMessage;
        pendingMessage = null;
        boolean isOK = true;
        if (!DataUtils.isNotNull(item) || !LiveUtils.isOneFlag(item.getCode())) {
            isOK = false;
        }

        final String message;
        if (isOK) {
            message = BaseApplication.getInstance().getString(R.string.aaw);
            final ChatRoomData buildData = buildChatRoomData(data);
            if (DataUtils.isNotNull(buildData)) {
                view.showChatRoom(buildData, true);
            }
            view.onDanmakuSent(DataUtils.isNotNull(data) ? data.getTime() : null, true);
            // 处理节点：彩蛋。
            handleEgg(DataUtils.isNotNull(data) ? data.getTime() : null);
        } else {
            message = BaseApplication.getInstance().getString(R.string.aav);
        }
        view.showToast(message);
    }

    /**
     * 获取体育数据
     *
     * @param data 直播数据
     */
    @NonNull
    private LiveRoomData.Sports buildSports(@NonNull LiveRoomData data) {
        // Never returns null. Without server sports data, a new object is filled from the last
        // room message's teams, scores and match time. With server data, only non-empty scores
        // from the last message override it. For example, a last message with home score "3" and
        // away score "" updates only the home score.
        LiveRoomData.Sports sports = data.getSports();
        if (!DataUtils.isNotNull(sports)) {
            sports = new LiveRoomData.Sports();

            final LiveRoomMessage message = DataUtils.getLast(data.getMessages());
            if (DataUtils.isNotNull(message)) {
                sports.setHomeTeamName(message.getHomeTeamName());
                sports.setHomeTeamScore(message.getHomeScore());
                sports.setAwayTeamName(message.getAwayTeamName());
                sports.setAwayTeamScore(message.getAwayScore());
                sports.setTime(message.getMatchTime());
            }
        } else {
            /**
             * 主客分数设置，如果最后一条消息的分数不为空，就使用其分数。
             */
            final LiveRoomMessage message = DataUtils.getLast(data.getMessages());
            if (DataUtils.isNotNull(message)) {
                String score = message.getHomeScore();
                if (DataUtils.isNotEmpty(score)) {
                    sports.setHomeTeamScore(score);
                }
                score = message.getAwayScore();
                if (DataUtils.isNotEmpty(score)) {
                    sports.setAwayTeamScore(score);
                }
            }
        }
        return sports;
    }

    /**
     * 处理图片背景
     *
     * @param data
     */
    private void handleBanner(@NonNull LivePageData data) {
        final LivePageData.Banner banner = data.getBanner();
        // With payMode 1, the banner url and the room details go to bindRoomInfo. Otherwise only
        // the url and the room name are shown as a text pair. The url is null when there is no
        // banner.
        boolean shouldResetMenuContainer = payMode == 1;
        if (shouldResetMenuContainer) {
            final LiveRoomInfo roomInfo = new LiveRoomInfo();
            roomInfo.setRoomId(data.getRoomId());
            roomInfo.setRoomName(data.getRoomName());
            roomInfo.setRoomDes(data.getRoomDes());
            roomInfo.setStartDate(data.getStartDate());
            view.bindRoomInfo(banner == null ? null : banner.getUrl(), roomInfo);
        } else {
            // 设置两个标题文字
            view.setTextPair(banner == null ? null : banner.getUrl(), data.getRoomName());
        }
    }

    // 处理付费banner
    private boolean handlePayBanner(@NonNull LivePageData data, boolean isOngoing) {
        // Draws the pay banner only when the room is not active, payMode is 1 and payType is 2. It
        // then returns true so handlePageData skips its title area; in every other case it returns
        // false and draws nothing. Missing config or purchase data simply leaves those fields
        // unset. The prices here are the non-CNY values, turned into strings.
        boolean handled = false;
        final LivePageData.Banner banner = data.getBanner();
        boolean isFree = payMode == 1;
        if (isOngoing || !isFree || data.getPayType() != 2) {
            return handled;
        }
        final LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        liveRoomInfo.setRoomId(data.getRoomId());
        liveRoomInfo.setRoomName(data.getRoomName());
        liveRoomInfo.setRoomDes(data.getRoomDes());
        liveRoomInfo.setStartDate(data.getStartDate());

        final LivePageData.PayConfigBean config = data.getPayConfig();
        final LivePageData.PurchaseBean purchase = data.getPurchase();
        final LiveMessagePage page = new LiveMessagePage();
        page.setRoomId(data.getRoomName());
        page.setHasMore(data.isPay());
        if (purchase != null) {
            page.setCount(purchase.getPaidUserCount());
            page.setItems(purchase.getPaidUserImages());
        }
        if (config != null) {
            page.setLastMessageId("" + config.getOriPrice());
            page.setCursor("" + config.getPresentPrice());
            page.setTitle(config.getPrevueUrl());
        }
        view.showRoomDetail(banner == null ? null : banner.getUrl(), liveRoomInfo, page);
        handled = true;
        return handled;
    }

    /**
     * 处理体育
     *
     * @param data
     */
    private void handleSports(@NonNull LiveRoomData data) {
        // The sports source string, or "" when missing, is shown as a message before the info
        // panel and the score.
        final LiveRoomData.Sports sports = buildSports(data);
        String message = DataUtils.orEmpty(sports.getSource());
        view.showMessage(message);
        // 显示体育信息
        view.showSportsInfo(sports);
        // 显示比分
        handleSportsScore(sports);
    }

    /**
     * 记分板
     *
     * @param data
     */
    private void handleSportsScore(@NonNull LiveRoomData.Sports data) {
        // For sources accepted by isNba, the away score is passed first and the home score second;
        // otherwise the home score comes first.
        view.showMatchResult(data.getRoundDesc());
        final String time = data.getTime();
        if (LiveUtils.isNba(data.getSource())) {
            view.showShareInfo(data.getAwayTeamScore(), data.getHomeTeamScore(), time);
        } else {
            view.showShareInfo(data.getHomeTeamScore(), data.getAwayTeamScore(), time);
        }
    }

    /**
     * Builds a new retry source from the play url, repeatable when LiveUtils marks the video as a
     * replay, with roomId as its stream url. handlePageInfo must therefore have set roomId first.
     * A null video keeps the previous videoSource.
     */
    private void handleVideo(LiveVideo data) {
        if (DataUtils.isNotNull(data)) {
            videoSource = new RetrySource(LiveUtils.getPlayUrl(data));
            videoSource.setRepeatable(LiveUtils.isReplayVideo(data));
            videoSource.setStreamUrl(roomId);
        }
    }

    /**
     * The scan runs from the end, so the last tab with defaultItem 1 wins. An empty list gives 0,
     * and a non-empty list with no default gives -1; for flags 0, 1, 1 the result is 2.
     */
    private int findDefaultTab(List<LivePageData.Tab> data) {
        int index = 0;
        if (DataUtils.isNotEmpty(data)) {
            // 没有默认标签时为-1
            index = -1;
            for (int i = data.size() - 1; i >= 0; i--) {
                if (1 != data.get(i).getDefaultItem()) {
                    continue;
                }
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 创建tab列表
     *
     * @param data
     * @return
     */
    @NonNull
    private List<TabItem> buildTabs(List<LivePageData.Tab> data, LivePageData livePageData) {
        // 创建空的
        final List<TabItem> tabs = new ArrayList<>();
        // Tabs that buildTab cannot build come back null and are left out. findDefaultTab counts
        // positions in the unfiltered server list.
        if (!DataUtils.isNotEmpty(data)) {
            return tabs;
        }

        for (LivePageData.Tab item : data) {
            final TabItem tabItem = buildTab(item, livePageData);
            if (DataUtils.isNotNull(tabItem)) {
                tabs.add(tabItem);
            }
        }

        return tabs;
    }

    /**
     * 创建对应tab
     *
     * @param data
     * @return
     */
    private TabItem buildTab(LivePageData.Tab data, LivePageData livePageData) {
        // Types 0 and 1 get an empty title, and type 1 also sets hasChatTab. Types 2 to 5 use the
        // server title. Type 2 tells the web fragment whether it is the default tab. Any type
        // other than 0 to 5 yields null.
        final TabItem tabItem;
        switch (data.getType()) {
            /**
             * 直播间
             */
            case 0:
                tabItem = new TabItem("", LiveRoomFragment.newInstance());
                break;
            /**
             * 聊天室
             */
            case 1:
                hasChatTab = true;
                tabItem = new TabItem("", ChatRoomFragment.newInstance());
                break;
            /**
             * 加载的外部页面
             */
            case 2:
                tabItem = new TabItem(data.getTitle(), TabWebViewFragment.newInstance(data.getUrl(), 1 == data.getDefaultItem(), true));
                break;
            /**
             * 专题页面
             */
            case 3:
                tabItem = new TabItem(data.getTitle(), NewSpecialFragment.newInstance(data.getSpecialId()));
                break;
            /**
             * 订阅列表
             */
            case 4:
                tabItem = new TabItem(data.getTitle(), ExtraSubscriptionListFragment.newInstance(roomId, data.getTid()));
                break;
            case 5:
                // Type 5 needs a view context to create the detail fragment, which receives the
                // whole page data. Without a context, a debug build throws, and a release build
                // logs and returns null, so the tab is dropped.
                if (view != null && view.getViewContext() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("param_paid_detail_data", livePageData);
                    Fragment fragment = Fragment.instantiate(view.getViewContext(), ExcellentDetailFragment.class.getName(), bundle);
                    tabItem = new TabItem(data.getTitle(), fragment);
                } else {
                    if (DebugFlags.isDebugBuild) {
                        throw new IllegalArgumentException("mView.getLiveStudioContext() must be not null!");
                    } else {
                        Logger.d("ExcellentDetailFragment", "mView.getLiveStudioContext() must be not null!; mView = " + view);
                        tabItem = null;
                    }
                }
                break;
            default:
                tabItem = null;
                break;
        }
        return tabItem;
    }

    /**
     * Receives every model result for the presenter. Each callback calls the matching handle
     * method, and most then schedule the next request, which forms the polling loops.
     */
    private final class LiveDataListener implements LiveStudioModel.DataListener {

        @Override
        public void onLivePage(LivePageData data) {
            // handlePageInfo runs first so that roomId, votes and payMode are set before any
            // drawing. A null page stops after that, and payType values other than 1 and 2 draw
            // nothing more.
            handlePageInfo(data);

            if (data == null) {
                return;
            }

            if (data.getPayType() == 1)
                handlePaidPageData(data);
            else if (data.getPayType() == 2) {
                handlePayPageData(data);
            }
        }

        /**
         * For pay type 1, the full page is drawn, room refresh is scheduled after 10000, the
         * support count is loaded once, and the user count is requested right away.
         */
        private void handlePaidPageData(LivePageData livePageData) {
            // 更新UI
            handlePageData(livePageData);
            // 安排定时任务
            dataLoader.scheduleRoomRefresh(10000);
            dataLoader.loadSupportCount();
            dataLoader.scheduleUserCount(0);

        }

        /**
         * For pay type 2, the full page is drawn and room and user-count polling start only when
         * isPay is true; the support count is not loaded. Otherwise only the purchase screens from
         * handlePayPage appear, and no polling starts.
         */
        private void handlePayPageData(LivePageData livePageData) {
            // 如果是付费后的页面
            if (livePageData != null && livePageData.isPay()) {
                // 更新UI
                handlePageData(livePageData);
                // 安排定时任务
                dataLoader.scheduleRoomRefresh(10000);
                dataLoader.scheduleUserCount(0);
            } else {
                // 更新未付费的界面信息
                handlePayPage(livePageData);
            }
        }

        /**
         * Each room result schedules the next one after 10000, keeping the room loop running.
         */
        @Override
        public void onLiveRoom(LiveRoomData data) {
            handleRoomData(data);
            dataLoader.scheduleRoomRefresh(10000);
        }

        /**
         * After the route, chat polling continues every 10000. For type 5 pages, the stored page
         * data is also handed to the view.
         */
        @Override
        public void onChatRoomRoute(ChatRoomRouteData data) {
            handleRouteData(data);
            dataLoader.scheduleChatRefresh(10000);
            if (liveType == 5) {
                if (DataUtils.isNotNull(pageData))
                    view.onPageDataLoaded(pageData);
            }
        }

        /**
         * Chat polling reschedules itself every 10000, whatever code the data carries.
         */
        @Override
        public void onChatRoomData(ChatRoomData data) {
            handleChatData(data);
            dataLoader.scheduleChatRefresh(10000);
        }

        /**
         * User counts repeat every 30000 after the first request, which was scheduled with zero
         * delay.
         */
        @Override
        public void onUserCount(LiveUserCount data) {
            handleUserCount(data);
            dataLoader.scheduleUserCount(30000);
        }

        /**
         * Votes repeat every 5000 once enterFullscreen has started them.
         */
        @Override
        public void onVoteCount(VoteCountData data) {
            handleVoteCount(data);
            dataLoader.scheduleVoteCount(5000);
        }

        /**
         * Send results are one-shot; nothing is rescheduled.
         */
        @Override
        public void onMessage(MessageData data) {
            handleMessageResult(data);
        }

        @Override
        public void onSupportCount(LiveSupportCount data) {
            handleSupportCount(data);
        }
    }

    /**
     * Finishes an image send: the uploaded images are attached to pendingMessage, which is then
     * sent, and handleMessageResult receives the outcome. If destroy has already dropped the
     * model, nothing is sent. The message is sent even when pendingMessage is null.
     */
    private final class RoomImageListener implements RoomImageUploader.UploadCallback {

        @Override
        public void onUploaded(List<RoomMessageImage> images) {
            if (pendingMessage != null) {
                pendingMessage.setImages(images);
            }
            // 将图片数据一并发送
            if (dataLoader == null) {
                return;
            }

            dataLoader.sendMessage(pendingMessage);
        }
    }


}
