/*
 * Holds a mutable list of strings in its package-visible files field.
 */
package com.netease.newsreader.support.anr;

import java.util.List;

class FileListHolder {
    List<String> files;
}
