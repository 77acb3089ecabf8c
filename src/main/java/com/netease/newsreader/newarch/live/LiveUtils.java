/*
 * Static helpers for live-room pages. They cover string flag checks, text trimming and wrapping,
 * request parameter encryption, and saving the room to read history. They also format relative
 * times, durations and dates from string resources, pick a video play URL, and derive integer
 * status and type codes from a LivePageData. Time-based helpers compare against
 * System.currentTimeMillis(), so the same input can give a different result later.
 */
package com.netease.newsreader.newarch.live;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveVideo;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveUtils {
    /**
     * The literal is the receiver of equals, so a null value returns false instead of throwing.
     */
    public static boolean isOn(String value) {
        return "on".equals(value);
    }

    public static boolean isOneFlag(String value) {
        return "1".equals(value);
    }

    /**
     * Cuts the text at its last '@', so "a@b@c" becomes "a@b". Null or empty input gives "", and
     * text without '@' comes back unchanged.
     */
    public static String stripAtSuffix(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else if (!text.contains("@")) {
            return text;
        } else {
            // When the only or last '@' is at position 0, as in "@abc", cutting would leave
            // nothing, so the whole text is kept.
            return text.lastIndexOf("@") == 0 ? text : text.substring(0, text.lastIndexOf("@"));
        }
    }

    /**
     * Encrypts with mode argument 1, and DataUtils.orEmpty normalises the result before it is
     * returned.
     */
    public static String buildEncryptedParams(String params) {
        return DataUtils.orEmpty(Encrypt.getEncryptedParams(params, 1));
    }

    public static void saveRoomInfo(LivePageData data) {
        if (!DataUtils.isNotNull(data)) {
            return;
        }

        String roomId = String.valueOf(data.getRoomId());
        String roomName = data.getRoomName();
        // The room is saved to read history only when both the id string and the name are
        // non-empty. Otherwise the call does nothing.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomName)) {
            ReadHistoryManager.saveLive(roomId, roomName);
        }
    }

    /**
     * Takes a past epoch time in milliseconds.
     */
    public static String formatTimeAgo(long time) {
        // Elapsed whole seconds. If time is in the future this is negative, so days, hours and
        // minutes are all zero or negative.
        long seconds = (System.currentTimeMillis() - time) / 1000L;
        long days = seconds / 86400L;
        long hours = seconds % 86400L / 3600L;
        long minutes = seconds % 3600L / 60L;
        // Example: 5 minutes ago gives seconds=300, days=0, hours=0, minutes=5, so R.string.abw is
        // formatted with 5. At 30 seconds, or for a future time, minutes is not above 0, so
        // R.string.aao is used.
        if (days <= 0L && hours <= 0L && minutes <= 10L) {
            return minutes > 0L ? BaseApplication.getInstance().getString(R.string.abw, minutes) : BaseApplication.getInstance().getString(R.string.aao);
        } else {
            // Anything 11 minutes or older (or over a day) falls back to a clock time in HH:mm.
            return NewsDateUtils.formatChinese(time, "HH:mm");
        }
    }

    /**
     * Input is in milliseconds. Zero or negative gives "".
     */
    public static String formatDuration(long duration) {
        if (duration <= 0L) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            duration /= 1000L;
            long days = duration / 86400L;
            long hours = duration % 86400L / 3600L;
            long minutes = duration % 3600L / 60L;
            // Below 1200 seconds (20 minutes) one fixed string is returned and no numbers are
            // shown.
            if (duration < 1200L) {
                return CoreContext.getContext().getString(R.string.hs);
            } else {
                builder.append(CoreContext.getContext().getString(R.string.ht));
                // With at least a day, only days and hours are appended and minutes are dropped.
                // Example: 90,000,000 ms gives 90,000 s, which is days=1 and hours=1, so the
                // output is ht + "1" + a72 + "1" + aam.
                if (days > 0L) {
                    builder.append(days);
                    builder.append(CoreContext.getContext().getString(R.string.a72));
                    if (hours > 0L) {
                        builder.append(hours);
                        builder.append(CoreContext.getContext().getString(R.string.aam));
                    }
                } else {
                    // Under a day, hours and minutes are each appended only if non-zero. Example:
                    // 3,000,000 ms gives 3000 s, which is hours=0 and minutes=50, so the output is
                    // ht + "50" + abx.
                    if (hours > 0L) {
                        builder.append(hours);
                        builder.append(CoreContext.getContext().getString(R.string.aam));
                    }

                    if (minutes > 0L) {
                        builder.append(minutes);
                        builder.append(CoreContext.getContext().getString(R.string.abx));
                    }
                }

                return builder.toString();
            }
        }
    }

    /**
     * Expects dateText as "yyyy-MM-dd HH:mm:ss". If parsing fails or anything else throws, the
     * exception is printed and "" is returned.
     */
    public static String formatDateTime(Context context, String dateText, String pattern) {
        if (TextUtils.isEmpty(dateText)) {
            return "";
        } else {
            String result = "";

            try {
                Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(dateText);
                long time = date.getTime();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                // A date on the current day gets the alk prefix plus its HH:mm time.
                if (DateUtils.isToday(time)) {
                    result = context.getString(R.string.alk);
                    result = result + timeFormat.format(date);
                } else if (DateUtils.isToday(time - 86400000L)) {
                    result = context.getString(R.string.all);
                    result = result + timeFormat.format(date);
                } else if (DateUtils.isToday(time + 86400000L)) {
                    result = context.getString(R.string.amz);
                    result = result + timeFormat.format(date);
                } else {
                    // Dates outside yesterday/today/tomorrow use the given pattern, or "yyyy-MM-dd
                    // HH:mm" when pattern is null or empty.
                    if (TextUtils.isEmpty(pattern)) {
                        pattern = "yyyy-MM-dd HH:mm";
                    }

                    result = (new SimpleDateFormat(pattern)).format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    @NonNull
    public static String getPlayUrl(LiveVideo video) {
        if (!DataUtils.isNotNull(video)) {
            return "";
        } else if (Build.VERSION.SDK_INT < 16) {
            return video.getAlternateUrl();
        } else {
            // Prefers the main URL, then the alternate, and finally "" when both are empty.
            return DataUtils.isNotEmpty(video.getUrl()) ? video.getUrl() : (DataUtils.isNotEmpty(video.getAlternateUrl()) ? video.getAlternateUrl() : "");
        }
    }

    /**
     * A null video gives false. Otherwise only video type 2 counts.
     */
    public static boolean isReplayVideo(LiveVideo video) {
        if (!DataUtils.isNotNull(video)) {
            return false;
        } else {
            return video.getVideoType() == 2;
        }
    }

    public static boolean isNba(String value) {
        return "nba".equals(value);
    }

    /**
     * True once the current time is strictly past the parsed end date. The data must be non-null.
     */
    public static boolean isEnded(@NonNull LivePageData data) {
        return System.currentTimeMillis() > NewsDateUtils.parseChinese(data.getEndDate(), "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isStarted(@NonNull LivePageData data) {
        return System.currentTimeMillis() > NewsDateUtils.parseChinese(data.getStartDate(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Titles longer than 8 characters keep the first 8 and get "..." appended, so a 10-character
     * title becomes 11 characters. Null or empty gives "".
     */
    public static String truncateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 8) {
                title = title.substring(0, 8) + "...";
            }

            return title;
        } else {
            return "";
        }
    }

    public static String wrapInBrackets(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(text);
            // Leaves a trailing space after the closing bracket, so "x" becomes "[x] ".
            builder.append("] ");
            return builder.toString();
        }
    }

    /**
     * Returns 1 when either date is missing or either parses to -1. Otherwise it returns 1 before
     * start, 3 after end, and 2 in between; the instants exactly at start or end count as 2.
     */
    public static int getLiveStatus(@NonNull LivePageData data) {
        String startDate = data.getStartDate();
        String endDate = data.getEndDate();
        if (!DataUtils.areNotEmpty(startDate, endDate)) {
            return 1;
        } else {
            long startTime = NewsDateUtils.parseChinese(startDate, "yyyy-MM-dd HH:mm:ss");
            long endTime = NewsDateUtils.parseChinese(endDate, "yyyy-MM-dd HH:mm:ss");
            if (startTime != -1L && endTime != -1L) {
                long now = System.currentTimeMillis();
                if (now < startTime) {
                    return 1;
                } else if (endTime < now) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Checks in priority order: a multi-video gives 4; a single video gives 5 when its host
     * trigger is "on", else 3; otherwise sports data or template "2" give 2, and anything else
     * gives 1.
     */
    public static int getLiveType(@NonNull LivePageData data) {
        if (data.getMultiVideo() != null) {
            return 4;
        } else {
            LiveVideo video = data.getVideo();
            if (video != null) {
                return isOn(video.getHostTrigger()) ? 5 : 3;
            } else {
                String template = data.getTemplate();
                return !DataUtils.isValid(data.getSports()) && !"2".equals(template) ? 1 : 2;
            }
        }
    }

    /**
     * Matches only codes 3 and 4 from getLiveType, so a single video with the host trigger on (5)
     * is not counted.
     */
    public static boolean isActiveType(int type) {
        return type == 3 || type == 4;
    }
}
