/*
 * Gson-mapped response: the code and message come from BaseCodeMsgBean, and the popup content
 * comes from the nested data object.
 */
package com.netease.nr.biz.reader.medal.dialog;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * Answer of the medal popup request: the popup to show (image, title, message and its entry
 * button), code "200" on success.
 */
public class MedalPopupBean extends BaseCodeMsgBean {

    /**
     * Gson leaves this null when the response has no data object, so check getData before reading
     * the popup.
     */
    private MedalPopupMsgBean data;

    public MedalPopupMsgBean getData() {
        return data;
    }

    /**
     * Has no setters, so its five strings come from the parsed JSON, and any missing key reads as
     * null.
     */
    public static class MedalPopupMsgBean implements IGsonBean, IPatchBean {
        private String imageUrl;
        private String title;
        private String message;
        private String entryName;
        private String entryUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getEntryName() {
            return entryName;
        }

        public String getEntryUrl() {
            return entryUrl;
        }
    }
}
