/*
 * A stub content provider for the account sync authority. It is created successfully and answers
 * every query, type, insert, delete and update with null or zero, so it never stores or returns
 * data.
 */
package com.netease.nr.biz.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 账号同步的内容提供者：同步框架要求同步的 authority 有一个 provider 才会执行 AccountSyncAdapter；
 * 同步本身不读写数据，这里不提供任何数据。
 */
public class AccountSyncProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; there is nothing to initialize.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
