/*
 * Decides whether a feature tag is shielded, using rules parsed lazily from JSON array text held
 * by ServerConfigManager2. getShieldList parses that text into the static shieldList cache and
 * parses again on later calls only while the cache is null or empty. isShielded finds the first
 * rule whose tag matches and whose version equals the library version, then reports true if that
 * rule is all-enabled, has an unexpired entry for the app channel, or lists the device model. A
 * missing list or an unmatched value gives false.
 */
package com.netease.nr.biz.pc.shiled;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiledManager {

    /**
     * Cache filled by getShieldList; stays null until a parse finds a non-empty array.
     */
    public static List<BeanShiled> shieldList;

    /**
     * Synchronized so that concurrent first calls do not parse and fill the list at the same time.
     */
    public synchronized static List<BeanShiled> getShieldList() {
        if (shieldList == null || shieldList.isEmpty()) {
            String shieldText = ServerConfigManager2.getInstance().getShieldText();
            if (!TextUtils.isEmpty(shieldText)) {
                JSONArray array;
                try {
                    array = new JSONArray(shieldText);
                    // An empty array leaves shieldList as it was, so the next call reads and
                    // parses the config text again.
                    if (array.length() > 0) {
                        shieldList = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            BeanShiled parseShiled = parseShield(array.getJSONObject(index));
                            // A rule whose fields fail to parse comes back null and is skipped
                            // instead of failing the whole list.
                            if (parseShiled != null) {
                                shieldList.add(parseShiled);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

        }

        return shieldList;
    }

    private static BeanShiled parseShield(JSONObject object) {
        if (object == null) return null;
        BeanShiled shiled = new BeanShiled();
        try {
            // Each key is optional, but a key whose value has the wrong type throws, and the whole
            // rule is dropped.
            if (object.has("tag")) {
                shiled.setTag(object.getString("tag"));
            }
            if (object.has("allenable")) {
                shiled.setAllenable(object.getBoolean("allenable"));
            }
            if (object.has("channel")) {
                JSONArray channel = object.getJSONArray("channel");
                // An empty channel array leaves the channel list null, which isChannelShielded
                // treats as no match.
                if (channel != null && channel.length() > 0) {
                    List<BeanShiled.BeanChannelShiled> channelList = new ArrayList<>();
                    for (int index = 0; index < channel.length(); index++) {
                        BeanShiled.BeanChannelShiled parseChannel = parseChannel(channel.getJSONObject(index));
                        if (parseChannel != null) {
                            channelList.add(parseChannel);
                        }
                    }
                    shiled.setChannel(channelList);
                }
            }
            if (object.has("model")) {
                JSONArray modelArray = object.getJSONArray("model");
                if (modelArray != null && modelArray.length() > 0) {
                    List<String> modelList = new ArrayList<>();
                    for (int index = 0; index < modelArray.length(); index++) {
                        String model = modelArray.getString(index);
                        if (!TextUtils.isEmpty(model)) {
                            modelList.add(model);
                        }
                    }
                    shiled.setModel(modelList);
                }
            }
            if (object.has("version")) {
                shiled.setVersion(object.getString("version"));
            }
            if (object.has("extype")) {
                shiled.setExtype(object.getInt("extype"));
            }
            if (object.has("exvalue")) {
                shiled.setExvalue(object.getString("exvalue"));
            }
            return shiled;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BeanShiled.BeanChannelShiled parseChannel(JSONObject object) {
        if (object == null) return null;
        BeanShiled.BeanChannelShiled channel = new BeanShiled.BeanChannelShiled();
        try {
            if (object.has("c")) {
                channel.setC(object.getString("c"));
            }
            if (object.has("endtime")) {
                channel.setEndtime(object.getString("endtime"));
            }
            return channel;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty tags and a missing or empty rule list are never shielded.
     */
    public static boolean isShielded(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        List<BeanShiled> shieldList = getShieldList();
        if (shieldList == null || shieldList.isEmpty()) {
            return false;
        }

        for (BeanShiled shiled : shieldList) {
            // The version must equal the library version exactly; a rule without a version never
            // matches.
            if (shiled != null && tag.equals(shiled.getTag()) && SystemUtils.getLibraryVersion().equals(shiled.getVersion())) {
                // The loop returns at the first rule matching both tag and version, so a later
                // rule with the same tag and version is never consulted. Example: allenable false,
                // but a channel entry for this app channel ends after now, so the result is true.
                return (shiled.isAllenable() || isChannelShielded(shiled.getChannel()) || isModelShielded(shiled.getModel()));
            }
        }

        return false;
    }

    private static boolean isChannelShielded(List<BeanShiled.BeanChannelShiled> channelShileds) {
        if (channelShileds == null || channelShileds.isEmpty()) {
            return false;
        }

        String appChannel = SystemUtils.getAppChannel();
        for (BeanShiled.BeanChannelShiled s : channelShileds) {
            // The first entry for this channel decides the result; if its end time is not after
            // the current time, it returns false even when a later entry for the same channel
            // exists.
            if (s != null && appChannel.equals(s.getC())) {
                String endTime = s.getEndtime();
                return NewsDateUtils.isFirstAfterSecond(endTime, NewsDateUtils.getCurrentDateTime());
            }
        }
        return false;
    }

    private static boolean isModelShielded(List<String> channelShileds) {
        if (channelShileds == null || channelShileds.isEmpty()) {
            return false;
        }

        // The model is compared with String.equals, so the match is exact and case-sensitive.
        String model = com.netease.cm.core.utils.SystemUtils.getDeviceModel();
        for (String s : channelShileds) {
            if (!TextUtils.isEmpty(s) && s.equals(model)) {
                return true;
            }
        }

        return false;
    }
}
