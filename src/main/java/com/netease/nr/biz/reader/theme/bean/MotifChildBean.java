/*
 * Describes the response for a motif's child content list: the base data bean is typed with
 * MotifListBean, which carries the news items and a prompt string.
 */
package com.netease.nr.biz.reader.theme.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class MotifChildBean extends NGBaseDataBean<MotifChildBean.MotifListBean> {

    public static class MotifListBean implements IGsonBean, IPatchBean {

        /**
         * Gson reads this list from either a contents or a dataList key and writes it back as
         * contents; if both keys appear, the one parsed last wins.
         */
        @SerializedName(value = "contents", alternate = "dataList")
        private List<NewsItemBean> contents;
        private String prompt;

        public List<NewsItemBean> getContents() {
            return contents;
        }

        public void setContents(List<NewsItemBean> contents) {
            this.contents = contents;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}
