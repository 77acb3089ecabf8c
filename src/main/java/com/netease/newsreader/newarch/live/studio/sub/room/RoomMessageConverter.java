/*
 * Converts live-room server beans (LiveRoomMessage for host posts, ChatRoomMessage for chat) into
 * RoomItemData display items, and maps some item parts back into message beans. buildLiveItems and
 * buildChatItems create one item per non-null message, decide whether each item shows a timestamp
 * using a one-minute gap against a running anchor time, and attach a quoted chat message. Media
 * parts go through the to*Item helpers; chat messages carry those parts as JSON strings, which the
 * parse* helpers decode with GsonUtils first. All methods are static, and null or empty parts
 * become null fields.
 */
package com.netease.newsreader.newarch.live.studio.sub.room;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.RoomMessageImage;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomMessageConverter {

    /**
     * Maps display images back to message beans, carrying URL, expression flag and the inner and
     * outer ad URLs but no size. A null or empty list gives null rather than an empty list.
     */
    public static List<RoomMessageImage> toRoomMessageImages(List<RoomItemData.Image> bean) {
        if (!DataUtils.isNotEmpty(bean)) {
            return null;
        }
        List<RoomMessageImage> images = new ArrayList<>();
        for (RoomItemData.Image img : bean) {
            RoomMessageImage image = new RoomMessageImage();
            image.setUrl(img.getUrl());
            image.setExpression(img.isExpression());
            image.setInnerUrl(img.getAdInnerUrl());
            image.setOuterUrl(img.getAdOuterUrl());
            images.add(image);
        }
        return images;
    }

    public static LiveRoomMessage.News toNewsMessage(RoomItemData.News news) {
        if (!DataUtils.isNotNull(news)) {
            return null;
        }
        LiveRoomMessage.News n = new LiveRoomMessage.News();
        n.setUrl(news.getUrl());
        n.setTitle(news.getTitle());
        return n;
    }

    public static LiveRoomMessage.Video toVideoMessage(RoomItemData.Video video) {
        if (!DataUtils.isNotNull(video))
            return null;
        LiveRoomMessage.Video v = new LiveRoomMessage.Video();
        v.setCoverImageUrl(video.getCoverImageUrl());
        v.setId(video.getVideoId());
        return v;
    }

    public static LiveRoomMessage.Album toAlbumMessage(RoomItemData.Album album) {
        if (!DataUtils.isNotNull(album))
            return null;
        LiveRoomMessage.Album a = new LiveRoomMessage.Album();
        a.setCoverImageUrl(album.getCoverImageUrl());
        a.setUrl(album.getUrl());
        a.setSetId(album.getSetId());
        a.setChannelId(album.getChannelId());
        return a;
    }

    public static LiveRoomMessage.Audio toAudioMessage(RoomItemData.Audio audio) {
        if (!DataUtils.isNotNull(audio))
            return null;
        LiveRoomMessage.Audio a = new LiveRoomMessage.Audio();
        a.setUrl(audio.getUrl());
        a.setLength(audio.getLength());
        return a;
    }

    /**
     * Builds live items, newest first when isDesc sorts by id. The time argument is the anchor for
     * timestamps: an item is marked to show its time only if it is at least 60 s older than the
     * last marked time.
     */
    public static List<RoomItemData> buildLiveItems(@NonNull List<LiveRoomMessage> message, long time, boolean isDesc, boolean isExchange) {
        // Copies the list so that sorting does not reorder the caller's list.
        List<LiveRoomMessage> list = new ArrayList<>(message);
        if (isDesc) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareById((LiveRoomMessage) o1, (LiveRoomMessage) o2);
                }

                /**
                 * 按ID倒序 -->降序（大的排前面）
                 */
                public int compareById(LiveRoomMessage v1, LiveRoomMessage v2) {
                    // Subtracting v1's id from v2's id gives a descending order: ids 5 and 9
                    // compare as 9 - 5 = 4 > 0, so 9 sorts before 5.
                    return v2.getId() - v1.getId();
                }
            });
        }
        List<RoomItemData> items = new ArrayList<>();
        RoomItemData item;
        for (LiveRoomMessage msg : list) {
            if (!DataUtils.isNotNull(msg)) {
                continue;
            }
            item = new RoomItemData(1);
            // Live message times are text in the given pattern, unlike chat times, which are epoch
            // seconds.
            final long msgTime = NewsDateUtils.parseChinese(msg.getTime(), "yyyy-MM-dd HH:mm:ss");
            item.setTimeMs(msgTime);
            // Example: anchor 10:05:00 and message 10:03:30 differ by 90 s, so the message shows
            // its time and becomes the anchor. A following message at 10:03:00 is 30 s newer than
            // that anchor, so it is not marked. Unmarked items keep whatever showTime RoomItemData
            // starts with.
            if (time - msgTime >= 1000 * 60) {
                item.setShowTime(true);
                time = msgTime;
            }
            // Every live item gets the same user id, taken from Encrypt.getEncryptedParams with
            // fixed arguments, because host posts carry no sender id of their own.
            item.setUserId(Encrypt.getEncryptedParams("administration_live", 1));
            item.setLiveMsgId(msg.getId());
            item.setSection(msg.getSection());
            fillLiveFields(item, msg, isExchange);
            attachChatQuote(item, msg.getQuote());
            items.add(item);
        }
        return items;
    }

    /**
     * A pinned item gets the message content and media only. It has no time, no live id and no
     * quote, so the showTime logic never touches it.
     */
    public static RoomItemData buildTopItem(LiveRoomMessage msg, boolean isExchange) {
        if (!DataUtils.isNotNull(msg)) {
            return null;
        }
        RoomItemData item = new RoomItemData(1);
        item.setTop(true);
        fillLiveFields(item, msg, isExchange);
        return item;
    }

    /**
     * Recomputes showTime across an already built list in list order. The first entry always shows
     * its time, and each later entry shows its time only when it is at least 60 s older than the
     * last entry that did. If the entry at index 0 is null, ts stays 0, so ts - t is negative for
     * any later positive time and no later entry is marked.
     */
    public static void updateShowTimes(@NonNull List<RoomItemData> items) {
        long ts = 0;
        for (int i = 0; i < items.size(); i++) {
            RoomItemData item = items.get(i);
            if (!DataUtils.isNotNull(item)) {
                continue;
            }
            final long t = item.getTimeMs();
            if (i == 0) {
                item.setShowTime(true);
                ts = item.getTimeMs();
            } else {
                if (ts - t >= 1000 * 60) {
                    item.setShowTime(true);
                    ts = t;
                } else {
                    item.setShowTime(false);
                }
            }
        }
    }

    /**
     * Same timestamp rule as buildLiveItems, but chat items are never sorted, and their sender,
     * avatar and name come from each message itself.
     */
    public static List<RoomItemData> buildChatItems(@NonNull List<ChatRoomMessage> message, long time) {
        List<RoomItemData> items = new ArrayList<>();
        RoomItemData item;
        for (ChatRoomMessage msg : message) {
            if (!DataUtils.isNotNull(msg)) {
                continue;
            }

            item = new RoomItemData(2);
            // Chat times are epoch seconds. Multiplying by 1000L in long arithmetic gives
            // milliseconds that compare with the anchor.
            final long msgTime = msg.getTime() * 1000L;
            item.setTimeMs(msgTime);
            if (time - msgTime >= 1000 * 60) {
                item.setShowTime(true);
                time = msgTime;
            }
            item.setUserId(msg.getUserId());
            item.setChatMsgId(msg.getMessageId());
            item.setUserAvatar(msg.getAvatarUrl());
            item.setUserName(msg.getUserNickName());
            item.setMessage(msg.getMessage());
            // Chat images arrive as a JSON string, so they pass through parseImages and then
            // toImageItems, which also gives them sizes and crop flags.
            item.setImages(parseImages(msg.getImages()));
            item.setPkTag(msg.getPkTag());
            attachChatQuote(item, msg.getQuote());
            items.add(item);
        }
        return items;
    }

    /**
     * Wraps the quoted chat message in a nested item built with 2. Its media fields are JSON
     * strings and are each decoded separately. The quote gets no time or message id. Live items
     * use this as well, because their quote is also a ChatRoomMessage.
     */
    private static void attachChatQuote(@NonNull RoomItemData item, ChatRoomMessage quote) {
        if (!DataUtils.isNotNull(quote)) {
            return;
        }
        RoomItemData i = new RoomItemData(2);
        i.setUserId(quote.getUserId());
        i.setUserAvatar(quote.getAvatarUrl());
        i.setUserName(quote.getUserNickName());
        i.setMessage(quote.getMessage());
        i.setImages(parseImages(quote.getImages()));
        i.setAudio(parseAudio(quote.getAudio()));
        i.setAlbum(parseAlbum(quote.getAlbum()));
        i.setNews(parseNews(quote.getNews()));
        i.setVideo(parseVideo(quote.getVideo()));
        item.setQuote(i);
    }

    /**
     * Shared by list and pinned live items. The message text, images and commentator fields are
     * written only when present, so existing values on the item remain. News, album, video, audio
     * and sports are always assigned, and become null when absent.
     */
    private static void fillLiveFields(@NonNull RoomItemData item, @NonNull LiveRoomMessage data, boolean isExchange) {
        LiveRoomMessage.Message msg = data.getMessage();
        if (DataUtils.isNotNull(msg)) {
            item.setMessage(msg.getContent());
            item.setMessageHref(msg.getHref());
        }
        List<RoomMessageImage> images = data.getImages();
        List<RoomItemData.Image> imgList = toImageItems(images);
        if (DataUtils.isNotEmpty(imgList)) {
            item.setImages(imgList);
        }
        item.setNews(toNewsItem(data.getNews()));
        item.setAlbum(toAlbumItem(data.getAlbum()));
        item.setVideo(toVideoItem(data.getVideo()));
        item.setAudio(toAudioItem(data.getAudio()));
        item.setSports(buildSports(data, isExchange));
        LiveRoomMessage.Commentator commentator = data.getCommentator();
        if (DataUtils.isNotNull(commentator)) {
            item.setUserName(commentator.getName());
            item.setUserAvatar(commentator.getAvatarUrl());
        }
    }

    /**
     * Converts message images into display images. A size string such as "640*480" is split on the
     * literal asterisk into width 640.0 and height 480.0.
     */
    private static List<RoomItemData.Image> toImageItems(List<RoomMessageImage> bean) {
        if (!DataUtils.isNotEmpty(bean)) {
            return null;
        }
        List<RoomItemData.Image> images = new ArrayList<>();
        for (RoomMessageImage img : bean) {
            RoomItemData.Image image = new RoomItemData.Image();
            image.setUrl(img.getUrl());
            image.setAdInnerUrl(img.getInnerUrl());
            image.setAdOuterUrl(img.getOuterUrl());
            image.setExpression(img.isExpression());
            String imgSize = img.getSize();
            if (DataUtils.isNotEmpty(imgSize)) {
                String[] size = imgSize.split("\\*");
                image.setWidth(DataUtils.toFloat(size[0]));
                image.setHeight(DataUtils.toFloat(size[1]));
            }
            // Crop is set for every image whenever the message has two or more images, and left
            // off when it has exactly one.
            image.setCorp(bean.size() != 1);
            images.add(image);
        }
        return images;
    }

    /**
     * Decodes a JSON array through a TypeToken so that Gson builds a List of RoomMessageImage
     * rather than raw maps. An empty string returns null before parsing.
     */
    private static List<RoomItemData.Image> parseImages(String json) {
        if (!DataUtils.isNotEmpty(json)) {
            return null;
        }
        return toImageItems(GsonUtils.fromJsonType(json, new TypeToken< List<RoomMessageImage>>(){}));
    }

    public static RoomItemData.Album toAlbumItem(LiveRoomMessage.Album bean) {
        if (!DataUtils.isNotNull(bean))
            return null;
        RoomItemData.Album a = new RoomItemData.Album();
        a.setUrl(bean.getUrl());
        a.setSetId(bean.getSetId());
        a.setChannelId(bean.getChannelId());
        a.setCoverImageUrl(bean.getCoverImageUrl());
        return a;
    }

    /**
     * Decodes one album object from the quote's JSON, then maps it with toAlbumItem, which also
     * turns a null parse result into null.
     */
    private static RoomItemData.Album parseAlbum(String json) {
        if (!DataUtils.isNotEmpty(json)) {
            return null;
        }
        return toAlbumItem(GsonUtils.fromJson2(json, LiveRoomMessage.Album.class));
    }

    public static RoomItemData.Video toVideoItem(LiveRoomMessage.Video bean) {
        if (!DataUtils.isNotNull(bean))
            return null;
        RoomItemData.Video v = new RoomItemData.Video();
        v.setVideoId(bean.getId());
        v.setCoverImageUrl(bean.getCoverImageUrl());
        return v;
    }

    /**
     * Decodes the quote's video JSON the same way. Note that the bean's id becomes the item's
     * videoId.
     */
    private static RoomItemData.Video parseVideo(String json) {
        if (!DataUtils.isNotEmpty(json)) {
            return null;
        }
        return toVideoItem(GsonUtils.fromJson2(json, LiveRoomMessage.Video.class));
    }

    public static RoomItemData.News toNewsItem(LiveRoomMessage.News news) {
        if (!DataUtils.isNotNull(news))
            return null;
        RoomItemData.News n = new RoomItemData.News();
        n.setTitle(news.getTitle());
        n.setUrl(news.getUrl());
        return n;
    }

    /**
     * Decodes the quote's news JSON and maps its title and URL.
     */
    private static RoomItemData.News parseNews(String json) {
        if (!DataUtils.isNotEmpty(json)) {
            return null;
        }
        return toNewsItem(GsonUtils.fromJson2(json, LiveRoomMessage.News.class));
    }

    public static RoomItemData.Audio toAudioItem(LiveRoomMessage.Audio bean) {
        if (!DataUtils.isNotNull(bean))
            return null;
        RoomItemData.Audio a = new RoomItemData.Audio();
        a.setUrl(bean.getUrl());
        a.setLength(bean.getLength());
        return a;
    }

    /**
     * Decodes the quote's audio JSON and maps its URL and length.
     */
    private static RoomItemData.Audio parseAudio(String json) {
        if (!DataUtils.isNotEmpty(json)) {
            return null;
        }
        return toAudioItem(GsonUtils.fromJson2(json, LiveRoomMessage.Audio.class));
    }

    /**
     * Builds a score item only when all four team names and scores are non-empty, and otherwise
     * returns null. With isExchange false, the result holds the message's home team as home and
     * its away team as away. With isExchange true, the two sides are swapped.
     */
    private static RoomItemData.Sports buildSports(@NonNull LiveRoomMessage data, boolean isExchange) {
        String awayTeamName = isExchange ? data.getAwayTeamName(): data.getHomeTeamName();
        String awayTeamScore = isExchange ? data.getAwayScore(): data.getHomeScore();
        String homeTeamName = isExchange ? data.getHomeTeamName(): data.getAwayTeamName();
        String homeTeamScore = isExchange ? data.getHomeScore() : data.getAwayScore();
        if (!DataUtils.isNotEmpty(awayTeamName) || !DataUtils.isNotEmpty(awayTeamScore)
                || !DataUtils.isNotEmpty(homeTeamName) || !DataUtils.isNotEmpty(homeTeamScore)) {
            return null;
        }
        RoomItemData.Sports sports = new RoomItemData.Sports();
        sports.setHomeTeamName(awayTeamName);
        sports.setHomeTeamScore(awayTeamScore);
        sports.setAwayTeamName(homeTeamName);
        sports.setAwayTeamScore(homeTeamScore);
        return sports;
    }
}
