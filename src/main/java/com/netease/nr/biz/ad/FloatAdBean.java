package com.netease.nr.biz.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.file.ZipUtils;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The float ads (悬浮广告) of the server config "float_ads": for each ad the columns it shows in,
 * its period, how often it may be closed, and its resource (an icon, or an animation whose frames
 * come in a zip). The resources are downloaded when the config is read; an ad shows once they are
 * on disk. Close counts and auto-show state are kept per ad in ConfigDefault.
 */
public class FloatAdBean implements IGsonBean, IPatchBean {

    private static volatile FloatAdBean instance;

    private List<AdItemBean> ads;

    public static FloatAdBean getInstance() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Reads the float ads from the server config and fetches their resources.
     */
    public static void getFloatADAndInit() {
        String json = ServerConfigManager2.getInstance().getFloatAds();
        FloatAdBean bean = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, FloatAdBean.class);
        if (bean == null || bean.ads == null) {
            instance = null;
            return;
        }
        for (AdItemBean item : bean.ads) {
            if (item != null && item.res != null) {
                item.res.adId = item.getAdItemUniqueID();
                item.res.download();
            }
        }
        instance = bean;
    }

    /**
     * The float ad of a column, or null when none is due there (or its resource is not ready).
     */
    public AdDialogFragment getAdDialogFragment4Columns(String columnId) {
        if (ads == null || TextUtils.isEmpty(columnId)) {
            return null;
        }
        for (AdItemBean item : ads) {
            if (item != null && item.columns != null && item.columns.contains(columnId) && item.canShow()) {
                return createDialog(item);
            }
        }
        return null;
    }

    private static AdDialogFragment createDialog(AdItemBean item) {
        AdDialogFragment fragment = new AdDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_AD_ITEM_BEAN ", item);
        args.putSerializable("ARG_RES_BEAN ", item.res);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One float ad.
     */
    public static class AdItemBean implements IGsonBean, IPatchBean, Serializable {

        private String id;
        private List<String> columns; // 展示的栏目id
        private long startTime; // 开始时间，毫秒
        private long endTime; // 结束时间，毫秒，0为不限
        private int maxCloseTimes; // 关闭多少次后不再展示，0为不限
        private boolean autoShow; // 是否自动播放动画
        private AdResBean res;

        public String getAdItemUniqueID() {
            return id;
        }

        public boolean isAutoShow() {
            return autoShow;
        }

        public int getCloseTimes() {
            return readExtraInfo().closeTimes;
        }

        public void setCloseTimes(int closeTimes) {
            FloatAdExtraInfo info = readExtraInfo();
            info.closeTimes = closeTimes;
            ConfigDefault.saveFloatAdExtraInfo(id, info);
        }

        /**
         * Records today as the day the ad was last closed.
         */
        public void setLastCloseDate() {
            FloatAdExtraInfo info = readExtraInfo();
            info.lastCloseDate = today();
            ConfigDefault.saveFloatAdExtraInfo(id, info);
        }

        public boolean isAutoShowed() {
            return readExtraInfo().autoShowed;
        }

        public void setAutoShowed(boolean autoShowed) {
            FloatAdExtraInfo info = readExtraInfo();
            info.autoShowed = autoShowed;
            ConfigDefault.saveFloatAdExtraInfo(id, info);
        }

        /**
         * Due now, not closed today nor closed too often, and its resource is on disk.
         */
        boolean canShow() {
            long now = System.currentTimeMillis();
            if (now < startTime || (endTime > 0 && now > endTime)) {
                return false;
            }
            FloatAdExtraInfo info = readExtraInfo();
            if (maxCloseTimes > 0 && info.closeTimes >= maxCloseTimes) {
                return false;
            }
            if (TextUtils.equals(info.lastCloseDate, today())) {
                return false;
            }
            return res != null && res.isReady();
        }

        private FloatAdExtraInfo readExtraInfo() {
            FloatAdExtraInfo info = ConfigDefault.readFloatAdExtraInfo(id);
            return info != null ? info : new FloatAdExtraInfo();
        }

        private static String today() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        }
    }

    /**
     * Resource of a float ad: an icon image, or for the animation action a zip of frames played
     * interval ms each; clicking opens action_url.
     */
    public static class AdResBean implements IGsonBean, IPatchBean, Serializable {

        public enum ACTION {
            URL("url"),
            ANIMATION("animation");

            public final String value;

            ACTION(String value) {
                this.value = value;
            }
        }

        private String action;
        private String action_url;
        private boolean urlMacroReplace; // action_url含宏，打开前替换
        private String icon; // 图标地址
        private String img_pkg; // 动画帧zip地址
        private int frame; // 帧数
        private int interval; // 每帧时长，毫秒
        String adId;

        public String getAction() {
            return action;
        }

        public String getAction_url() {
            return action_url;
        }

        public boolean isUrlMacroReplace() {
            return urlMacroReplace;
        }

        public int getFrame() {
            return frame;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isAnimationRes() {
            return ACTION.ANIMATION.value.equals(action) && !TextUtils.isEmpty(img_pkg);
        }

        /**
         * Local file of the icon: the ad's id and the icon's file name under the animation image dir.
         */
        public String getIcon_local_file_with_name() {
            if (TextUtils.isEmpty(icon)) {
                return null;
            }
            return FilePathProvider.getAnimImgsDir() + adId + "_" + new File(icon).getName();
        }

        /**
         * Directory the frames of the animation are unzipped to.
         */
        public String getImg_pkg_local_dir_path() {
            if (TextUtils.isEmpty(img_pkg)) {
                return null;
            }
            return FilePathProvider.getAnimImgsDir() + adId + File.separator;
        }

        boolean isReady() {
            String iconFile = getIcon_local_file_with_name();
            if (iconFile == null || !new File(iconFile).exists()) {
                return false;
            }
            if (isAnimationRes()) {
                File dir = new File(getImg_pkg_local_dir_path());
                String[] frames = dir.list();
                return frames != null && frames.length > 0;
            }
            return true;
        }

        void download() {
            String iconFile = getIcon_local_file_with_name();
            if (iconFile != null && !new File(iconFile).exists()) {
                NRSupport.getInstance().getDownloader().download(icon, iconFile, new Listener(null));
            }
            if (isAnimationRes()) {
                File dir = new File(getImg_pkg_local_dir_path());
                String[] frames = dir.list();
                if (frames == null || frames.length == 0) {
                    String zipFile = FilePathProvider.getAnimZipDir() + adId + ".zip";
                    NRSupport.getInstance().getDownloader().download(img_pkg, zipFile, new Listener(dir.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Unzips a downloaded frame package into its directory, then deletes the zip.
     */
    private static class Listener implements DownloadListener2 {

        private final String unzipDir;

        Listener(String unzipDir) {
            this.unzipDir = unzipDir;
        }

        @Override
        public void onStart(String url) {
        }

        @Override
        public void onProgress(String url, int downloadSize, int totalSize) {
        }

        @Override
        public void onStop(String url, int downloadSize, int totalSize) {
        }

        @Override
        public void onComplete(String filepath) {
            if (unzipDir == null || TextUtils.isEmpty(filepath)) {
                return;
            }
            try {
                ZipUtils.unzip(filepath, unzipDir);
            } catch (Exception e) {
                e.printStackTrace();
                CacheUtils.clearDirectory(unzipDir);
            } finally {
                new File(filepath).delete();
            }
        }

        @Override
        public void onError(String url, int reason, String error) {
        }
    }

    /**
     * What the app keeps about a float ad between runs.
     */
    public static class FloatAdExtraInfo implements IGsonBean, IPatchBean {
        int closeTimes;
        String lastCloseDate;
        boolean autoShowed;
    }
}
