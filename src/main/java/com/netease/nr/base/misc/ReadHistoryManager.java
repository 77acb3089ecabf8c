/*
 * Keeps the reading history. The typed save methods build a BeanNewsReaderCalendar record, and
 * insertRecord stores it on a background task at most once per object id per day, bumps the
 * personal-center read count and notifies listeners. openRecord turns a stored record back into an
 * Intent for the matching detail page. toStatType maps the same type strings to statistics labels.
 */
package com.netease.nr.base.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.newsreader.common.history.ReadHistoryCleaner;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.ReadCalendarStore;
import com.netease.nr.base.db.tableManager.BeanNewsReaderCalendar;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 阅读历史持久化管理
 */

public class ReadHistoryManager extends ReadHistoryCleaner {

    /**
     * Lists the six type strings that can be saved, opened or mapped. Null or empty types are
     * rejected.
     */
    public static boolean isSupportedType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return "type_docdetail".equals(type) ||
                "type_special".equals(type) ||
                "type_photoset".equals(type) ||
                "type_video".equals(type) ||
                "type_live".equals(type) ||
                "type_mini_video".equals(type);
    }

    /**
     * DocDetail 持久化请调用该方法。
     */
    public static void saveDocDetail(String objId, String title) {
        saveRecord(objId, title, "type_docdetail");
    }

    /**
     * PhotoSet 持久化请调用该方法，objId 由 id 与 subId 以 "|" 拼接。
     */
    public static void savePhotoSet(String id, String subId, String title) {
        // Example: id 123 and subId 4 give objId 123|4. A null part becomes the text null through
        // Java string concatenation.
        saveRecord(id + "|" + subId, title, "type_photoset");
    }

    public static void saveSpecial(String objId, String title) {
        saveRecord(objId, title, "type_special");
    }

    public static void saveVideo(String objId, String title) {
        saveRecord(objId, title, "type_video");
    }

    public static void saveMiniVideo(String objId, String title) {
        saveRecord(objId, title, "type_mini_video");
    }

    public static void saveLive(String objId, String title) {
        saveRecord(objId, title, "type_live");
    }

    /**
     * Records with an empty objId or title are dropped before anything is queued.
     */
    private static void saveRecord(String objId, String title, String type) {
        if (!isSupportedType(type)) {
            return;
        }

        if (TextUtils.isEmpty(objId) || TextUtils.isEmpty(title)) {
            return;
        }

        BeanNewsReaderCalendar beanNewsReaderCalendar = new BeanNewsReaderCalendar();
        beanNewsReaderCalendar.setTitle(title);
        beanNewsReaderCalendar.setOBJID(objId);
        beanNewsReaderCalendar.setType(type);
        insertRecord(beanNewsReaderCalendar);
    }

    /**
     * Does nothing for a null record, an unsupported type or an empty objId. Video and mini video
     * records both open through buildVideoIntent. A photoset objId is the joined id|subId string,
     * passed on as it is.
     */
    public static void openRecord(Context context, BeanNewsReaderCalendar beanNewsReaderCalendar) {
        if (beanNewsReaderCalendar == null) {
            return;
        }

        String objId = beanNewsReaderCalendar.getOBJID();
        String type = beanNewsReaderCalendar.getType();
        if (!isSupportedType(type) || TextUtils.isEmpty(objId)) {
            return;
        }

        Intent intent = null;

        if ("type_docdetail".equals(type)) {
            intent = NewsPageActivity.createIntent(context, objId);
        } else if ("type_special".equals(type)) {
            intent = NewsJumper.buildSpecialIntent(context, objId);
        } else if ("type_photoset".equals(type)) {
            intent = NewsJumper.buildPicSetByUrlIntent(context, objId);
        } else if ("type_video".equals(type) || "type_mini_video".equals(type)) {
            intent = NewsJumper.buildVideoIntent(context, objId);
        } else if ("type_live".equals(type)) {
            intent = NewsJumper.buildLiveStudioIntent(context, objId);
        }

        // No activity is started when an intent builder returns null.
        if (intent != null) {
            context.startActivity(intent);
        }

    }

    /**
     * The duplicate check, the count increment and the save all run inside one executor task, in
     * that order, off the caller's thread.
     */
    public static void insertRecord(final BeanNewsReaderCalendar beanNewsReaderCalendar) {
        if (beanNewsReaderCalendar == null) {
            return;
        }

        CoreContext.executor().call(new Runnable() {

            @Override
            public void run() {
                // 判断是否存在
                if (isRecordedToday(beanNewsReaderCalendar)) {
                    return;
                }
                // The read count goes up only for an object not yet recorded today.
                PersonalCenterHelper.incrementReadCount();

                // The yyyy-MM-dd string is the day key. It must match the format isRecordedToday
                // uses, or the once-per-day check stops matching.
                String today = NewsDateUtils.formatNow("yyyy-MM-dd");
                // Stores the current epoch milliseconds alongside the day string.
                long todayTime = Calendar.getInstance().getTime().getTime();
                beanNewsReaderCalendar.setCreateAt(today);
                beanNewsReaderCalendar.setCreateAtMonthMillis(todayTime);
                ReadCalendarStore.saveReadCalendar(beanNewsReaderCalendar);
            }
        }).enqueue(new CallCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Listeners get the count read back from ConfigDefault, not a value computed here.
                // A failed task is ignored.
                notifyListeners(ConfigDefault.getPCReadCount(0));
            }

            @Override
            public void onFailure(Failure failure) {

            }
        });
    }

    /**
     * A null record counts as already recorded. The lookup uses only objId and today's date, so
     * one objId saved under two types counts once per day.
     */
    public static boolean isRecordedToday(final BeanNewsReaderCalendar beanNewsReaderCalendar) {
        if (beanNewsReaderCalendar == null) {
            return true;
        }

        String today = NewsDateUtils.formatNow("yyyy-MM-dd");
        return ReadCalendarStore.hasReadHistory(beanNewsReaderCalendar.getOBJID(), today);
    }

    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    /**
     * CopyOnWriteArrayList lets notifyListeners iterate over a snapshot, so a listener can add or
     * remove listeners during a callback without a ConcurrentModificationException.
     */
    public static List<OnCountChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnCountChangedListener listener) {
        // The contains check keeps the same listener from being notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(OnCountChangedListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners(int count) {
        for (OnCountChangedListener listener : listeners) {
            if (listener != null) {
                listener.onCountChanged(count);
            }
        }
    }

    /**
     * Returns an empty string for null, empty or unsupported types. Example: type_mini_video maps
     * to shortvideo.
     */
    public static String toStatType(String type) {
        String statType = "";
        if (!isSupportedType(type)) {
            return statType;
        }

        switch (type) {
            case "type_special":
            case "type_video_special":
                statType = "special";
                break;
            case "type_shortnews":
                statType = "shortnews";
                break;
            case "type_photoset":
                statType = "photoset";
                break;
            case "type_docdetail":
                statType = "doc";
                break;
            case "type_mini_video":
                statType = "shortvideo";
                break;
            case "type_video":
                statType = "video";
                break;
            case "type_live":
                statType = "live";
                break;
            default:
                statType = "doc";
        }
        return statType;
    }
}
