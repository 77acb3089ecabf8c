/*
 * Static helpers for the reward feature. They open the reward page, turn reward-option JSON into
 * separate diamond and gold lists, read the user's balances from the profile manager, and build
 * the two-entry payment-method list. They also keep a process-wide static listener list that
 * notifyRewardStart and notifyRewardEnd walk; register and unregister simply delegate to
 * addListener and removeListener.
 */
package com.netease.nr.biz.reward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.wallet.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardUtils {


    public RewardUtils() {
    }

    public static void openRewardPage(Context context) {
        context.startActivity(buildRewardIntent(context));
    }

    private static Intent buildRewardIntent(Context context) {
        // Opens the news page with a fixed document id.
        return NewsPageActivity.createIntent(context, "9C1FONCN00964JJM");
    }

    public static Map<String, Object>  parseRewardJson(String jsonStr) {
        //type 为 2 的放入钻石列表，其余放入金币列表
        if (!TextUtils.isEmpty(jsonStr)) {
            // Created before parsing. On a JSONException the lists have not been put yet, so the
            // caller gets an empty map rather than null.
            Map<String, Object> rewardData = new HashMap<>();
            try {
                JSONArray array = new JSONArray(jsonStr);
                List<Map<String, Object>> diamondMap = new ArrayList<>();
                List<Map<String, Object>> goldMap = new ArrayList<>();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj != null) {
                            Map<String, Object> itemMap = parseRewardItem(obj);
                            if (itemMap != null) {
                                int type = (int)itemMap.get("type");
                                if (2 == type) {
                                    diamondMap.add(itemMap);
                                } else {
                                    goldMap.add(itemMap);
                                }
                            }
                        }
                    }
                }
                // A list is stored only when it has items. For example,
                // [{"type":2,"count":5},{"type":1,"count":10}] gives one item under "diamond_type"
                // and one under "gold_type", and a key is absent when no item matched it.
                if (diamondMap.size() > 0) {
                    rewardData.put("diamond_type", diamondMap);
                }
                if (goldMap.size() > 0) {
                    rewardData.put("gold_type", goldMap);
                }
                return rewardData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return rewardData;
        }
        // Null or empty input returns null, which RewardSelectFragment treats as nothing to show.
        return null;
    }

    /**
     * Copies only the id, slogan, count and type keys that are present, keeping the raw JSON
     * values. Absent keys are left out instead of defaulted.
     */
    private static Map<String, Object> parseRewardItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            Map<String, Object> itemMap = new HashMap<>();
            if (jsonObject.has("id")) {
                itemMap.put("id", jsonObject.get("id"));
            }
            if (jsonObject.has("slogan")) {
                itemMap.put("slogan", jsonObject.get("slogan"));
            }
            if (jsonObject.has("count")) {
                itemMap.put("count", jsonObject.get("count"));
            }
            if (jsonObject.has("type")) {
                itemMap.put("type", jsonObject.get("type"));
            }

            return itemMap;

        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getDiamondCount() {
        return CommonManager.getInstance().getProfileManager().getData().getDiamondAndroid();
    }

    public static int getGoldCount() {
        return CommonManager.getInstance().getProfileManager().getData().getGoldcoin();
    }

    public interface RewardListener {
        void onRewardStart();
        void onRewardEnd();
    }

    /**
     * Static and shared by all callers. Duplicate additions are kept, so a listener added twice is
     * notified twice, and each removal takes out only one copy.
     */
    private static final List<RewardListener> listeners = new ArrayList<RewardListener>();
    public static void addListener(RewardListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(RewardListener listener) {
        if (listener != null && listeners.size() > 0) {
            listeners.remove(listener);
        }
    }

    public static void register(RewardListener listener) {
        addListener(listener);
    }

    public static void unregister(RewardListener listener) {
        removeListener(listener);
    }

    /**
     * A diamond purchase succeeded: the listeners' reward flow ends with the new balance.
     */
    public static void notifyPaySuccess() {
        notifyRewardEnd();
    }

    /**
     * A reward (tip) was sent: the listeners' reward flow ends.
     */
    public static void notifyRewardSuccess() {
        notifyRewardEnd();
    }

    public static void notifyRewardStart() {
        if (listeners.size() == 0) {
            return;
        }
        // Listeners are called in the order they were added, on the caller's thread.
        for (RewardListener lis:listeners) {
            lis.onRewardStart();
        }
    }

    public static void notifyRewardEnd() {
        if (listeners.size() == 0) {
            return;
        }
        for (RewardListener lis:listeners) {
            lis.onRewardEnd();
        }
    }

    /**
     * A payType of 1 checks the first entry and 2 checks the second; any other value leaves both
     * unchecked. For example, payType 2 gives [type 1 unchecked, type 2 checked].
     */
    public static List<PayTypeBean> getPayTypes(int payType) {
        List<PayTypeBean> beans = new ArrayList<>(3);
        PayTypeBean bean;
        PayTypeBean bean2;

        boolean wechatChecked = false;
        if (payType == 2) {
            wechatChecked = true;
        }

        bean = new PayTypeBean(R.drawable.amx, 1 == payType, "支付宝", 1);
        bean2 = new PayTypeBean(R.drawable.an0, wechatChecked, "微信支付", 2);
        beans.add(bean);
        beans.add(bean2);
        return beans;
    }
}
