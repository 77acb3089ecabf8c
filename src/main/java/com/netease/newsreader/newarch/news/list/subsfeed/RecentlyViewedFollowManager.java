/*
 * Singleton that keeps two in-memory LRU caches of at most six entries each, one of followed users
 * and one of followed motifs. loadFromConfig restores them from config. Each add or remove calls a
 * save method, which writes the cache back to config only when logged in and then notifies the
 * single optional listener. buildRecentlyViewedList merges these caches with the recommended lists
 * from a NewsItemBean into the shared recentlyViewedSource bean. It produces at most four users, a
 * title marker of type 2, at most four motifs and a separator marker of type -1.
 */
package com.netease.newsreader.newarch.news.list.subsfeed;

import android.util.LruCache;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.RecentlyViewedProvider;
import com.netease.newsreader.newarch.news.list.subsfeed.bean.SubsFeedBean;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RecentlyViewedFollowManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RecentlyViewedFollowManager INSTANCE = new RecentlyViewedFollowManager();

    /**
     * The same bean is filled and returned by every buildRecentlyViewedList call, so earlier
     * callers see later results.
     */
    private SubsFeedBean recentlyViewedSource;

    /**
     * Keys are ename for subscription-style users and userId otherwise; once six entries are held,
     * each put evicts the least recently used one.
     */
    private LruCache<String, NewsItemBean.ReadAgent> userCache;

    private LruCache<String, NewsItemBean.MotifInfo> motifCache;

    /**
     * Holds at most one listener; setListener replaces it.
     */
    private DataChangeListener listener;

    /**
     * Recommended lists from the last valid bean passed to buildRecentlyViewedList; a call with an
     * invalid bean leaves them and reuses them.
     */
    private List<NewsItemBean.ReadAgent> recomReadAgents;
    private List<NewsItemBean.MotifInfo> subscribedMotifs;

    public static RecentlyViewedFollowManager getInstance() {
        return INSTANCE;
    }

    private RecentlyViewedFollowManager() {
        recentlyViewedSource = new SubsFeedBean();
        motifCache = new LruCache<String, NewsItemBean.MotifInfo>(6);
        userCache = new LruCache<String, NewsItemBean.ReadAgent>(6);
    }

    /*
     *
     * 从配置文件中将缓存的数据读入内存。
     *
     * */
    public void loadFromConfig() {
        // The stored JSON may be the empty string written by clearCache or by a save with no
        // entries, so the parsed result is checked with isValid before use.
        List<NewsItemBean.ReadAgent> userAgentNews = GsonUtils.fromJsonType(ConfigDefault.getFollowUserList(), new TypeToken<List<NewsItemBean.ReadAgent>>() {
        });
        if (CollectionUtils.isValid(userAgentNews)) {
            // Entries are put in stored order, so the last stored entry becomes the most recently
            // used. If more than six were stored, the first ones are evicted, and with eight only
            // the last six remain.
            for (NewsItemBean.ReadAgent userAgentNew : userAgentNews) {
                if (CollectionUtils.isValid(userAgentNew)) {
                    // 用户类型为 2 时以 ename 为键，否则以 userId 为键
                    if (userAgentNew.getUserType() == 2) {
                        if (CollectionUtils.isValid(userAgentNew.getDyUserInfo()) && CollectionUtils.isValid(userAgentNew.getDyUserInfo().getEname())) {
                            userCache.put(userAgentNew.getDyUserInfo().getEname(), userAgentNew);
                        }
                    } else {
                        if (CollectionUtils.isValid(userAgentNew.getUserId())) {
                            userCache.put(userAgentNew.getUserId(), userAgentNew);
                        }
                    }
                }
            }
        }

        List<NewsItemBean.MotifInfo> motifInfos = GsonUtils.fromJsonType(ConfigDefault.getFollowMotifList(), new TypeToken<List<NewsItemBean.MotifInfo>>() {
        });
        if (CollectionUtils.isValid(motifInfos)) {
            for (NewsItemBean.MotifInfo motifInfo : motifInfos) {
                if (CollectionUtils.isValid(motifInfo)) {
                    if (CollectionUtils.isValid(motifInfo.getId())) {
                        motifCache.put(motifInfo.getId(), motifInfo);
                    }
                }
            }
        }
    }


    /*
    * 添加关注的主题信息
    *
    * */
    public void addMotif(NewsItemBean.MotifInfo motifInfo) {
        if (CollectionUtils.isValid(motifInfo)) {
            if (CollectionUtils.isValid(motifInfo.getId())) {
                // Only follow statuses 1 or 2 cache the motif; a null params or any other status
                // changes nothing and neither saves nor notifies.
                FollowParams params = FollowModel.getSubjectParams(motifInfo.getId());
                if (params != null && (params.getFollowStatus() == 1 || params.getFollowStatus() == 2)) {
                    motifCache.put(motifInfo.getId(), motifInfo);
                    saveFollowMotifs();
                }
            }
        }
    }

    /*
    * 删除关注的主题信息
    *
    * */
    public void removeMotif(String key) {
        // A null key returns early, with no save and no notification.
        if (key == null) {
            return;
        }
        motifCache.remove(key);
        saveFollowMotifs();
    }

    /*
    * 添加关注的用户信息
    *
    * */
    public void addFollowUser(SimpleProfileBean profileBean) {
        if (CollectionUtils.isValid(profileBean)) {
            // The agent copies the profile fields. Its cache key is chosen by isSubs (ename or
            // userId), while loadFromConfig chooses by userType 2.
            NewsItemBean.ReadAgent agent = new NewsItemBean.ReadAgent();
            agent.setReaderCert(profileBean.getAlias());
            agent.setUserId(profileBean.getUserId());
            agent.setNick(profileBean.getNick());
            agent.setHead(profileBean.getHead());
            agent.setIncentiveInfoList(profileBean.getIncentiveInfoList());
            agent.setUserLabelList(profileBean.getUserLabelList());
            agent.setPassport(profileBean.getEncPassport());
            agent.setUserType(profileBean.getUserType());
            agent.setDyUserInfo(profileBean.getDyUserInfo());
            if (profileBean.isSubs()) {
                if (FollowModel.isFollowed(profileBean.getEname())) {
                    if (CollectionUtils.isValid(profileBean.getEname())) {
                        userCache.put(profileBean.getEname(), agent);
                    }
                }
            } else {
                if (FollowModel.isFollowed(profileBean.getUserId())) {
                    if (CollectionUtils.isValid(profileBean.getUserId())) {
                        userCache.put(profileBean.getUserId(), agent);
                    }
                }
            }
            // The save, and so the listener notification, runs for every valid profile, even when
            // the follow check kept it out of the cache.
            saveFollowUsers();
        }
    }

    /*
     * 根据跟帖人id或者订阅号id，删除关注的用户信息
     *
     * */
    public void removeFollowUserById(String idKey) {
        // The key is whichever one the entry was cached under, ename or userId; a null key returns
        // without saving.
        if (idKey == null) {
            return;
        }
        userCache.remove(idKey);
        saveFollowUsers();
    }

    /*
     * 删除关注的用户信息
     *
     * */
    public void removeFollowUser(SimpleProfileBean profileBean) {
        if (CollectionUtils.isValid(profileBean)) {
            if (profileBean.isSubs()) {
                // A profile missing the key for its kind returns early, so nothing is saved or
                // notified.
                if (profileBean.getEname() == null) {
                    return;
                }
                userCache.remove(profileBean.getEname());
            } else {
                if (profileBean.getUserId() == null) {
                    return;
                }
                userCache.remove(profileBean.getUserId());
            }

            saveFollowUsers();
        }

    }

    /**
     * 关注/取关用户，需要存储到配置文件中。
     */
    public void saveFollowUsers() {
        //未登录不参与缓存
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            // The snapshot order, least to most recently used, is what gets stored, so
            // loadFromConfig rebuilds the same recency order.
            List<NewsItemBean.ReadAgent> readers = getFollowUsers();
            if (CollectionUtils.isValid(readers)) {
                String str = GsonUtils.toJsonType(readers, new TypeToken<Collection<NewsItemBean.ReadAgent>>() {
                });

                ConfigDefault.saveFollowUserList(str);
            } else {
                ConfigDefault.saveFollowUserList("");
            }
        }
        // The listener is notified even when not logged in and nothing was written.
        notifyListener();
    }

    /**
     * 关注/取关主题，需要存储到配置文件中。
     */
    public void saveFollowMotifs() {
        //未登录不参与缓存
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            // An empty cache writes "" rather than an empty JSON array.
            List<NewsItemBean.MotifInfo> motifInfos = getFollowMotifs();
            if (CollectionUtils.isValid(motifInfos)) {
                String str = GsonUtils.toJsonType(motifInfos, new TypeToken<Collection<NewsItemBean.MotifInfo>>() {
                });

                ConfigDefault.saveFollowMotifList(str);
            } else {
                ConfigDefault.saveFollowMotifList("");
            }
        }
        notifyListener();
    }

    /*
    * 获取缓存中保存的关注用户列表。
    *
    * */
    public List<NewsItemBean.ReadAgent> getFollowUsers() {

        // LruCache.snapshot returns a copy ordered from least to most recently accessed, and the
        // new ArrayList lets callers such as buildRecentlyViewedList reverse it freely.
        Map<String, NewsItemBean.ReadAgent> map = userCache.snapshot();
        return new ArrayList<NewsItemBean.ReadAgent>(map.values());
    }

    /*
     * 获取缓存中保存的关注主题列表。
     *
     * */
    public List<NewsItemBean.MotifInfo> getFollowMotifs() {
        Map<String, NewsItemBean.MotifInfo> map = motifCache.snapshot();
        return new ArrayList<NewsItemBean.MotifInfo>(map.values());
    }

    /*
    *
    * 将本机缓存的数据与推荐数据组合成最近查看列表，
    * 并以刷新id（无数据时为当前时间）作为数据源标识。
    *
    * */
    public SubsFeedBean buildRecentlyViewedList(NewsItemBean bean) {
        // A valid bean replaces the recommendations and names the source by its refresh id;
        // otherwise the source is named by the current time in milliseconds.
        if (CollectionUtils.isValid(bean)) {
            recomReadAgents = bean.getRecomReadAgents();

            subscribedMotifs = bean.getSubscribedMotifs();

            if (DebugToolsHelper.DEBUG) {
                logUsers(recomReadAgents, "打印  关注用户  来自网络中的列表  == ");
                logMotifs(subscribedMotifs, "打印  关注主题  来自网络中的列表   == ");
            }

            recentlyViewedSource.setSourceName(bean.getRefreshId());

        } else {
            recentlyViewedSource.setSourceName(String.valueOf(System.currentTimeMillis()));
        }

        List<NewsItemBean.ReadAgent> reserveUsers = getFollowUsers();
        List<NewsItemBean.MotifInfo> reserveMotifs = getFollowMotifs();

        if (DebugToolsHelper.DEBUG) {
            logUsers(reserveUsers, "打印  关注用户  内存中  的列表  == ");
            logMotifs(reserveMotifs, "打印  关注主题  内存中  列表   == ");
        }

        if (CollectionUtils.isValid(reserveUsers)) {
            Collections.reverse(reserveUsers);  //缓存中的数据反序，最新关注的用户在最前。
            List<NewsItemBean.ReadAgent> sortUsers = new ArrayList<NewsItemBean.ReadAgent>();
            sortUsers.addAll(reserveUsers);
            if (CollectionUtils.isValid(recomReadAgents)) {
                List<NewsItemBean.ReadAgent> restUsers = new ArrayList<NewsItemBean.ReadAgent>(recomReadAgents);
                // removeAll drops recommended agents that equal a cached one under
                // ReadAgent.equals, so an agent present in both appears once, in the cached
                // position.
                restUsers.removeAll(reserveUsers);    //从推荐的数据中删除
                sortUsers.addAll(restUsers);          //推荐的关注列表放在后面
            }
            recentlyViewedSource.setReadAgents(sortUsers);  //缓存的关注列表在前，推荐的放在后面。
            // Sticky is set whenever cached users exist, and the block for both caches non-empty
            // can reset it.
            recentlyViewedSource.setSticky(true);
        } else {
            if (CollectionUtils.isValid(recomReadAgents)) {
                recentlyViewedSource.setReadAgents(recomReadAgents);    //推荐的数据放置在最前面。
            } else {
                recentlyViewedSource.setReadAgents(null);
            }
        }
        if (CollectionUtils.isValid(reserveMotifs)) {
            Collections.reverse(reserveMotifs); //缓存中的数据反序，最新关注的在最前。
            List<NewsItemBean.MotifInfo> sortUsers = new ArrayList<NewsItemBean.MotifInfo>();
            sortUsers.addAll(reserveMotifs);
            if (CollectionUtils.isValid(subscribedMotifs)) {
                List<NewsItemBean.MotifInfo> restMotifs = new ArrayList<NewsItemBean.MotifInfo>(subscribedMotifs);
                restMotifs.removeAll(reserveMotifs);//从推荐的数据中删除
                sortUsers.addAll(restMotifs);//推荐的关注列表放在后面
            }
            recentlyViewedSource.setMotifInfos(sortUsers);//缓存的关注列表在前，推荐的放在后面。
            recentlyViewedSource.setSticky(true);
        } else {
            if (CollectionUtils.isValid(subscribedMotifs)) {
                recentlyViewedSource.setMotifInfos(subscribedMotifs);//推荐的数据放置在最前面。
            } else {
                recentlyViewedSource.setMotifInfos((List<NewsItemBean.MotifInfo>) null);
            }
        }

        // When both cached lists are non-empty, the merge is discarded and only the recommended
        // lists are shown. Those lists are left whole by the merge above.
        if (CollectionUtils.isValid(reserveUsers) && CollectionUtils.isValid(reserveMotifs)) {//如果内存中的两个列表都不为空的话，   还是显示推荐的列表数据。
            recentlyViewedSource.setSticky(false);
            recentlyViewedSource.setReadAgents(recomReadAgents);
            recentlyViewedSource.setMotifInfos(subscribedMotifs);
        }

        // Example: 2 cached users, no cached motifs, 5 recommended agents with one duplicate and 3
        // recommended motifs. Users become 2 + 4 = 6, of which the first four are taken. Then the
        // title marker, all 3 motifs and, since 4 + 3 > 4, the separator follow, giving 9 entries.
        List<NewsItemBean.ReadAgent> readAgentList = recentlyViewedSource.getReadAgents();//关注的用户列表
        List<NewsItemBean.MotifInfo> motifInfoList = recentlyViewedSource.getMotifInfos();//关注的主题列表
        List<RecentlyViewedProvider> temp = new ArrayList<>();

        if (CollectionUtils.isValid(readAgentList)) {
            if (readAgentList.size() > 4) {         //大于4取四个
                for (int i = 0; i < 4; i++) {
                    temp.add(readAgentList.get(i));
                }
            } else {
                temp.addAll(readAgentList);        //小于四，全取
            }
        }

        // The title marker of type 2 is added only when both lists have entries, placing it
        // between the users and the motifs.
        if (CollectionUtils.isValid(readAgentList) && CollectionUtils.isValid(motifInfoList)) {
            temp.add(new RecentlyViewedProvider() {
                @Override
                public int getRecentlyViewedType() {
                    return 2;
                }
            });//标题项，仅用于展示
        }

        if (CollectionUtils.isValid(motifInfoList)) {
            int split = 0;
            if (motifInfoList.size() > 4) {//大于4取四个
                split = 4;
            } else {
                split = motifInfoList.size();///小于四，全取
            }

            for (int i = 0; i < split; i++) {
                temp.add(motifInfoList.get(i));
            }
        }

        if (CollectionUtils.isValid(readAgentList) && CollectionUtils.isValid(motifInfoList)) {
            int split1 = 0;
            if (readAgentList.size() > 4) {//大于4取四个
                split1 = 4;
            } else {
                split1 = readAgentList.size();///小于四，全取
            }

            int split2 = 0;
            if (motifInfoList.size() > 4) {//大于4取四个
                split2 = 4;
            } else {
                split2 = motifInfoList.size();///小于四，全取
            }

            // The separator goes last when the shown counts sum past four: 2 users and 2 motifs
            // add none, while 3 users and 2 motifs add one.
            if ((split1 + split2) > 4) {//如果两者之和大于4个时，添加分隔栏。
                temp.add(new RecentlyViewedProvider() {
                    @Override
                    public int getRecentlyViewedType() {
                        return -1;
                    }
                });//分割栏
            }
        }

        // The merged list replaces the previous one on the shared bean.
        recentlyViewedSource.setRecentlyViewed(temp);
        return recentlyViewedSource;
    }

    private void logUsers(List<NewsItemBean.ReadAgent> users, String log) {
        Logger.debug("RecentlyViewedFollowManager", log + " 用户列表 --------------------------------- start ");
        if (CollectionUtils.isValid(users)) {
            for (NewsItemBean.ReadAgent user : users) {
                // Users without the key for their type are left out of the log.
                if (user.getUserType() == 2) {
                    if (CollectionUtils.isValid(user.getDyUserInfo()) && CollectionUtils.isValid(user.getDyUserInfo().getEname())) {
                        Logger.debug("RecentlyViewedFollowManager",log+" 订阅号 "+user.getDyUserInfo().getEname()+"--"+ user.getNick());
                    }
                } else {
                    if (CollectionUtils.isValid(user.getUserId())) {
                        Logger.debug("RecentlyViewedFollowManager",log+" 普通用户 "+user.getUserId()+"--"+ user.getNick());
                    }
                }
            }
        }
        Logger.debug("RecentlyViewedFollowManager", log + " 用户列表 --------------------------------- end ");
    }
    private void logMotifs(List<NewsItemBean.MotifInfo> motifInfos, String log) {
        Logger.debug("RecentlyViewedFollowManager", log + " 主题列表 --------------------------------- start ");
        if (CollectionUtils.isValid(motifInfos)) {
            for (NewsItemBean.MotifInfo motifInfo : motifInfos) {
                Logger.debug("RecentlyViewedFollowManager",log+motifInfo.getId()+"--"+ motifInfo.getName());
            }
        }
        Logger.debug("RecentlyViewedFollowManager", log + " 主题列表 --------------------------------- end ");
    }

    /*
    * 清除此刻的缓存，包括内存中与配置文件中。
    *
    * */
    public void clearCache() {
        // Clears both memory and config whatever the login state, then notifies the listener.
        userCache.evictAll();
        motifCache.evictAll();
        ConfigDefault.saveFollowUserList("");
        ConfigDefault.saveFollowMotifList("");
        notifyListener();
    }

    public interface DataChangeListener{
        void onDataChanged();
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        // Nothing is called while no listener is set.
        if (CollectionUtils.isValid(listener)) {
            listener.onDataChanged();
        }
    }
}
