/*
 * Handles audio ids of the form "docid#n", the document id plus a 1-based position. loadNewsPage
 * strips the suffix, loads the detail page for the base id, and then rewrites each mp3 entry's
 * docid to that form and unescapes its URL in place. parseDocidIndex turns the suffix back into a
 * 0-based position. Other helpers split a "source|owner" string and map player states to
 * mini-player codes.
 */
package com.netease.nr.biz.audio;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.newsreader.newarch.news.detailpage.bean.AudioBean;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;

import java.util.Iterator;
import java.util.List;

/**
 * 音频文档的助理类
 */
public class AudioNewsHelper {
    /**
     * 加载音频文档
     *
     * @param ctx   上下文环境
     * @param docid 音频Id（文档Id#索引号），会从对应的音频文档中查找
     * @return 加载失败，则返回null
     */
    public static NewsPageBean loadNewsPage(Context ctx, String docid, String cacheId) {
        // An id with no '#' gives null here, so a plain "ABC" fails to load; callers must pass the
        // suffixed form.
        String baseDocid = stripDocidIndex(docid);
        if (TextUtils.isEmpty(baseDocid)) {
            // 这种情况，表示加载音频项失败
            return null;
        }

        DetailPageBean<NewsPageBean> detailPageData = DetailPageUtils.loadDetailPage(baseDocid, cacheId, null);
        if (detailPageData == null) {
            return null;
        }

        NewsPageBean newsPageData = detailPageData.getNewsPageBean();
        if (newsPageData == null) {
            // 加载失败
            return null;
        }

        List<AudioBean.AudioBeanEntity> audios = newsPageData.getVideo();
        if (audios != null && !audios.isEmpty()) {
            int index = 0;
            // index is counted before the mp3 check, so skipped entries still use up numbers: with
            // [a.mp4, b.mp3], b becomes "base#2", and parseDocidIndex then gives 1, its list
            // position.
            for (Iterator<AudioBean.AudioBeanEntity> it = audios.iterator(); it.hasNext(); ) {
                AudioBean.AudioBeanEntity audio = it.next();
                index++;
                String url = audio.getUrl_mp4();
                if (!isMp3Url(url)) {
                    // 不是mp3地址则跳过
                    continue;
                }

                // 先将HTML编码转化
                try {
                    // Turns entities such as "&amp;" into "&"; if conversion throws, the raw URL
                    // is kept.
                    url = Html.fromHtml(url).toString();
                } catch (Exception e) {
                }

                // Entries are changed in place, so the returned bean carries the rewritten ids and
                // URLs.
                audio.setDocid(buildDocid(baseDocid, index));
                // 使用已经转换的url字符串
                audio.setUrl_mp4(url);
            }
        }

        return newsPageData;
    }

    /**
     * 构建音频的Id（在DocId后加一个索引号）
     *
     * @return 如果 docid 是空，则返回null
     */
    public static String buildDocid(String docid, int index) {
        if (TextUtils.isEmpty(docid)) {
            return null;
        }
        // For example ("ABC", 3) gives "ABC#3".
        return docid + "#" + index;
    }

    /**
     * 去掉音频Id的索引号
     */
    public static String stripDocidIndex(String docid) {
        if (TextUtils.isEmpty(docid)) {
            return null;
        }

        try {
            // The last '#' is used, so a base id containing '#' survives: "A#B#2" gives "A#B".
            int startPos = docid.lastIndexOf("#");
            if (startPos < 0) {
                // 没有包含索引号
                return null;
            }

            return docid.substring(0, startPos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取音频Id的索引号
     *
     * @return 获取索引号，如果Docid中包含索引号的情况下，返回从0开始的索引
     */
    public static int parseDocidIndex(String docid) {
        if (TextUtils.isEmpty(docid)) {
            return 0;
        }

        try {
            int startPos = docid.lastIndexOf("#");
            if (startPos < 0) {
                // 没有包含索引号
                return 0;
            }
            startPos += 1;
            // "ABC#3" gives 2. A missing or non-numeric suffix also gives 0, the same as "#1", and
            // "ABC#0" gives -1.
            int index = Integer.parseInt(docid.substring(startPos, docid.length()));
            return index - 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 是否是一个音频文件的地址
     */
    public static boolean isMp3Url(String url) {
        // The check is case-sensitive and must match the very end, so ".MP3" or a query string
        // after ".mp3" is rejected.
        return !TextUtils.isEmpty(url) && url.endsWith(".mp3");
    }

    /**
     * 获取音频的来源名称
     * 格式：来源 | 号主名称
     */
    public static String getSourceName(NewsPageBean audioDoc) {
        if (audioDoc == null) {
            return null;
        }

        String source = audioDoc.getSource();
        String prefix = null;
        if (!TextUtils.isEmpty(source)) {
            try {
                // The pipe is escaped because split takes a regex. "Foo|Bar" gives "Foo". "Foo|"
                // splits to one item, because trailing empties are dropped, so the whole "Foo|" is
                // returned. "|Bar" has an empty prefix and also falls back to the whole source.
                String[] sourceItems = source.split("\\|");
                if (sourceItems != null) {
                    if (sourceItems.length >= 2) {
                        prefix = sourceItems[0];
                    }
                }
            } catch (Exception e) {
            }
        }
        return !TextUtils.isEmpty(prefix) ? prefix : source;
    }

    /**
     * 获取音频的来源的号主后缀
     * 格式：来源 | 号主名称
     */
    public static String getSourceSuffix(NewsPageBean audioDoc) {
        if (audioDoc == null) {
            return null;
        }

        String source = audioDoc.getSource();
        if (!TextUtils.isEmpty(source)) {
            try {
                // "Foo|Bar" gives "Bar", "A|B|C" gives "B", and a source with no pipe gives null.
                String[] sourceItems = source.split("\\|");
                String suffix = null;
                if (sourceItems != null) {
                    if (sourceItems.length >= 2) {
                        suffix = sourceItems[1];
                    }
                }
                return suffix;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 将播放器状态转换为迷你播放器的状态
     */
    public static int mapErrorCode(int error) {
        // Any state not listed maps to 0, and states 5 and 7 share one result.
        int ret = 0;
        switch (error) {
            case -2:
                ret = 8;
                break;
            case 2:
                ret = 6;
                break;
            case 4:
                ret = 3;
                break;
            case 5:
            case 7:
                ret = 2;
                break;
        }
        return ret;
    }
}
