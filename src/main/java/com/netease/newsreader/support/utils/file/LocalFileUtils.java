/*
 * Deletes a file or a whole directory tree by handing the path to CacheUtils.deleteFile, which
 * returns false for an empty or missing path.
 */
package com.netease.newsreader.support.utils.file;

/**
 * 本地文件操作。
 */
public class LocalFileUtils {

    /**
     * 删除文件或目录，成功返回 true。
     */
    public static boolean deleteFile(String path) {
        return CacheUtils.deleteFile(path);
    }
}
