/*
 * Reads and writes account settings in the "config_group_account" store. Before that, it copies
 * over once every entry of the defaultConfig store whose key equals the value of a String field
 * declared on ConfigAccount. Each public method calls transferLegacyData before touching either
 * store, so the copy always runs ahead of the first read or write. A persisted "data_transfer"
 * marker and an in-memory flag keep the copy from repeating.
 */
package com.netease.newsreader.common.newsconfig.account;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.newsconfig.ConfigAccount;
import com.netease.newsreader.framework.config.ConfigStore;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountConfigManager {
    private String TAG = "AccountConfigManager";
    /**
     * Caches the persisted marker so later calls skip the store lookup.
     */
    private AtomicBoolean transferDone = new AtomicBoolean(false);
    protected ConfigStore defaultConfig = new ConfigStore(CoreContext.getContext(), 1,"");
    protected ConfigStore accountConfig = new ConfigStore(CoreContext.getContext(),1,"config_group_account");


    private void transferLegacyData(){
        // Restores the flag from the persisted marker, so after a restart a finished copy is not
        // run again.
        if (!transferDone.get()){
            int dataTransfer = accountConfig.getInt("data_transfer", 0);
            transferDone.set(dataTransfer > 0);
        }
        if(transferDone.get()){
            return;
        }
        // Field values, not field names, serve as keys; fields whose static value is not a
        // non-empty String are skipped.
        Field[] fields = ConfigAccount.class.getDeclaredFields();
        Logger.d(TAG, "transfer account sp start");
        long start = System.currentTimeMillis();
        Map<String,?> oldConfig = defaultConfig.getAll();
        for (Field field : fields){
            Object value = null;
            if(field != null){
                field.setAccessible(true);
                try {
                    value = field.get(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if(value instanceof String){
                String key = (String)value;
                if(!TextUtils.isEmpty(key) && oldConfig != null){
                    Object oldV = oldConfig.get(key);
                    // Only String, Boolean, Float, Long and Integer values are copied; an absent
                    // key (null) or any other type writes nothing but is still logged.
                    if (oldV instanceof String){
                        accountConfig.putString(key, (String) oldV);
                    } else if (oldV instanceof Boolean) {
                        accountConfig.putBoolean(key, (Boolean) oldV);
                    } else if (oldV instanceof Float) {
                        accountConfig.putFloat(key, (Float) oldV);
                    } else if (oldV instanceof Long) {
                        accountConfig.putLong(key, (Long) oldV);
                    } else if (oldV instanceof Integer) {
                        accountConfig.putInt(key, (Integer) oldV);
                    }
                    Logger.d(TAG, key+" = "+oldV);
                }
            }
        }
        Logger.d(TAG, "account sp transfer time = "+ (System.currentTimeMillis() - start));
        // The marker is written after the loop, so a copy interrupted midway runs again from the
        // start on the next call.
        transferDone.set(true);
        accountConfig.putInt("data_transfer", 1);
        Logger.d(TAG, "transfer account sp end");
    }

    public String getString(String key, String defValue){
        transferLegacyData();
        String value = accountConfig.getString(key, defValue);
        Logger.d(TAG, "from new config manager key="+key+" value="+value);
        return value;
    }

    public boolean getBoolean(String key, boolean defValue){
        transferLegacyData();
        return accountConfig.getBoolean(key, defValue);
    }

    public void setString(String key, String value){
        transferLegacyData();
        Logger.i(TAG, "setValue key="+key+" value="+value);
        accountConfig.putString( key, value);
    }

    public void removeValue(String key){
        transferLegacyData();
        Logger.i(TAG, "delValue key="+key);
        accountConfig.remove(key);
        // Removes the key from defaultConfig as well as from the account store.
        defaultConfig.remove(key);
    }
}
