/*
 * Backs push-switch flags with the "config_group_push_switch" store and migrates them on first use
 * from defaultConfig. Every public method calls transferLegacyData first. That method copies the
 * entries whose keys equal the String constants declared on ConfigPushSwitch, then sets a
 * persisted "data_transfer" marker plus an in-memory flag so the copy runs once.
 */
package com.netease.newsreader.common.newsconfig.pushswitch;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.framework.config.ConfigStore;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushSwitchConfigManager {
    private static final LogTagBuilder LOG = LogTagBuilder.create(NTTagCategory.PUSH, "PushSwitchConfigManager");

    private AtomicBoolean transferDone = new AtomicBoolean(false);
    private ConfigStore defaultConfig = new ConfigStore(CoreContext.getContext(), 1,"");
    private ConfigStore pushSwitchConfig = new ConfigStore(CoreContext.getContext(),1,"config_group_push_switch");


    private void transferLegacyData(){
        // Only consults the persisted marker while the in-memory flag is false; once it is true,
        // the method returns without any store access.
        if (!transferDone.get()){
            int dataTransfer = pushSwitchConfig.getInt("data_transfer", 0);
            transferDone.set(dataTransfer > 0);
        }
        if(transferDone.get()){
            return;
        }
        // Reflection sees every declared field; values that are not non-empty Strings, such as the
        // serial number or the manager instance, are skipped.
        Field[] fields = ConfigPushSwitch.class.getDeclaredFields();
        Logger.d(LOG, "transfer push switch sp start");
        long start = System.currentTimeMillis();
        Map<String,?> oldConfig = defaultConfig.getAll();
        for (Field field : fields){
            Object value = null;
            if(field != null){
                field.setAccessible(true);
                try {
                    // The null receiver is enough because every field declared on ConfigPushSwitch
                    // is static.
                    value = field.get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if(value instanceof String){
                String key = (String)value;
                if(!TextUtils.isEmpty(key) && oldConfig != null){
                    Object oldV = oldConfig.get(key);
                    // For example, a stored Boolean true under "autopost" is written back with
                    // putBoolean; a key missing from the source yields null, writes nothing, and
                    // only logs "autopost = null".
                    if (oldV instanceof String){
                        pushSwitchConfig.putString(key, (String) oldV);
                    } else if (oldV instanceof Boolean) {
                        pushSwitchConfig.putBoolean(key, (Boolean) oldV);
                    } else if (oldV instanceof Float) {
                        pushSwitchConfig.putFloat(key, (Float) oldV);
                    } else if (oldV instanceof Long) {
                        pushSwitchConfig.putLong(key, (Long) oldV);
                    } else if (oldV instanceof Integer) {
                        pushSwitchConfig.putInt(key, (Integer) oldV);
                    }
                    Logger.d(LOG, key+" = "+oldV);
                }
            }
        }
        Logger.d(LOG, "push switch sp transfer time = "+ (System.currentTimeMillis() - start));
        transferDone.set(true);
        // Written last, so an interrupted copy leaves the marker at 0 and the copy is repeated on
        // the next call.
        pushSwitchConfig.putInt("data_transfer", 1);
        Logger.d(LOG, "transfer push switch sp end");
    }

    public boolean getBoolean(String key, boolean defValue){
        transferLegacyData();
        boolean value = pushSwitchConfig.getBoolean(key, defValue);
        Logger.d(LOG, "from new config manager key="+key+" value="+value);
        return value;
    }

    public void setBoolean(String key, boolean value){
        transferLegacyData();
        Logger.i(LOG, "setValue key="+key+" value="+value);
        pushSwitchConfig.putBoolean( key, value);
    }

}
