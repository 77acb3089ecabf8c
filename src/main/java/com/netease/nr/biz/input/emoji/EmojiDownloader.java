/*
 * Downloads the emoji configuration and emoji package archives into one emoji directory and
 * registers their contents with EmojiManager. startDownload saves a URL to rootDir plus its file
 * name. When the download completes, a .json file is checked against a checksum and used to queue
 * new or newer packages and rebuild the frequent list. A .zip file is checksum-checked, extracted
 * into a folder named after it, and its emoji list stored. Package downloads queued by
 * syncPackages go back through startDownload, so one config download fans out into one download
 * per changed package.
 */
package com.netease.nr.biz.input.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.file.ZipUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;
import com.netease.nr.biz.input.emoji.bean.Emoji;
import com.netease.nr.biz.input.emoji.bean.EmojiBean;
import com.netease.nr.biz.input.emoji.bean.EmojiList;
import com.netease.nr.biz.input.emoji.bean.EmojiPackage;
import com.netease.nr.biz.input.emoji.bean.FequentEmoji;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class EmojiDownloader {
    private static String TAG = "EmojiDownload";

    private String configFileName = "config.json";
    private final String rootDir = FilePathProvider.getExtraEmojiDir();
    /**
     * Declared after rootDir because field initializers run in textual order; if they were
     * swapped, rootDir would still be null here and the path would become "nullconfig.json".
     */
    private String configPath = rootDir + configFileName;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes sure it is constructed only once.
     */
    private static class SingletonHolder {
        static final EmojiDownloader INSTANCE = new EmojiDownloader();
    }

    private EmojiDownloader() {
    }

    public static EmojiDownloader getInstance() {
        return EmojiDownloader.SingletonHolder.INSTANCE;
    }

    public void startDownload(final String version, final String path, final String checksum) {
        Logger.debug(TAG, "startDLEmoji: ");
        // Empty paths are ignored, and a URL the downloader already reports as in progress is not
        // started a second time.
        if (TextUtils.isEmpty(path) || NRSupport.getInstance().getDownloader().isDownloading(path)) {
            return;
        }
        final String downloadPath = getDownloadPath(path);
        if (TextUtils.isEmpty(downloadPath)) {
            return;
        }
        NRSupport.getInstance().getDownloader().download(path, downloadPath, new DownloadListener2() {
            @Override
            public void onStart(String url) {
                Logger.debug(TAG, "onStart " + url);
            }

            @Override
            public void onProgress(String url, int downloadSize, int totalSize) {
                Logger.debug(TAG, "onProgress " + url + ", percent \uff1adownloadSize/totalSize" + ((float)downloadSize / (float)totalSize));
            }

            @Override
            public void onStop(String url, int downloadSize, int totalSize) {
                Logger.debug(TAG, "onStop : " + url);
            }

            @Override
            public void onComplete(String filepath) {
                Logger.debug(TAG, "onFinish : " + filepath);
                if (TextUtils.isEmpty(filepath)) {
                    return;
                }
                try {
                    EmojiBean emojiBean;
                    // The suffix of the saved file picks the handling; a file ending in neither
                    // json nor zip is left as it is.
                    if (filepath.endsWith("json")) {
                        // These steps run only when the config passes its checksum. Prefs are
                        // written last, so the stored version, checksum and path describe a config
                        // that has already been synced.
                        emojiBean = EmojiDownloader.this.parseConfig(version, filepath, checksum);
                        if (emojiBean != null) {
                            EmojiDownloader.this.syncPackages(emojiBean, true);
                            EmojiDownloader.this.syncFrequent(emojiBean);
                            EmojiDownloader.this.saveConfigToPrefs(version, filepath, checksum);
                        }
                    }
                    else if (filepath.endsWith("zip")) {
                        // analysisZipFile runs even when unzip skipped extraction on a checksum
                        // mismatch, and then reads whatever the group folder already holds; the
                        // archive is deleted afterwards either way.
                        EmojiDownloader.this.unzip(version, filepath, checksum);
                        EmojiDownloader.this.analysisZipFile(filepath);
                        EmojiDownloader.this.deleteDownloadedFile(filepath);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.error(EmojiDownloader.TAG, "\u8868\u60c5\u89e3\u6790\u5931\u8d25" + e.toString());
                }
            }

            @Override
            public void onError(String url, int reason, String error) {
                Logger.debug(EmojiDownloader.TAG, "onError : " + url);
                // Removes whatever was written at the target path for this URL.
                File temp = new File(downloadPath);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        });
    }

    /**
     * Maps a URL to rootDir followed by FileNameUtils.getFileName(path); an empty path yields an
     * empty string, which startDownload treats as nothing to download.
     */
    public String getDownloadPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            String fileName = FileNameUtils.getFileName(path);
            return rootDir + fileName;
        }
    }

    private void deleteDownloadedFile(String filePath) {
        try {
            // The argument goes through getDownloadPath again, so it resolves to rootDir plus its
            // file name, whatever directory the argument names.
            File downloadFile = new File(getDownloadPath(filePath));
            if (downloadFile.exists()) {
                FileUtils.delete(downloadFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        }
    }

    private void unzip(String version, String path, String checksum) {
        String fileName = FileNameUtils.getFileName(path);
        File zipFile = new File(getDownloadPath(path));
        if (zipFile.exists()) {
            try {
                // The group name is the text before the first dot, so "12.zip" gives "12"; an
                // empty prefix, as in ".zip", stops here.
                String[] names = fileName.split("\\.");
                if (names != null && names.length != 0) {
                    String groupName = names[0];
                    if (TextUtils.isEmpty(groupName)) {
                        return;
                    }

                    // The expected value is built from the digest that EncryptUtils.getMd5Code
                    // gives for the archive, plus the literal "package_", the group name and the
                    // version, hashed again. The red-dot flag and extraction happen only when this
                    // equals the supplied checksum.
                    String md5 = EncryptUtils.getMd5Code(zipFile) + "package_" + groupName + version;
                    Logger.debug(TAG, "unZipFile: md5 = " + md5);
                    String code = UrlUtils.toMd5Code(md5);
                    Logger.debug(TAG, "unZipFile: md5Code = " + code);
                    if (!TextUtils.isEmpty(code)
                            && !TextUtils.isEmpty(checksum)
                            && code.equals(checksum)) {
                        ConfigDefault.setTieEmojiRedDotShouldShow(true);
                        // Extracts into rootDir/groupName, the folder analysisZipFile later reads.
                        ZipUtils.unzip(fileName, rootDir, rootDir + "/" + groupName);
                        Logger.debug(TAG, "新表情下载成功，标记红点可展示状态");
                    }
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }

        }
    }

    /**
     * Re-applies a stored config without clearing existing packages; frequent emojis and prefs are
     * left alone, and a config failing its checksum does nothing because syncPackages ignores
     * null.
     */
    public void applyConfig(String version, String path, String checksum) {
        EmojiBean emojiBean = this.parseConfig(version, path, checksum);
        this.syncPackages(emojiBean, false);
    }

    public EmojiBean parseConfig(String version, String path, String checksum) {
        // The file checked is always configPath and the path argument is not read, so only a
        // download saved as config.json is picked up.
        File file = new File(configPath);
        if (!file.exists()) {
            return null;
        } else {
            // Same two-step digest as unzip but with the literal "keyboard_emoticon"; a missing
            // file, empty digest, empty checksum or mismatch each return null.
            String configMd5 = EncryptUtils.getMd5Code(file) + "keyboard_emoticon" + version;
            String md5Code = UrlUtils.toMd5Code(configMd5);
            if (!TextUtils.isEmpty(md5Code) && !TextUtils.isEmpty(checksum) && md5Code.equals(checksum)) {
                EmojiBean emotionBean = CacheUtils.readJson(configPath, EmojiBean.class);
                Logger.debug(TAG, "parseConfig: emotionBean");
                return emotionBean;
            } else {
                return null;
            }
        }
    }

    private void syncPackages(EmojiBean emotionBean, boolean clearPackage) {
        // A null bean or an empty package list returns before any clearing, so existing packages
        // survive a config that lists none.
        if (emotionBean != null && emotionBean.getEmoticonPackage() != null && emotionBean.getEmoticonPackage().size() > 0) {
            if (clearPackage) {
                EmojiManager.getInstance().clearPackages();
            }

            for(int i = 0; i < emotionBean.getEmoticonPackage().size(); ++i) {
                EmojiPackage emojiPackage = emotionBean.getEmoticonPackage().get(i);
                EmojiPackage existPackage;
                List<Emoji> existEmojis;
                if (emojiPackage != null) {
                    existPackage = EmojiManager.getInstance().findPackage(emojiPackage.getPackageId().longValue());
                    existEmojis = EmojiManager.getInstance().getPackageEmojis(emojiPackage.getPackageId().longValue());
                    // A package is fetched when it is unknown, has no stored emojis, or has a
                    // higher version than the stored one. Its numeric version, as a string, is the
                    // version that unzip later feeds into the checksum.
                    if (existPackage == null || existEmojis == null || existEmojis.size() <= 0 || emojiPackage.getVersion() > existPackage.getVersion()) {
                        emojiPackage.setIconPath(rootDir + emojiPackage.getPackageId() + "/" + emojiPackage.getIcon());
                        String url = emojiPackage.getUrl();
                        this.startDownload(emojiPackage.getVersion() + "", url, emojiPackage.getChecksum());
                        EmojiManager.getInstance().savePackage(emojiPackage);
                    }
                }
            }

        }
    }

    private void syncFrequent(EmojiBean emotionBean) {
        if (emotionBean != null && emotionBean.getFequentEmoticonList() != null && emotionBean.getFequentEmoticonList().size() > 0) {
            List<FequentEmoji> fequentEmojis = emotionBean.getFequentEmoticonList();
            if (fequentEmojis != null) {
                // -100 is the group FrequentEmojiHelper.addFavorite assigns, so the old favorites
                // are cleared and rebuilt from the config.
                EmojiManager.getInstance().deleteEmojisByGroup(-100L);

                for(int i = 0; i < fequentEmojis.size(); ++i) {
                    FequentEmoji fequentEmoji = fequentEmojis.get(i);
                    if (fequentEmoji != null) {
                        String emojiFilePath = rootDir + fequentEmoji.getPackageId() + "/" + fequentEmoji.getEmoticonName();
                        // Entries whose name resolves outside rootDir, for example one containing
                        // "../", are skipped.
                        if (!isInsideDir(rootDir, emojiFilePath)) {
                            continue;
                        }
                        Emoji emoji = new Emoji();
                        emoji.setImage(fequentEmoji.getEmoticonName());
                        emoji.setFilePath(emojiFilePath);
                        FrequentEmojiHelper.addFavorite(emoji);
                    }
                }
            }

        }
    }

    public void analysisZipFile(String filePath) {
        String fileName = FileNameUtils.getFileName(filePath);
        String[] names = fileName.split("\\.");
        if (names != null && names.length != 0) {
            String groupName = names[0];
            if (TextUtils.isEmpty(groupName)) {
                return;
            }
            Logger.debug(TAG, "analysisZipFileJson fileName = " + groupName);
            String unZipFilePath = rootDir + groupName;
            String jsonFilePath = rootDir + groupName + "/" + groupName + ".json";
            File file = new File(unZipFilePath);
            File jsonFile = new File(jsonFilePath);
            // Needs both the extracted folder and its list file, e.g. rootDir + "12/12.json" for
            // group "12".
            if (file.isDirectory() && jsonFile.exists()) {
                EmojiList emojiList = CacheUtils.readJson(jsonFilePath, EmojiList.class);
                if (emojiList != null
                        && emojiList.getEmoticonList() != null
                        && emojiList.getEmoticonList().size() > 0) {
                    List<Emoji> emojis = emojiList.getEmoticonList();
                    Iterator<Emoji> iterator = emojis.iterator();

                    // keep only emojis whose image file was extracted
                    while(iterator.hasNext()) {
                        Emoji emoji = iterator.next();
                        if (emoji != null) {
                            emoji.setGroup(groupName);
                            String emojiFilePath = rootDir + groupName + "/" + emoji.getImage();
                            File emojiFile = new File(emojiFilePath);
                            // An image is kept only when its canonical path lies inside the group
                            // folder and the file exists; null entries are neither removed nor
                            // given a group.
                            if (isInsideDir(unZipFilePath, emojiFilePath) && emojiFile.exists()) {
                                emoji.setFilePath(emojiFilePath);
                            } else {
                                iterator.remove();
                            }
                        }
                    }

                    // The group's stored emojis are deleted only when at least one entry survives
                    // and the first one is non-null. If every entry was dropped, the delete is
                    // skipped and saveEmojis receives an empty list.
                    if (!emojis.isEmpty() && emojis.get(0) != null) {
                        EmojiManager.getInstance().deleteEmojisByGroup(Long.parseLong(emojis.get(0).getGroup()));
                    }

                    EmojiManager.getInstance().saveEmojis(emojis);
                }
            }

        }
    }

    private void saveConfigToPrefs(String version, String url, String checksum) {
        // The third value is whatever onComplete passes, which is the local file path of the
        // config rather than its remote URL.
        ConfigDefault.setTieEmojiChecksum(checksum);
        ConfigDefault.setTieEmojiVersion(version);
        ConfigDefault.setTieEmojiUrl(url);
    }

    /**
     * Canonical paths resolve "..", so "/r/12/../x.png" counts as outside "/r/12". The appended
     * separator stops "/r/emoji2/a" from matching the base "/r/emoji". The base directory itself
     * does not count as inside, and an IOException also gives false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getConfigPath() {
        return configPath;
    }
}
