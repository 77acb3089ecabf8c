package com.netease.vopen.net;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One reply of the vopen server: code, message and the raw data part. A fresh Result stands for a
 * failed request (code -1).
 */
public class Result implements Serializable {

    public int code = -1;
    public String message = "";
    public Object data;
    public String cursor = "";
    public long version;

    public <T> T getBean(Class<T> clazz) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> List<T> getBeanList(Type type) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCursor() {
        return cursor;
    }
}
