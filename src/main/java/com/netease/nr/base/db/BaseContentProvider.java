/*
 * Content provider that, when created, takes its database helper from the CommentUnlike singleton
 * and reports success; every other provider operation comes from MyContentProvider.
 */
package com.netease.nr.base.db;

import com.netease.newsreader.common.db.greendao.CommentUnlike;
import com.netease.newsreader.common.utils.db.MyContentProvider;

@Deprecated
public class BaseContentProvider extends MyContentProvider {

    private static final String CLASS_NAME = "com.netease.nr.base.db.BaseContentProvider";

    @Override
    public boolean onCreate() {
        setDbHelper(CommentUnlike.getInstance().getDbHelper());
        return true;
    }
}
