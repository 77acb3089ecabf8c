/*
 * Wraps the ad item returned by the server and gives callers read access to its fields through
 * plain delegating getters, plus feedback and exposure reporting. Format subclasses add getters
 * for their own resources and override the protected validateAdInfo() hook with their own
 * required-field checks, each ending in a call to super. The public final validateAdInfo(boolean)
 * runs that hook first, then the shared checks on ids, source, style, position, time window and
 * monitor, and returns false at the first failure or on any exception. The only state besides the
 * item is a lazily built constraint manager.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdFeedbackItem;
import com.netease.newad.bo.AdItem;
import com.netease.newad.bo.Comment;
import com.netease.newad.bo.ConstraintManager;
import com.netease.newad.bo.RelatedActionLink;
import com.netease.newad.em.AdFrom;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * AdInfo 广告基本类
 *
 */
public class AdInfo implements Serializable {
    private static final String TAG = AdInfo.class.getName();


    static final long serialVersionUID = 3820813383871742608L;

    // adItem为服务器返回的数据 AdInfo类是adItem类对外沟通的对象
    protected AdItem adItem;

    /**
     * Stores the item without a null check; the getters below dereference it, so a null item makes
     * them throw NullPointerException, which validateAdInfo(boolean) catches and reports as
     * invalid.
     */
    public AdInfo(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return this.adItem;
    }

    public String getCategory() {
        return adItem.getCategory();
    }

    public String getLocation() {//广告投放位置
        return adItem.getLocation();
    }

    public int getPosition() {
        return adItem.getPosition();
    }

    public int getAdNormStyle() {
        return adItem.getNorm_style();
    }

    public int getAdStyle() {
        return adItem.getStyle();
    }

    public int getAdFrom() {
        return adItem.getFrom();
    }

    public String getAdid() {
        return adItem.getAdid();
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getSubTitle() {
        return adItem.getSub_title();
    }

    public String getContent() {
        return adItem.getContent();
    }

    public long getLive_user() {
        return adItem.getLive_user();
    }

    public String getLive_status() {
        return adItem.getLive_status();
    }

    public boolean isSenseAd() {
        return adItem.isSenseAd();
    }

    public List<String> getKey_words() {
        return adItem.getKey_words();
    }

    /**
     * 广告展示时间
     *
     * @return st 广告展示时间
     */
    public long getShowTime() {
        return adItem.getSt();
    }

    /**
     * 广告定制化独立请求时间
     *
     * @return usr_protect_time广告定制化独立请求时间
     */
    public long getUsr_protect_time() {
        return adItem.getUsr_protect_time();
    }

    /**
     * 广告请求时间
     *
     * @return request_time广告请求时间
     */
    public long getRequestTime() {
        return adItem.getRequestTime();
    }


    public List<RelatedActionLink> getRelatedActionLinks() {
        return adItem.getRelatedActionLinks();
    }

    //定向相关
    public Map<String, String>[] getConstraint() {
        return adItem.getConstraint();
    }

    /**
     * Cache for getConstraintManager(); it stays null until that method's first call.
     */
    private ConstraintManager constraintManager;

    /**
     * Built from getConstraint() on the first call only; later calls return that same instance
     * without reading getConstraint() again.
     */
    public ConstraintManager getConstraintManager() {
        if (this.constraintManager == null) {
            constraintManager = new ConstraintManager(getConstraint());
        }
        return this.constraintManager;
    }

    public Map<String, String>[] getVisibility() {
        return adItem.getVisibility();
    }

    public Comment getComment() {
        return adItem.getComments_area();
    }

    public List<AdFeedbackItem> getFeedbackList() {
        return adItem.getFeedbackList();
    }

    /**
     * The list goes straight to the item; nothing is filtered or copied here.
     */
    public void reportFeedback(List<AdFeedbackItem> reportList) {
        adItem.reportFeedback(reportList);
    }

    public void expose(MonitorAction monitor, String contextId, long contextStartTime) {
        try {
            // The item's own monitor receives this ad's item plus the action and context; a null
            // monitor or any exception it throws is logged and swallowed, so the caller gets no
            // failure signal.
            adItem.getAdMonitor().expose(this.adItem, monitor, contextId, contextStartTime);

        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_" + TAG + "-expose方法-Exception-", e);
        }
    }

    /**
     * 广告数据是否合理
     *
     * @return 广告数据合法
     */
    public final boolean validateAdInfo(boolean isCache) {
        try {
            // The subclass hook runs before the shared checks, so a missing format resource is
            // reported first; each check returns at its first failure and logs the item's JSON.
            // Because this method is final, subclasses can add conditions only through the hook
            // and cannot drop the shared ones.
            if (!validateAdInfo()) {
                return false;
            }

            if (Tools.isEmpty(getAdid())) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告adid不能为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            if (Tools.isEmpty(getCategory())) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告category不能为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            if (Tools.isEmpty(getLocation())) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告location不能为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            // 当广告为SSP广告，或者来自缓存时返回正确 其他情况返回false
            if (!(AdFrom.SSP.getFrom() == getAdFrom() || AdFrom.CACHE.getFrom() == getAdFrom())) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-From = " + getAdFrom() + "，广告from只能为SSP(5,SSP)或CACHE(100, 缓存)! adItem=" + adItem.getAdItemJsonStr());
                return false;
            }

            // -1 is the unset marker for norm_style and position; any other value, 0 included,
            // passes.
            if (getAdNormStyle() == -1) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告norm_style不能为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            if (getPosition() == -1) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告position不能为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            // cache广告不进行生效时间判断
            if (!isCache && System.currentTimeMillis() <= getAdItem().getValidation()) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告未生效-EffectiveTime = " + getAdItem().getValidation() + " Time = " + System.currentTimeMillis() + " adItem=" + adItem.getAdItemJsonStr());
                return false;
            }

            // Expiry is checked for cached ads too and allows equality: with expire 5000, now 5000
            // passes and 5001 is rejected.
            if (getAdItem().getExpire() < System.currentTimeMillis()) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告过期-ExpireTime = " + getAdItem().getExpire() + " Time = " + System.currentTimeMillis() + " adItem=" + adItem.getAdItemJsonStr());
                return false;
            }

            // A null monitor is not tested here; the call throws, the catch below logs it, and the
            // ad is rejected.
            if (getAdItem().getAdMonitor().isEmpty()) {
                AppLog.w("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-广告曝光操作为空-adItem-" + adItem.getAdItemJsonStr());
                return false;
            }

            return true;
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#VALIDATE#_" + TAG + "-validateAdInfo方法-Exception-", e);
        }

        return false;
    }

    /**
     * 广告数据是否合理
     *
     * @return 广告数据合法
     */
    protected boolean validateAdInfo() {
        // Base hook with no format requirements; overrides end by calling super, so the chain
        // finishes here with true.
        return true;
    }

}
