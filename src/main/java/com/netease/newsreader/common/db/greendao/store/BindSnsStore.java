/*
 * Stores social-account bindings (BindSns) as OauthAccount rows through the shared GreenDao
 * manager. save maps a binding to an entity and inserts or replaces it. findByType queries by type
 * and maps the first match back. deleteByType removes rows through a hand-built where clause on
 * the oauth_list table.
 */
package com.netease.newsreader.common.db.greendao.store;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.OauthAccount;
import com.netease.newsreader.common.db.greendao.table.SNSOauthDao;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class BindSnsStore {
    public static void deleteByType(String snsType, boolean bNotifyChanged) {
        // 转义单引号，避免拼接 SQL 时被注入
        String escapedType = snsType == null ? null : snsType.replace("'", "''");
        String where = "oauth_type = '" + escapedType + "'";
        // The contract URI is passed only when change observers should be told; null skips the
        // notification.
        CommonManager.getInstance().getGreenDaoManager().deleteWhere(OauthAccount.class, bNotifyChanged ? OauthAccount.Contract.uri : null,
                "oauth_list", where, null);
    }

    public static void save(BindSns bindSns) {
        // A null binding is ignored rather than stored.
        if (null == bindSns)
            return;
        OauthAccount oauthAccount = toEntity(bindSns);
        // Each save notifies observers of the contract URI.
        CommonManager.getInstance().getGreenDaoManager().insertOrReplace(oauthAccount, OauthAccount.Contract.uri);
    }

    public static BindSns findByType(String type) {
        // A null or empty type returns null without touching the database.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        WhereCondition where = SNSOauthDao.Properties.type.eq(type);
        List<OauthAccount> result = CommonManager.getInstance().getGreenDaoManager().query(OauthAccount.class, where);
        // If several rows share the type, only the first one returned is used.
        if (UriFactory.isNotEmpty(result)) {
            OauthAccount oauthAccount = result.get(0);
            return toBindSns(oauthAccount);
        }
        return null;
    }

    private static BindSns toBindSns(OauthAccount oauthAccount) {
        if (null == oauthAccount) {
            return null;
        }
        BindSns bindSns = new BindSns();
        // The row key is copied back so a later save replaces this same row.
        bindSns.setID(oauthAccount.getId());
        bindSns.setType(oauthAccount.getType());
        bindSns.setToken(oauthAccount.getToken());
        bindSns.setTokenSecret(oauthAccount.getTokenSecret());
        bindSns.setName(oauthAccount.getName());
        bindSns.setUserId(oauthAccount.getUserId());
        bindSns.setProfileImg(oauthAccount.getProfileImg());
        bindSns.setExpireTime(oauthAccount.getExpireTime());
        return bindSns;
    }

    private static OauthAccount toEntity(BindSns bindSns) {
        if (null == bindSns) {
            return null;
        }
        OauthAccount oauthAccount = new OauthAccount();
        // An ID of 0 means the binding has no row yet, so the key is left null for the database to
        // assign. Any other ID replaces the row with that key.
        oauthAccount.setId(bindSns.getID() != 0 ? bindSns.getID() : null);
        oauthAccount.setType(bindSns.getType());
        oauthAccount.setToken(bindSns.getToken());
        oauthAccount.setTokenSecret(bindSns.getTokenSecret());
        oauthAccount.setName(bindSns.getName());
        oauthAccount.setUserId(bindSns.getUserId());
        oauthAccount.setProfileImg(bindSns.getProfileImg());
        oauthAccount.setExpireTime(bindSns.getExpireTime());

        return oauthAccount;
    }
}
