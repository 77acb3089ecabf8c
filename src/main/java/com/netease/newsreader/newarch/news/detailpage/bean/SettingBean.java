/*
 * Plain data holder for detail page settings, declared as IGsonBean and IPatchBean, with four
 * nested holders of the same kind: font family names, per-key share support flags, emoji entries
 * and a test program string. Each member has only a getter and setter with no checks. Unset object
 * fields stay null, booleans false and numbers 0, except the one share flag that starts true.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;
import java.util.Map;

public class SettingBean implements IGsonBean, IPatchBean {

    /**
     * Java serialization reads a field with this exact name when the type is Serializable, and
     * changing the value makes earlier serialized forms fail to load; the nested types keep their
     * own values for the same reason.
     */
    static final long serialVersionUID = 4535639949728456535L;
    private FontFamilyBean fontFamily;
    /**
     * Kept as a String rather than a number, so any parsing is left to whoever reads it.
     */
    private String fontSize;
    private boolean loadImageOnlyInWifi;
    private boolean nightModeEnabled;
    private boolean recommendGuidePlayed;
    private ShareSupportsEntity shareSupports;

    /**
     * Plain long with no unit enforced here; it stays 0 until set.
     */
    private long lastWarningTime;

    /**
     * Each key maps to a list of WebEmojiBean entries; the whole map is null until set, and a key
     * with no entries may hold an empty list or be missing, depending on the caller.
     */
    private Map<String, List<WebEmojiBean>> emojiMapping;
    /**
     * Stored next to emojiMapping but never combined with it in this class.
     */
    private String emojiBasePath;

    /**
     * Both heights are raw ints with no unit or range check; they default to 0.
     */
    private int topBarHeight;
    private int bottomBarHeight;

    public boolean isRecommendGuidePlayed() {
        return recommendGuidePlayed;
    }

    public void setRecommendGuidePlayed(boolean recommendGuidePlayed) {
        this.recommendGuidePlayed = recommendGuidePlayed;
    }

    /**
     * One emoji entry holding a name and a text string, used only as a value in emojiMapping.
     */
    public static class WebEmojiBean implements IGsonBean, IPatchBean {

        static final long serialVersionUID = -7785100078716771073L;

        private String name;
        private String text;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }


    }

    private TestProgram testProgram;

    /**
     * Wraps a single program string; the testProgram field that holds it is declared just above.
     */
    public static class TestProgram implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 2276533134268387228L;

        private String program;


        public String getProgram() {
            return program;
        }

        public void setProgram(String program) {
            this.program = program;
        }
    }

    /**
     * Three font names, one each for the bold, normal and xbold weights, all null until set.
     */
    public static class FontFamilyBean implements IGsonBean,IPatchBean{
        static final long serialVersionUID = -3640673336365395062L;
        private String bold;
        private String normal;
        private String xbold;

        public String getBold() {
            return bold;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getXbold() {
            return xbold;
        }

        public void setXbold(String xbold) {
            this.xbold = xbold;
        }

    }

    /**
     * Per-key share flags named as they stand. Field initializers run in the constructor no matter
     * where the field sits in the class, so an instance built through the no-arg constructor
     * reports pid_201 true and pid_208 and pid_209 false until a setter changes them.
     */
    public static class ShareSupportsEntity implements IGsonBean,IPatchBean{
        static final long serialVersionUID = 2178412763251693684L;
        private boolean pid_208;

        public boolean isPid_201() {
            return pid_201;
        }

        public void setPid_201(boolean pid_201) {
            this.pid_201 = pid_201;
        }

        /**
         * The only field in these classes with a non-default initial value; a source that leaves
         * this key unset keeps it true.
         */
        private boolean pid_201 = true;

        public boolean isPid_208() {
            return pid_208;
        }

        public void setPid_208(boolean pid_208) {
            this.pid_208 = pid_208;
        }

        public boolean isPid_209() {
            return pid_209;
        }

        public void setPid_209(boolean pid_209) {
            this.pid_209 = pid_209;
        }

        private boolean pid_209;

    }

    public FontFamilyBean getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(FontFamilyBean fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }


    public boolean isLoadImageOnlyInWifi() {
        return loadImageOnlyInWifi;
    }

    public void setLoadImageOnlyInWifi(boolean loadImageOnlyInWifi) {
        this.loadImageOnlyInWifi = loadImageOnlyInWifi;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public ShareSupportsEntity getShareSupports() {
        return shareSupports;
    }

    public void setShareSupports(ShareSupportsEntity shareSupports) {
        this.shareSupports = shareSupports;
    }

    public long getLastWarningTime() {
        return lastWarningTime;
    }

    public void setLastWarningTime(long lastWarningTime) {
        this.lastWarningTime = lastWarningTime;
    }

    public TestProgram getTestProgram() {
        return testProgram;
    }

    public void setTestProgram(TestProgram testProgram) {
        this.testProgram = testProgram;
    }

    public String getEmojiBasePath() {
        return emojiBasePath;
    }

    public void setEmojiBasePath(String emojiBasePath) {
        this.emojiBasePath = emojiBasePath;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in this bean.
     */
    public Map<String, List<WebEmojiBean>> getEmojiMapping() {
        return emojiMapping;
    }

    public void setEmojiMapping(Map<String, List<WebEmojiBean>> emojiMapping) {
        this.emojiMapping = emojiMapping;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }
    public int getBottomBarHeight() {
        return bottomBarHeight;
    }
    public void setTopBarHeight(int topBarHeight) {
        this.topBarHeight = topBarHeight;
    }
    public void setBottomBarHeight(int bottomBarHeight) {
        this.bottomBarHeight = bottomBarHeight;
    }

}
