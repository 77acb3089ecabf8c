package com.netease.newsreader.common.db.greendao;

import com.netease.newsreader.common.db.greendao.table.TableDaoSession;

/**
 * Gives the greenDAO session of GreenDaoDbManager to code that queries the DAOs directly.
 */
public class DaoManager {

    private static final DaoManager INSTANCE = new DaoManager();

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public TableDaoSession getDaoSession() {
        return GreenDaoDbManager.getInstance().getDaoSession();
    }
}
