/*
 * Lazily builds, once per process, the set of CSS file names in the CSS directory and turns a
 * page's css, category and default-css values into a full path in that directory. Before the
 * directory is listed, a zip in the temp directory is unpacked into it if its MD5 matches the
 * configured value. loadCssFiles must run first, on a worker thread. Until it has, resolveCssPath
 * returns "".
 */
package com.netease.newsreader.newarch.news.detailpage.model;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.netease.cm.core.utils.FileUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.file.ZipUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.Executors;

public class CssTemplateManager {
    /**
     * Stays null until loadCssFiles runs. After that it is never rebuilt, even if the scan found
     * nothing.
     */
    private HashSet<String> cssFiles;
    private static CssTemplateManager instance;

    private CssTemplateManager() {
    }

    public static synchronized CssTemplateManager getInstance() {
        if (instance == null) {
            instance = new CssTemplateManager();
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent callers scan and unzip at most once. Later calls return at once.
     */
    @WorkerThread
    public synchronized void loadCssFiles() {
        if (cssFiles == null) {
            cssFiles = scanCssFiles();
        }
    }

    /**
     * 按defaultCss、css、categoryName的顺序查找本地css文件，找不到时返回空字符串
     */
    public String resolveCssPath(String css, String categoryName, String defaultCss) {
        if (cssFiles == null) {
            return "";
        }
        String root = FilePathProvider.getCssDir();
        // An entry counts only if it is non-empty, ends with ".css" and is a name found by the
        // scan. A bare name without the suffix never matches here.
        if (!TextUtils.isEmpty(defaultCss) && defaultCss.endsWith(".css") && cssFiles.contains(defaultCss)) {
            //优先取defaultCss定义的css
            return root + defaultCss;
        } else if (!TextUtils.isEmpty(css) && css.endsWith(".css") && cssFiles.contains(css)) {
            return root + css;
        } else if (!TextUtils.isEmpty(categoryName)) {
            // The set has no fixed iteration order, so when several files match the category,
            // which one is returned is not fixed.
            for (String cssFile : cssFiles) {
                // Example: category "sports_news" with file "news.css" gives the stem "news".
                // "sports_news" ends with "news", so root + "news.css" is returned. The length
                // check skips a file named just ".css", whose stem would be empty and match every
                // category.
                if (!TextUtils.isEmpty(cssFile) && cssFile.length() > 4 && categoryName.endsWith(cssFile.substring(0, cssFile.length() - 4))) {
                    //categoryName以去掉.css后缀的文件名结尾时使用该文件
                    return root + cssFile;
                }
            }
        }
        return "";
    }

    /**
     * Returns an empty set, not null, when the cache directory is missing. loadCssFiles then
     * stores that empty set for good.
     */
    private HashSet<String> scanCssFiles() {
        HashSet<String> result = new HashSet<>();
        File cssRoot = CacheUtils.getCacheDir();
        if (cssRoot == null || !cssRoot.isDirectory()) {
            return result;
        }
        String path = FilePathProvider.getTmpDir();
        String root = FilePathProvider.getCssDir();

        // The unzip runs before the listing, so CSS files unpacked now are already in the result.
        unzipTemplate(path, root, ConfigDefault.getNewsPageCssZIPMD5(""));
        String[] files = new File(root).list();
        if (files != null) {
            for (String file : files) {
                if (!TextUtils.isEmpty(file) && file.endsWith(".css")) {
                    result.add(file);
                }
            }
        }
        return result;
    }


    /**
     * 解压模板文件
     *
     * @param path 模板所在路径
     * @param root 解压后css存放路径
     * @param md5  校验用的md5值
     */
    private void unzipTemplate(String path, final String root, String md5) {
        final File tmp = new File(path);
        if (!tmp.exists() || !tmp.isDirectory()) {
            return;
        }
        // Only the first entry of the temp directory is looked at. Any other zip there is ignored.
        File[] files = tmp.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        File file = files[0];
        // The name only has to end in "zip", with no dot needed.
        if (!file.exists() || !file.isFile() || !file.getName().toLowerCase().endsWith("zip")) {
            return;
        }
        try {
            if (EncryptUtils.verifyFileMD5(md5, file)) {
                // The old CSS directory is removed before unpacking, so files not in the new zip
                // don't survive.
                FileUtils.delete(new File(root));
                ZipUtils.unzip(file.getName(), path, root);
                // The temp directory, zip included, is deleted on a new background thread. The
                // unpacked CSS does not wait for that deletion.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.delete(tmp);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
