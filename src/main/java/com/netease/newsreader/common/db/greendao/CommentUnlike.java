package com.netease.newsreader.common.db.greendao;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Hands the content provider the open helper of the greenDAO database, so the provider serves
 * the same tables the DAOs write (content uris from UriFactory).
 */
public class CommentUnlike {

    private static final CommentUnlike INSTANCE = new CommentUnlike();

    public static CommentUnlike getInstance() {
        return INSTANCE;
    }

    public SQLiteOpenHelper getDbHelper() {
        return GreenDaoDbManager.getInstance().getDbHelper();
    }
}
