/*
 * Static helpers for the main-top timeline. They cache header entrance data per type id as JSON,
 * parse a summary block, format item dates and times, mark day boundaries between adjacent items,
 * and read the headline prompt config. Date logic prefers recTime, taken as seconds and multiplied
 * by 1000, and otherwise slices the ptime string by position as yyyy-MM-dd HH:mm:ss. Most
 * formatters catch any exception and return the raw ptime. markDayBoundaries sets the flags
 * MainTopNewsHolder reads, so it has to run over the list before items are bound.
 */
package com.netease.newsreader.newarch.news.list.maintop.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopExtraBean;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.util.crypto.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MainTopHelper {

    /**
     * Returns null for an empty type id; otherwise parses the JSON that saveHeaderEntrance stored
     * under that id.
     */
    public static MainTopExtraBean parseHeaderEntrance(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return null;
        }
        String json = ConfigDefault.getHeaderEntranceData(typeId);
        return GsonUtils.fromJson2(json, MainTopExtraBean.class);
    }

    /**
     * Ignores an empty type id; otherwise serializes data and stores it under that id for
     * parseHeaderEntrance to read back.
     */
    public static void saveHeaderEntrance(String typeId, MainTopExtraBean data) {
        if (TextUtils.isEmpty(typeId)) {
            return;
        }

        String json = GsonUtils.toJson(data);

        ConfigDefault.saveHeaderEntranceData(typeId, json);
    }

    /**
     * Returns null for a null object or one without a summary key; otherwise the summary value,
     * read as a string, is parsed into a MainTopExtraBean.
     */
    public static MainTopExtraBean parseSummary(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        if (jsonObject.has("summary")) {
            String summary = jsonObject.optString("summary");
            return GsonUtils.fromJsonType(summary, new TypeToken<MainTopExtraBean>() {
            });
        }

        return null;

    }

    /**
     * Null for a null item. A non-zero recTime is turned into millis and formatted MM-dd, or
     * yyyy-MM-dd when diffYear. Otherwise ptime characters 5 to 10 give MM-dd and 0 to 10 give
     * yyyy-MM-dd.
     */
    public static String formatDate(NewsItemBean itemBean) {
        if (itemBean == null) {
            return null;
        }
        try {
            if (itemBean.getRecTime() != 0) {
                return NewsDateUtils.formatDate(itemBean.getRecTime() * 1000L, itemBean.isDiffYear() ? "yyyy-MM-dd" : "MM-dd");
            } else {
                return itemBean.isDiffYear() ? itemBean.getPtime().substring(0, 10) : itemBean.getPtime().substring(5, 10);
            }
        } catch (Exception e) {
            // Any failure, such as a null or too-short ptime, returns ptime unchanged, and that
            // may be null.
            return itemBean.getPtime();
        }

    }

    /**
     * Like formatDate, but the year comes from comparing with the given date instead of the stored
     * diffYear flag; a null date throws and falls back to ptime.
     */
    public static String formatDateAgainst(NewsItemBean itemBean, Date date) {
        if (itemBean == null) {
            return null;
        }
        try {
            if (itemBean.getRecTime() != 0) {
                String pattern;
                long recDate = itemBean.getRecTime() * 1000L;
                // Years are compared as four-character strings, and the full pattern is used only
                // when they differ.
                if (!TextUtils.equals(NewsDateUtils.formatDate(recDate, "yyyy"), NewsDateUtils.formatDate(date.getTime(), "yyyy"))) {
                    pattern = "yyyy-MM-dd";
                } else {
                    pattern = "MM-dd";
                }
                return NewsDateUtils.formatDate(recDate, pattern);
            } else {
                String pattern;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The reference date is formatted in the default time zone, and its first four
                // characters are compared with ptime's year.
                if (!TextUtils.equals(sdf.format(date).substring(0, 4), itemBean.getPtime().substring(0, 4))) {
                    pattern = "yyyy-MM-dd";
                } else {
                    pattern = "MM-dd";
                }
                return pattern.equals("yyyy-MM-dd") ? itemBean.getPtime().substring(0, 10) : itemBean.getPtime().substring(5, 10);
            }
        } catch (Exception e) {
            return itemBean.getPtime();
        }
    }

    /**
     * Twice the shared spacing, plus SystemUtils.getForegroundActivityState when a status-bar
     * inset is present; e.g. spacing 12 gives 24 without the inset.
     */
    public static int getMainTopHeight() {
        int top = MainTopDimens.spacing * 2;
        if (DeviceStateUtils.hasStatusBarInset()) {
            top += SystemUtils.getForegroundActivityState();
        }
        return top;
    }

    /**
     * When two adjacent items fall on different days, bean becomes its day's last item and next
     * its day's first item, and both get the same diffYear. A null argument or a same-day pair
     * changes nothing, and any exception is swallowed, leaving the flags as they were.
     */
    public static void markDayBoundaries(NewsItemBean bean, NewsItemBean next) {
        if (bean == null || next == null) {
            return;
        }
        try {
            // The recTime path runs only when both items have recTime; if either is zero the ptime
            // path is used.
            if (bean.getRecTime() != 0 && next.getRecTime() != 0) {
                long recTime = bean.getRecTime() * 1000L;
                long recTimeNext = next.getRecTime() * 1000L;
                String formatDate = NewsDateUtils.formatDate(recTime, "yyyy-MM-dd");
                String formatDateNext = NewsDateUtils.formatDate(recTimeNext, "yyyy-MM-dd");
                if (!TextUtils.equals(formatDate, formatDateNext)) {
                    boolean diffYear = !TextUtils.equals(NewsDateUtils.formatDate(recTime, "yyyy"), NewsDateUtils.formatDate(recTimeNext, "yyyy"));

                    String now = NewsDateUtils.formatNow("yyyy-MM-dd");
                    // todayLastest is set true or false here, while the flags below are only ever
                    // set true.
                    bean.setTodayLastest(TextUtils.equals(formatDate, now));

                    bean.setDiffYear(diffYear);
                    bean.setOneDayLastest(true);
                    next.setDiffYear(diffYear);
                    next.setOneDayFirst(true);
                }
            } else {
                // Keeps only the date part of ptime and pins it to midnight, so two items on the
                // same calendar day compare equal whatever their times.
                long mRecTime = NewsDateUtils.parseToMillis(bean.getPtime().split(" ")[0] + " 00:00:00");
                long mRecTimeNext = NewsDateUtils.parseToMillis(next.getPtime().split(" ")[0] + " 00:00:00");
                // A gap of at least one day counts as a boundary; the year and today checks use
                // ptime prefixes of 4 and 10 characters.
                if (NewsDateUtils.isAtLeastDaysApart(mRecTime, mRecTimeNext, 1)) {
                    boolean isDiffYear = !TextUtils.equals(bean.getPtime().substring(0, 4), next.getPtime().substring(0, 4));
                    boolean isSameDay = TextUtils.equals(bean.getPtime().substring(0, 10), NewsDateUtils.getCurrentDateTime().substring(0, 10));
                    bean.setTodayLastest(isSameDay);
                    bean.setDiffYear(isDiffYear);
                    bean.setOneDayLastest(true);
                    next.setDiffYear(isDiffYear);
                    next.setOneDayFirst(true);
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Empty or null ptime is returned as is. A ptime dated today returns characters 11 to 16, its
     * HH:mm; any other day returns 00:00, and a too-short string returns ptime unchanged.
     */
    public static String formatTime(String ptime) {
        if(TextUtils.isEmpty(ptime)){
            return ptime;
        }
        try {
            String currentDay = NewsDateUtils.getCurrentDateTime().substring(0,10);
            String yearsDay = ptime.substring(0,10);
            if(TextUtils.equals(currentDay,yearsDay)){
                //今天的新闻显示时间
                return ptime.substring(11,16);
            }
            //非今天的新闻显示固定时间为 00：00
            return "00:00";
        } catch (Exception e) {
            return ptime;
        }
    }

    public static boolean isTodayNews(NewsItemBean item) {
        if (item != null) {
            // Matches the literal skip type todaynews; a null item is never today news.
            return "todaynews".equals(item.getSkipType());
        }
        return false;
    }

    /**
     * Requires a non-null item; true only for two or more docs.
     */
    public static boolean hasMultipleDocs(NewsItemBean headNews) {
        return headNews.getDocs() != null && headNews.getDocs().size() > 1;
    }

    public static boolean isColumnTop() {
        return NewsColumnModel.isListHeadlineEnabled();
    }


    /**
     * Missing config counts as level 0, so only a configured level of exactly 2 returns true.
     */
    public static boolean isPromptLevelTop() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt listHeadlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        int level = listHeadlinePrompt != null ? listHeadlinePrompt.getLevel() : 0;
        return level == 2;
    }

    /**
     * Returns "" without config; the holders treat empty text as a signal to use their built-in
     * strings.
     */
    public static String getPromptTop() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt listHeadlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        String text = listHeadlinePrompt != null ? listHeadlinePrompt.getTop() : "";
        return text;
    }

    public static String getPromptBottom() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt listHeadlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        String text = listHeadlinePrompt != null ? listHeadlinePrompt.getBottom() : "";
        return text;
    }

    public static String getPromptMiddle() {
        ListHeadlinePromptCfgItem.ListHeadlinePrompt listHeadlinePrompt = ServerConfigManager2.getInstance().getListHeadlinePrompt();
        String text = listHeadlinePrompt != null ? listHeadlinePrompt.getMiddle() : "";
        return text;
    }

    /**
     * Does nothing unless the activity is a MainActivity and a fragment tagged navi_home exists;
     * then that tab switches, animated, to the fixed column id.
     */
    public static void selectNewsTab(Activity activity) {
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            MainNewsTabFragment tab = (MainNewsTabFragment) main.getSupportFragmentManager().findFragmentByTag("navi_home");
            if (tab != null) {
                tab.selectColumnAnimated("T1348647909107");
            }
        }
    }

}
