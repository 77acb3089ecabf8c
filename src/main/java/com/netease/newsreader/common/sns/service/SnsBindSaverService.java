/*
 * Saves social-account bindings by passing each tid and BindSns unchanged to
 * SnsShareHelper.saveBinding; it keeps no state of its own.
 */
package com.netease.newsreader.common.sns.service;

import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.interfaces.BindSnsStore;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class SnsBindSaverService implements BindSnsStore {
    @Override
    public void save(String tid, BindSns bind) {
        SnsShareHelper.saveBinding(tid, bind);
    }
}
