package com.netease.newsreader.common.serverconfig.item;

import android.text.TextUtils;

import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * One server config item: the raw value string sent by the server, the two report flags, and the
 * value parsed into the type that getValueType names. The $Porxy serializers copy these fields
 * directly.
 */
public abstract class BaseCfgItem<T> implements IGsonBean, IPatchBean {

    public String value;
    public boolean updata;
    public boolean upfeed;
    public T valueBean;

    /**
     * Name of the ServerConfigData field holding this item, set by ServerConfigManager.
     */
    private transient String fieldId;

    public abstract Class getValueType();

    /**
     * Turns the raw value into valueBean: a String item keeps the text, any other type is read
     * from it as json. An empty value leaves valueBean as it is.
     */
    @SuppressWarnings("unchecked")
    public void parseValueStr() {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Class type = getValueType();
        if (type == String.class) {
            valueBean = (T) value;
        } else {
            valueBean = (T) GsonUtils.fromJson2(value, type);
        }
    }

    public String getValue() {
        return value;
    }

    public T getValueBean() {
        return valueBean;
    }

    public boolean isUpdata() {
        return updata;
    }

    public boolean isUpfeed() {
        return upfeed;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
