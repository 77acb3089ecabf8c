/*
 * Uses the tie_emoji item of the server config to decide between downloading a new emoji package
 * and re-applying the one already recorded. The server checksum, URL and version are all required.
 * isEmojiUpdateNeeded checks the local records, the versions and whether the files exist on disk.
 * When an update is needed, EmojiDownloader starts a download unless the same URL is already
 * downloading; otherwise it is given the values stored in ConfigDefault, not the server's.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem;
import com.netease.newsreader.common.utils.version.AppVersionHelper;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.input.emoji.EmojiDownloader;
import com.netease.nr.biz.input.emoji.manager.EmojiManager;

import java.io.File;

/**
 * Description: 跟帖表情处理类
 */
public class EmojiProcessor implements ServerConfigParser {

    private static final String TAG = "EmojiProcessor";

    @Override
    public void parse(ServerConfigData serverConfigData) {
        process(serverConfigData);
    }

    private void process(ServerConfigData serverConfigData) {
        Logger.info(TAG, "process serverConfigData");
        if (serverConfigData != null) {
            TieEmojiItem emojiDataItem = serverConfigData.getTie_emoji();
            if (emojiDataItem != null) {
                TieEmojiItem.TieEmojiEntity emoji = emojiDataItem.getValueBean();
                String checksum = emoji.getChecksum();
                String url = emoji.getUrl();
                String version = emoji.getVersion();

                // A missing checksum, URL or version stops processing, and nothing is downloaded
                // or re-applied.
                if (TextUtils.isEmpty(checksum) || TextUtils.isEmpty(url) || TextUtils.isEmpty(version)) {
                    return;
                }

                Logger.debug(TAG, "process serverConfigData checksum : " + checksum + ", url:" + url + ", version : " + version);

                //需要更新时才去下载表情包
                if (isEmojiUpdateNeeded(checksum, version)) {
                    // The isDownloading check keeps a second download of the same URL from
                    // starting while one is in progress.
                    if (TextUtils.isEmpty(url) || NRSupport.getInstance().getDownloader().isDownloading(url)) {
                        return;
                    }

                    Logger.info(TAG, "process: download");
                    EmojiDownloader.getInstance().startDownload(version, url, checksum);
                } else {
                    // Re-applies the locally stored version, URL and checksum, not the server
                    // values just read.
                    EmojiDownloader.getInstance().applyConfig(ConfigDefault.getTieEmojiVersion(), ConfigDefault.getTieEmojiUrl(), ConfigDefault.getTieEmojiChecksum());
                }
            }
        }
    }

    /**
     * 检查跟帖表情是否需要更新
     * <p>
     * 1.本地记录的checksum、版本号或url为空
     * 2.服务端配置文件checksum md5值不等于本地记录，且版本号满足 isVersionOutdated
     * 3.本地无表情包
     * 4.本地目录或配置文件不存在
     */
    private boolean isEmojiUpdateNeeded(String checksum, String version) {
        // The first check that is true decides the result; the root directory and config path are
        // checked on disk only when the downloader reports a non-empty path.
        return TextUtils.isEmpty(ConfigDefault.getTieEmojiChecksum())
                || TextUtils.isEmpty(ConfigDefault.getTieEmojiVersion())
                || TextUtils.isEmpty(ConfigDefault.getTieEmojiUrl())
                || (!ConfigDefault.getTieEmojiChecksum().equals(checksum) && isVersionOutdated(version))
                || !EmojiManager.getInstance().hasPages()
                || (!TextUtils.isEmpty(EmojiDownloader.getInstance().getRootDir()) && !new File(EmojiDownloader.getInstance().getRootDir()).exists())
                || (!TextUtils.isEmpty(EmojiDownloader.getInstance().getConfigPath()) && !new File(EmojiDownloader.getInstance().getConfigPath()).exists());

    }

    /**
     * An empty server version is never outdated and an empty local version always is; otherwise
     * the result is true only when compareVersionsToLevel at level 1 returns 0 and compareVersions
     * returns a negative value.
     */
    private boolean isVersionOutdated(String talkbackEmojiVersion) {
        if (TextUtils.isEmpty(talkbackEmojiVersion)) {
            return false;
        }
        String localCfgVersion = ConfigDefault.getTieEmojiVersion();
        if (TextUtils.isEmpty(localCfgVersion)) {
            return true;
        }

        return AppVersionHelper.compareVersionsToLevel(talkbackEmojiVersion, localCfgVersion, 1) == 0
                && AppVersionHelper.compareVersions(talkbackEmojiVersion, localCfgVersion) < 0;
    }

}
