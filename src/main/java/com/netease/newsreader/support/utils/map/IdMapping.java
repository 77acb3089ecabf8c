package com.netease.newsreader.support.utils.map;

import android.util.SparseIntArray;

/**
 * 资源 id 到资源 id 的映射（如日间主题到夜间主题）。
 */
public class IdMapping extends SparseIntArray {
}
