/*
 * Checks whether a file starts with the GIF signature by handing the path to the shared
 * CommentUnlike instance.
 */
package com.netease.newsreader.support.utils.image;

import com.netease.newsreader.support.utils.helper.CommentUnlike;

/**
 * 图片格式判断。
 */
public class ImageFormatUtils {

    public static boolean isGif(String filePath) {
        return CommentUnlike.getInstance().isGif(filePath);
    }
}
