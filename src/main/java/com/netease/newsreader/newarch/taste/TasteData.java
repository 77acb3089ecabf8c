/*
 * Gson beans of the taste test. Each category and each sub-category carries a server check and a
 * final check, and only the setters change the final check before the list is serialised back by
 * TasteState.saveCategories.
 */
package com.netease.newsreader.newarch.taste;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 兴趣测试的候选分类。check为服务端下发的选中状态（1选中），finalCheck为用户确认后的选中状态。
 */
public class TasteData implements IGsonBean, IPatchBean {

    public static class Category implements IGsonBean, IPatchBean {
        private String name;
        private int check;
        /**
         * There is no getter for this field, so the value leaves the object only through Gson
         * serialisation.
         */
        private int finalCheck;
        /**
         * Null when the server JSON omits the field; the getter hands out this same list, not a
         * copy.
         */
        private List<SubCategory> subCategories;

        public String getName() {
            return name;
        }

        public int getCheck() {
            return check;
        }

        public void setFinalCheck(int finalCheck) {
            this.finalCheck = finalCheck;
        }

        public List<SubCategory> getSubCategories() {
            return subCategories;
        }

        /**
         * Holds the same pair of checks as Category, one level down, with no further nesting.
         */
        public static class SubCategory implements IGsonBean, IPatchBean {
            private String name;
            private int check;
            private int finalCheck;

            public String getName() {
                return name;
            }

            public int getCheck() {
                return check;
            }

            public void setFinalCheck(int finalCheck) {
                this.finalCheck = finalCheck;
            }
        }
    }
}
