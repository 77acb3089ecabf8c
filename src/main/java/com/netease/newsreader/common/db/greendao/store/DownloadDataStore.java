/*
 * Backs the downloader's DownloadDbManager with DownloadInfo rows. Private mappers copy fields one
 * to one between DLBean and DownloadInfo, and every query result passes back through toDLBean.
 * Writes and deletes go through the shared GreenDao manager, which can notify observers of the
 * download URI.
 */
package com.netease.newsreader.common.db.greendao.store;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.DownloadDao;
import com.netease.newsreader.common.db.greendao.table.DownloadInfo;
import com.netease.newsreader.support.downloader.DownloadDbManager;
import com.netease.newsreader.support.downloader.bean.DLBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DownloadDataStore implements DownloadDbManager {

    private DownloadInfo toDbEntity(DLBean bean) {
        if (bean == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        // The bean's real URL is stored as the url field, which queryBean passes to load as the
        // lookup key.
        info.setUrl(bean.getRealUrl());
        info.setFilePath(bean.getFilePath());
        info.setCurrentBytes(bean.getCurrentBytes());
        info.setTotalBytes(bean.getTotalBytes());
        info.setStatus(bean.getStatus());
        info.setType(bean.getType());
        // This is the bean's own stored hash value, not the Java hashCode of either object.
        info.setHashCode(bean.getHashCode());
        info.setExtra(bean.getExtra());
        return info;

    }

    private DLBean toDLBean(DownloadInfo entity) {
        if (entity == null) {
            return null;
        }
        DLBean bean = new DLBean();
        bean.setRealUrl(entity.getUrl());
        bean.setFilePath(entity.getFilePath());
        bean.setCurrentBytes(entity.getCurrentBytes());
        bean.setTotalBytes(entity.getTotalBytes());
        bean.setStatus(entity.getStatus());
        bean.setType(entity.getType());
        bean.setHashCode(entity.getHashCode());
        bean.setExtra(entity.getExtra());
        return bean;
    }

    @NonNull
    @Override
    public Uri getDownloadUri() {
        // Observers register on this URI to hear about saves and deletes.
        return DownloadInfo.DownloadTableUri.uri;
    }

    @Override
    public void saveBean(DLBean bean, boolean notifyChanges) {
        if (bean == null) {
            return;
        }
        DownloadInfo info = toDbEntity(bean);
        // Observers are notified only when notifyChanges is true.
        CommonManager.getInstance().getGreenDaoManager().insertOrReplace(info, notifyChanges ? DownloadInfo.DownloadTableUri.uri : null);
    }


    /**
     * 根据 realUrl 列表查询下载数据
     *
     * @param realUrls 下载文件的真实下载url地址
     */
    @Override
    public List<DLBean> queryBeans(List<String> realUrls) {
        // A null or empty URL list returns null, not an empty list, so callers must handle both.
        if (!UriFactory.isNotEmpty(realUrls)) {
            return null;
        }

        // One IN query fetches every row whose realUrl matches any of the given URLs.
        WhereCondition privateCondition = DownloadDao.Properties.realUrl.in(realUrls);
        List<DownloadInfo> dbEntities = CommonManager.getInstance().getGreenDaoManager().query(DownloadInfo.class, privateCondition);

        List<DLBean> result = new ArrayList<>();
        if (UriFactory.isNotEmpty(dbEntities)) {
            int size = dbEntities.size();
            for (int i = 0; i < size; i++) {
                DLBean bean = toDLBean(dbEntities.get(i));
                // toDLBean returns null only for a null entity, so this guard just skips null
                // rows.
                if (bean != null) {
                    result.add(bean);
                }

            }
        }

        return result;
    }

    @Override
    public DLBean queryBean(String url) {
        // When no row has this URL, the entity is null and toDLBean turns it into a null result.
        DownloadInfo entity = CommonManager.getInstance().getGreenDaoManager().load(url, DownloadInfo.class);
        DLBean result = toDLBean(entity);
        return result;
    }

    @Override
    public List<DLBean> queryBeansByStatus(int status) {
        WhereCondition privateCondition = DownloadDao.Properties.type.eq(status);
        List<DownloadInfo> dbEntities = CommonManager.getInstance().getGreenDaoManager().query(DownloadInfo.class, privateCondition);

        // The returned list is never null; it is empty when nothing matches.
        List<DLBean> result = new ArrayList<>();
        if (UriFactory.isNotEmpty(dbEntities)) {
            int size = dbEntities.size();
            for (int i = 0; i < size; i++) {
                DLBean bean = toDLBean(dbEntities.get(i));
                if (bean != null) {
                    result.add(bean);
                }

            }
        }
        return result;
    }

    @Override
    public boolean deleteBeans(List<String> realUrls) {
        // The URL list is used as given, observers are always notified, and the method returns
        // true whatever was deleted.
        WhereCondition privateCondition = DownloadDao.Properties.realUrl.in(realUrls);
        CommonManager.getInstance().getGreenDaoManager().delete(DownloadInfo.class, DownloadInfo.DownloadTableUri.uri, privateCondition);
        return true;
    }
}
