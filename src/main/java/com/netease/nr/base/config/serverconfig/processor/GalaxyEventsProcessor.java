/*
 * Walks every declared field of ServerConfigData by reflection. For each BaseCfgItem it stores the
 * value in the galaxy program data if the item is flagged isUpdata, and in the upload feedback
 * data if it is flagged isUpfeed, keyed by the field's @SerializedName value when present. New
 * program values are compared with the map saved on the previous run under "halei_prog_save_key",
 * and each changed one is logged. The new map is then saved, and a JSON array of "key:value"
 * strings from news-list values, server values and the video recommend value is passed to
 * GalaxyManager.
 */
package com.netease.nr.base.config.serverconfig.processor;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.patch.ReflectUtils2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description:文章部分埋点处理的类
 */
public class GalaxyEventsProcessor implements ServerConfigParser {
    private final LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.HALEI, "GalaxyEventsProcessor");
    /**
     * Program map from the previous run, read at the start of each parse; if the read does not
     * return a Map, the value from an earlier parse stays.
     */
    private Map<String, String> cachedProgMap;

    @Override
    public void parse(ServerConfigData serverConfigData) {
        // parse always asks to save program values, so the events are also pushed.
        parseGalaxyEvents(serverConfigData, true);
    }

    /**
     * 解析galaxy事件
     *
     * @param saveProgram 是否需要保存需要上传的事件值得地方
     */
    private void parseGalaxyEvents(ServerConfigData serverConfigData, boolean saveProgram) {
        Logger.debug(logger, "GalaxyEventsProcessor parseValueAndGalaxyEvents");
        Object cachedProg = FileCacheUtils.readObject(BaseApplication.getInstance(), "halei_prog_save_key");
        if (cachedProg instanceof Map) {
            try {
                cachedProgMap = (Map<String, String>) cachedProg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (serverConfigData != null) {
            Field[] declaredFields = serverConfigData.getClass().getDeclaredFields();
            if (declaredFields !=null){
                Object fieldContent = null;
                for (int i = 0; i < declaredFields.length; i++) {

                    Field field = declaredFields[i];

                    // Needed so private fields can be read.
                    field.setAccessible(true);
                    String fieldName = field.getName();

                    if (TextUtils.isEmpty(fieldName)) {
                        continue;
                    }
                    try {
                        fieldContent = ReflectUtils2.getFieldValue(serverConfigData, fieldName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fieldContent != null && fieldContent instanceof BaseCfgItem) {
                        BaseCfgItem settingItem = (BaseCfgItem) fieldContent;

                        // The serialized name makes the key match the config's JSON key rather
                        // than the Java field name.
                        SerializedName serializedName = field.getAnnotation(SerializedName.class);
                        if (serializedName != null) {
                            fieldName = serializedName.value();
                        }

                        if (saveProgram) {
                            saveGalaxyProg(serverConfigData, fieldName, settingItem);
                        }

                        saveUploadFeedback(serverConfigData, fieldName, settingItem);
                    }

                }
            }
        }

        if (saveProgram){
            pushGalaxyEvents(serverConfigData);
        }
    }

    // 保存需要反馈反馈的配置信息
    private void saveUploadFeedback(ServerConfigData serverConfigData, String fieldName, BaseCfgItem settingItem) {
        if (serverConfigData != null && settingItem != null) {
            if (settingItem.isUpfeed()) {
                // Stores the item's value bean, not its raw string, under the resolved key.
                serverConfigData.getUploadFeedbackData().put(fieldName, settingItem.getValueBean());
            }
        }
    }

    // 保存galaxy值
    private void saveGalaxyProg(ServerConfigData serverConfigData, String field, BaseCfgItem settingItem) {
        if (serverConfigData != null && settingItem != null) {
            if (settingItem.isUpdata()) {
                String value = settingItem.getValue();
                if (!TextUtils.isEmpty(value)) {
                    serverConfigData.getGalaxyProgData().put(field, value);

                    //检测到程序值有改变才上报到galaxy
                    if (cachedProgMap != null && cachedProgMap.size() > 0 && !value.equals(cachedProgMap.get(field))) {
                        GalaxyEventSender.logProgram(field + ":" + value);
                    }
                }
            }
        }
    }


    /**
     * 推送最新galaxy事件
     */
    private void pushGalaxyEvents(ServerConfigData serverConfigData) {
        if (serverConfigData == null) {
            return;
        }

        Map<String, String> galaxyProgData = serverConfigData.getGalaxyProgData();
        if (galaxyProgData!=null && !galaxyProgData.isEmpty()){
            Logger.debug(logger,"galaxyProgData size = "+galaxyProgData.size());
        }

        //保存新的program值
        FileCacheUtils.saveObject(BaseApplication.getInstance(), "halei_prog_save_key", galaxyProgData);

        JSONArray programJsonArray = new JSONArray();

        //新闻列表
        String newsListProg = ConfigDefault.getNewsListProgValue();
        if (!TextUtils.isEmpty(newsListProg)) {
            // The news-list value is a JSON object string read as a String-to-String map; entries
            // with an empty key or value are skipped.
            Map<String, String> cachedListProgMap = GsonUtils.fromJsonType(newsListProg, new TypeToken<HashMap<String, String>>() {
            });

            if (cachedListProgMap != null && !cachedListProgMap.isEmpty()) {
                for (Map.Entry<String, String> entry : cachedListProgMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        programJsonArray.put(key + ":" + value);
                    }
                }
            }
        }

        //从服务器配置直接取的
        for (Map.Entry<String, String> entry : serverConfigData.getGalaxyProgData().entrySet()) {
            // Each entry becomes one "key:value" string, for example key "a" with value "1" gives
            // "a:1".
            programJsonArray.put(entry.getKey() + ":" + entry.getValue());
        }

        //VIDEO_INDEX_RECOMMEND_LIST
        String videoRecommendListProg = ConfigDefault.getVideoRecommendListProgValue();
        if (!TextUtils.isEmpty(videoRecommendListProg)) {
            programJsonArray.put("video_program:" + videoRecommendListProg);
        }

        // An empty array is never sent.
        if (programJsonArray.length() > 0) {
            GalaxyManager.updateProgramProperties(programJsonArray.toString());
        }
    }
}
