/*
 * Gson-mapped reply envelope for fetching an AR script: a code and message plus a nested data
 * object holding the script's name and its content as a JSON string.
 */
package com.netease.newsreader.newarch.capture.ar.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ArScriptBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 620683001304491028L;

    /**
     * With no SerializedName annotations, the JSON keys are the field names themselves: code,
     * message and data.
     */
    private String code;
    private String message;
    private ScriptData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ScriptData getData() {
        return data;
    }

    public void setData(ScriptData data) {
        this.data = data;
    }

    /**
     * Static nested payload, so Gson can create it without an enclosing ArScriptBean instance.
     */
    public static class ScriptData implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 1244396870042452881L;

        /**
         * An int here, whereas ArConfigInfo stores aid as a String.
         */
        private int aid;
        private String scriptName;
        /**
         * Raw JSON text kept as a string for the caller to parse.
         */
        private String json;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getScriptName() {
            return scriptName;
        }

        public void setScriptName(String scriptName) {
            this.scriptName = scriptName;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}
