/*
 * Fetches ads for one category and a set of locations, from the server or from AdCache, and passes
 * the valid results to an AdUpdateListener. Server results arrive in AdResponseHandler. From there
 * they go through parseAdResponse, which can also save them to the cache on a background thread,
 * then splitAdLocations, which keeps entries matching the request, then convertAdLocation2AdInfo,
 * which fills adInfosList. Cache loads run the same filter and conversion on stored JSON, either
 * on a worker thread that posts to the main looper or synchronously. Every load starts with
 * cancel(), which clears the shared lists and invalidates pending cache posts.
 */
package com.netease.newad;

import android.os.Handler;
import android.os.Looper;

import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.bo.AdItem;
import com.netease.newad.cache.AdCache;
import com.netease.newad.config.AdConfig;
import com.netease.newad.em.AdFrom;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newad.listener.IAdResponseListener;
import com.netease.newad.request.GetAdInfoRequester;
import com.netease.newad.response.AdResponse;
import com.netease.newad.response.GetInfoResponse;
import com.netease.newad.tool.AppLog;
import com.netease.newad.util.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取广告类
 */
public class AdFetch implements Serializable {
    static final long serialVersionUID = -1454038824883988685L;
    public static final String TAG = "AdFetch";
    private AdUpdateListener mAdUpdateListener;

    /**
     * Whether a successful server response is also written to the cache; set on each loadServerAd
     * call.
     */
    private boolean isCache = false;
    private String category = "";
    private String location = "";
    private String province = "";
    private String city = "";
    //解析location后的集合
    private Set<String> setLocation = new HashSet<String>();

    private GetAdInfoRequester mGetAdInfoRequest;
    /**
     * Output list passed to the listener as this same object; cancel() clears it, so a caller that
     * keeps the reference sees it emptied on the next load.
     */
    private List<AdInfo> adInfosList = new ArrayList<AdInfo>();
    /**
     * Scratch list of entries that passed splitAdLocations for the current response or cache read.
     */
    private List<AdLocation> currentAdLocations = new ArrayList<AdLocation>();
    private IAdResponseListener mIAdResponseListener = new AdResponseHandler();
    private JSONObject ext_param = null;
    private JSONArray wifiInfoList = null;
    private JSONObject cellInfos = null;
    private boolean isIgnoreValid;

    /**
     * Main-looper handler, used only by loadCacheAd to post its results.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // Bumped by cancel(); a posted cache result whose number no longer matches is dropped.
    private volatile int mCacheLoadSeq = 0;

    private class AdResponseHandler implements IAdResponseListener, Serializable {
        static final long serialVersionUID = 411373215132446836L;

        /**
         * Only type-1 responses are handled. An iResult above zero reports code 1 with
         * adInfosList; otherwise the listener gets code 0, a null list and finished set to true.
         * mGetAdInfoRequest is dropped so a later cancel() does not cancel a request that has
         * already finished.
         */
        @Override
        public void OnAdRequestComplete(AdResponse response) {
            if (response == null) {
                return;
            }
            try {
                // Cleared for every non-null response, including a type the handler then ignores.
                currentAdLocations.clear();
                //解析服务器下来的请求
                if (response.getType() == 1) {
                    mGetAdInfoRequest = null;
                    if (response.iResult > 0) {
                        // The response's store value is recorded in AdConfig before parsing.
                        AdConfig.setStore(((GetInfoResponse)response).getStore());
                        parseAdResponse(response);
                        convertAdLocation2AdInfo(currentAdLocations);
                        if (mAdUpdateListener != null) {
                            //解析成功后返回view的数据
                            AdFrom from = AdFrom.SSP;
                            mAdUpdateListener.onAdUpdate(1, adInfosList, from.getFrom(),isDataFinished());
                        }
                    } else {
                        if (mAdUpdateListener != null) {
                            AdFrom from = AdFrom.SSP;
                            mAdUpdateListener.onAdUpdate(0, null, from.getFrom(), true);
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.e("[AD_HTTP_NORMAL]_#RESPONSE#_"+TAG+"-IAdResponseListener-OnAdRequestComplete"+"\u65b9\u6cd5-Exception-", e);
            }
        }
    }


    /**
     * Stores the fields and turns the comma-separated location into a deduplicated set and a
     * string. Example: "a,b,a" gives setLocation {a, b} and location "a,b". A null location makes
     * split throw; the error is logged and location stays empty, while the earlier fields are
     * already set.
     */
    protected AdFetch(String category, String location, String province, String city, AdUpdateListener listener) {
        try {
            this.category = category;
            this.province = province;
            this.city = city;
            this.mAdUpdateListener = listener;
            //  1、截取场景
            //	2、场景重复时忽略
            //	3、组一个字符串location
            String[] strLocations = location.split(",");
            this.location = "";
            for (String strLocation : strLocations) {
                if (setLocation.add(strLocation)) {
                    this.location += strLocation + ",";
                }
            }
            // Drops the trailing comma added by the loop. An empty input yields one empty entry,
            // so location ends up empty.
            this.location = this.location.substring(0, this.location.length() - 1);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-"+TAG+"\u65b9\u6cd5-Exception-", e);
        }
    }


    public void loadServerAd(boolean isCache) {
        try {
            cancel();
            this.isCache = isCache;
            AppLog.i("[AD_EVENT]_#REQUEST#_"+TAG+"-\u5411\u5e7f\u544aAPI\u53d1\u9001POST\u8bf7\u6c42");
            // Extra params, Wi-Fi list and cell info are read at this point, so their setters must
            // be called before loadServerAd to take effect.
            mGetAdInfoRequest = new GetAdInfoRequester(category, location, province, city, ext_param, wifiInfoList, cellInfos);
            mGetAdInfoRequest.StartRequest(mIAdResponseListener);
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_"+TAG+"-loadServerAd"+"\u65b9\u6cd5-Exception-", e);
        }
    }


    /**
     * Keeps only entries whose category equals the requested one and whose location is still
     * unclaimed in a copy of setLocation, so each requested location is accepted at most once.
     * Example: requested {a, b} and response a, a, c keeps the first a, and logs and drops the
     * second a and c. Accepted entries are appended to currentAdLocations, which callers clear
     * first.
     */
    private void splitAdLocations(List<AdLocation> adLocations) {
        Set<String> setLocation = new HashSet<String>(this.setLocation);
        if (null != adLocations && adLocations.size() > 0) {
            for (AdLocation adLocation : adLocations) {
                String category = adLocation.getCategory();
                String location = adLocation.getLocation();
                if (category.equals(this.category) && setLocation.size() > 0) {
                    if (setLocation.remove(location)) {
                        currentAdLocations.add(adLocation);
                    } else {
                        AppLog.i("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-splitAdLocations"+"\u65b9\u6cd5-Category = " + adLocation.getCategory() + "-Location = " + adLocation.getLocation() + "\u4fe1\u606f\u5728setLocation\u5c5e\u6027\u96c6\u5408\u4e2d\u5220\u9664\u5931\u8d25\u3002");
                    }
                } else {
                    AppLog.i("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-splitAdLocations"+"\u65b9\u6cd5-Category = " + adLocation.getCategory() + "-Location = " + adLocation.getLocation() + "\u4e0e\u8bf7\u6c42\u7684category\u548clocation\u4e0d\u540c\u5df2\u88ab\u4e22\u5f03\u6216\u96c6\u5408\u4e3a\u7a7a\u3002");
                }
            }
        }
    }

    /**
     * Runs on a new thread. It removes the cache entry for each requested location under this
     * category, then stores every returned entry as JSON bytes under that entry's own category and
     * location, without the splitAdLocations filter. The bytes use the platform default charset,
     * matching the new String(bytes) used when reading.
     */
    private void saveAdCache(final List<AdLocation> adLocations) {
        class CacheSaveTask implements Serializable, Runnable {
            static final long serialVersionUID = 165017934410973501L;

            @Override
            public void run() {
                try {
                    //先删除
                    String[] strLocations = location.split(",");
                    if (strLocations.length > 0) {
                        for (String strLocation : strLocations) {
                            AdCache.remove(category, strLocation);
                        }
                    }
                    //再添加
                    if (null != adLocations && adLocations.size() > 0) {
                        for (AdLocation adLocation : adLocations) {
                            String strAdLocation = adLocation.toJson();
                            AdCache.putAdData(adLocation.getCategory(), adLocation.getLocation(), strAdLocation.getBytes());
                        }
                    }
                } catch (Exception e) {
                    AppLog.e("[AD_DATAHANDLING]_#CACHE#_"+TAG+"-saveAdCache"+"\u65b9\u6cd5-Exception-", e);
                }
            }
        }
        new Thread(new CacheSaveTask()).start();
    }

    private void parseAdResponse(AdResponse response) {
        try {
            List<AdLocation> adLocations = null;
            if (response.getType() == 1) {
                adLocations = ((GetInfoResponse) response).getAdLocations();
                // Saving runs before filtering, so the cache receives the full returned list.
                if (isCache) {
                    saveAdCache(adLocations);
                }
            }
            // A response that is not type 1 leaves adLocations null, which splitAdLocations treats
            // as empty.
            splitAdLocations(adLocations);
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#RESPONSE#_"+TAG+"-parseAdResponse"+"\u65b9\u6cd5-Exception-", e);
        }
    }

    /**
     * 把AdLocation转换成AdInfo
     */
    private void convertAdLocation2AdInfo(List<AdLocation> adLocationList) {
        try {
            if (null != adLocationList && !adLocationList.isEmpty()) {
                for (int i = 0; i < adLocationList.size(); i++) {
                    AdLocation adLocation = adLocationList.get(i);
                    if (adLocation != null) {
                        AdItem adItem = adLocation.getAdItem();
                        if (null != adItem) {
                            AdInfo adInfo = AdUtils.getAdInfo(adItem);
                            if (null != adInfo && adInfo.validateAdInfo(isIgnoreValid)) {
                                adInfosList.add(adInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-convertAdLocation2AdInfo"+"\u65b9\u6cd5-Exception-", e);
        }
    }

    /**
     * Reads each requested location from AdCache on a new thread and marks the parsed entries as
     * cached. A JSONException in any stored entry aborts the whole read and nothing is posted, so
     * the listener is not called.
     */
    public void loadCacheAd() {
        cancel();
        // Taken after cancel() bumps the counter, so any later cancel or load makes the result
        // this read posts stale.
        final int loadSeq = mCacheLoadSeq;
        class CacheLoadTask implements Serializable, Runnable {
            static final long serialVersionUID = 5246584738784387889L;

            @Override
            public void run() {
                try {
                    //读取缓存
                    final List<AdLocation> adLocations = new ArrayList<>();
                    AppLog.i("[AD_EVENT]_#CACHE#_"+TAG+"-loadCacheAd\u65b9\u6cd5-\u5f02\u6b65\u4ece\u7f13\u5b58\u4e2d\u83b7\u53d6\u5e7f\u544a");
                    // Reading runs on this worker thread. Filtering, conversion and the listener
                    // call are posted to the main looper, so the callback arrives on the UI
                    // thread.
                    for (String location : setLocation) {
                        byte[] adDatas = AdCache.getAdData(category, location);
                        if (null != adDatas) {
                            String strLocations = new String(adDatas);
                            JSONObject oAdLocation = new JSONObject(strLocations);

                            AdLocation adLocation = AdUtils.jsontoAdLocation(oAdLocation);
                            if (null != adLocation) {
                                adLocation.setCache(true);
                                adLocations.add(adLocation);
                            }
                        }
                    }

                    class UiUpdateTask implements Serializable, Runnable {
                        static final long serialVersionUID = -3019301371321210979L;

                        @Override
                        public void run() {
                            // A later cancel() or load has changed the counter; returning here
                            // keeps stale cache results out of the shared lists.
                            if (loadSeq != mCacheLoadSeq) {
                                return;
                            }
                            currentAdLocations.clear();
                            splitAdLocations(adLocations);
                            convertAdLocation2AdInfo(currentAdLocations);
                            //解析成功后返回view的数据
                            if (mAdUpdateListener != null) {
                                AppLog.i("[AD_DATAHANDLING]_#CACHE#_"+TAG+"-loadCacheAd"+"\u65b9\u6cd5-Send App From = " + AdFrom.CACHE.getName() + " adInfosList.size() = " + adInfosList.size());
                                mAdUpdateListener.onAdUpdate(1, adInfosList, AdFrom.CACHE.getFrom(),isDataFinished());
                            }
                        }
                    }
                    mHandler.post(new UiUpdateTask());
                } catch (JSONException e) {
                    AppLog.e("[AD_DATAHANDLING]_#CACHE#_"+TAG+"-loadCacheAd"+"\u65b9\u6cd5-JSONException-", e);
                }

            }
        }
        new Thread(new CacheLoadTask()).start();
    }

    /**
     * 同步获取
     */
    public List<AdInfo> loadSyncCacheAd() {
        try {
            cancel();
            //读取缓存
            List<AdLocation> adLocations = new ArrayList<>();
            AppLog.i("[AD_EVENT]_#CACHE#_"+TAG+"-loadSyncCacheAd\u65b9\u6cd5-\u540c\u6b65\u4ece\u7f13\u5b58\u4e2d\u83b7\u53d6\u5e7f\u544a");
            currentAdLocations.clear();
            for (String location : setLocation) {
                byte[] adDatas = AdCache.getAdData(category, location);
                if (null != adDatas) {
                    String strLocations = new String(adDatas);
                    JSONObject oAdLocation = new JSONObject(strLocations);

                    AdLocation adLocation = AdUtils.jsontoAdLocation(oAdLocation);
                    if (null != adLocation) {
                        adLocation.setCache(true);
                        adLocations.add(adLocation);
                    }
                }
            }

            splitAdLocations(adLocations);
            convertAdLocation2AdInfo(currentAdLocations);

        } catch (JSONException e) {
            AppLog.e("[AD_DATAHANDLING]_#CACHE#_"+TAG+"-loadSyncCacheAd"+"\u65b9\u6cd5-JSONException-", e);
        }

        return adInfosList;
    }

    public void cancel() {
        try {
            mCacheLoadSeq++;
            if (mGetAdInfoRequest != null) {
                // The requester reference is kept here, so each repeated cancel() calls
                // cancel(true) on it again until the response handler clears it.
                mGetAdInfoRequest.cancel(true);
            }
            currentAdLocations.clear();
            adInfosList.clear();
        } catch (Exception e) {
            AppLog.e("[AD_HTTP_NORMAL]_#REQUEST#_"+TAG+"-cancel"+"\u65b9\u6cd5-\u53d6\u6d88\u7ebf\u7a0b\u4efb\u52a1-Exception-", e);
        }
    }

    /**
     * Created lazily so setIsStart can write into it; this object is passed to the requester on
     * each loadServerAd.
     */
    public JSONObject getExt_param() {
        if (null == ext_param) {
            ext_param = new JSONObject();
        }
        return ext_param;
    }

    public void setExt_param(JSONObject ext_param) {
        this.ext_param = ext_param;
    }

    /**
     * Writes is_start into the extra params sent with the next server request.
     */
    public void setIsStart(int isStart) {
        try {
            getExt_param().put("is_start", isStart);
        } catch (JSONException e) {
            AppLog.e("[AD_DATAHANDLING]_#BUILD#_"+TAG+"-setIsStart"+"\u65b9\u6cd5-JSONException-", e);
        }
    }

    /**
     * Passed to validateAdInfo during conversion.
     */
    public void setIgnoreValid(boolean isIgnoreValid) {
        this.isIgnoreValid = isIgnoreValid;
    }

    public void setWifiInfoList(JSONArray mArray) {
        this.wifiInfoList = mArray;
    }

    public JSONArray getWifiInfoList() {
        return this.wifiInfoList;
    }

    public void setCellInfos(JSONObject mObject) {
        this.cellInfos = mObject;
    }

    public JSONObject getCellInfos() {
        return this.cellInfos;
    }

    /**
     * Always true, so every listener call reports the data as finished.
     */
    private boolean isDataFinished(){
        return true;
    }
}
