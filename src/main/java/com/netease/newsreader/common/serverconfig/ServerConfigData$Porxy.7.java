package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy;

import java.nio.Buffer;

/**
 * Serializer for ServerConfigData. Each config item is stored as a 4-byte tag, the String hashCode
 * of the field name, followed by that item's own encoding. Fields are handled in fixed groups, and
 * each group must be read in the same order it was written.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements com.netease.newsreader.support.serializer.ISerializer {
    /**
     * Any item field may be null. A null field writes no bytes at all, and on reading it keeps its
     * current value when its tag is not found.
     */
    private IntCfgItem$Porxy anr_detect_open;
    private IntCfgItem$Porxy anr_time_thred_hold;
    private IntCfgItem$Porxy awakening_enable;
    private IntCfgItem$Porxy closeBetaLog;
    private IntCfgItem$Porxy disableFlutterExcep;
    private StringCfgItem$Porxy docpage_column;
    private StringCfgItem$Porxy docpage_imgads_mark;
    private IntCfgItem$Porxy enable_negative_one_screen;
    private IntCfgItem$Porxy explodeComment;
    private IntCfgItem$Porxy frame_detect_open;
    private GotGCfgItem$Porxy gotgCfgItem;
    private IntCfgItem$Porxy head_line_use_fast_json;
    private IntCfgItem$Porxy keepLive_galaxy_setting_ratio;
    private KeepLiveSettingCfgItem$Porxy keepLive_setting;
    private LockScreenReadingCfgItem$Porxy lock_screen_read_config;
    private IntCfgItem$Porxy long_image_scale;
    private MacroCfgItem$Porxy macroCfgItem;
    private IntCfgItem$Porxy neweb_offline_enable;
    private IntCfgItem$Porxy neweb_sdk_enable;
    private IntCfgItem$Porxy newspecial;
    private IntCfgItem$Porxy opencourse_mypurchased;
    private IntCfgItem$Porxy permitPopupTime;
    private IntCfgItem$Porxy portrait_full_screen_enable;
    private IntCfgItem$Porxy portrait_video_only_support_newspage;
    private IntCfgItem$Porxy privacy_dialog;
    private IntCfgItem$Porxy push_meizu;
    private IntCfgItem$Porxy push_service_delay_start;
    private RequestTraceCfgItem$Porxy requestTrace;
    private ResidentCfgItem$Porxy residentCfgItem;
    private BooleanCfgItem$Porxy screen_shot_feedback;
    private SearchH5CfgItem$Porxy search_h5_url;
    private LianXinShareCfgItem$Porxy share_news_lianxin;
    private IntCfgItem$Porxy share_shen;
    private IntCfgItem$Porxy share_weixin_mini_open;
    private IntCfgItem$Porxy use_base_resources;
    private VideoFloatAdCfgItem$Porxy videoFloatAd;
    private VideoEndAdCfgItem$Porxy video_endAds;
    private StringCfgItem$Porxy yuedujia_card_up;
    private YueDuJiaPublishGuide$Porxy yuedujia_publishGuide;
    private StringCfgItem$Porxy yuedujia_rec;

    // Each field is stored as the hash code of its name followed by its data;
    // when the hash does not match, the buffer is rewound to the mark.
    private void readSplit_10(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        // The try covers both the tag read and the item read. A short buffer
        // (BufferUnderflowException from getInt) or a failing item decoder is logged here and does
        // not stop the remaining checks in the group.
        try {
            // getInt always moves the position forward by 4, whether or not the tag matches. For
            // example, from position 100 it moves to 104, and the reset below moves it back to
            // 100.
            int sign0 = byteBuffer.getInt();
            // A mismatch means this field was null when written. The same 4 bytes must then be
            // offered to the next expected field. That only works because the checks run in the
            // same order writeSplit_10 emits the fields.
            if (sign0 == "use_base_resources".hashCode()) {
                // A new proxy is built for every read, so no state from an earlier value ends up
                // in the decoded item.
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                // The field is assigned only after read returns. If the decoder throws, the field
                // keeps its previous value instead of holding a partly filled item.
                use_base_resources = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            // After a failure the position goes back to this field's tag. Each later check in the
            // group then reads those same 4 bytes. They match no later name unless a name shares
            // the hash, so the remaining fields of the group stay unread.
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        // The cast to java.nio.Buffer binds mark and reset to Buffer's own methods. Newer JDKs add
        // ByteBuffer overrides that return ByteBuffer, and calls compiled against those overrides
        // fail with NoSuchMethodError on runtimes that lack them.
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "portrait_full_screen_enable".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                portrait_full_screen_enable = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        // Each mark replaces the previous one. A reset therefore rewinds only to the start of the
        // current field, never further back.
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "portrait_video_only_support_newspage".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                portrait_video_only_support_newspage = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "share_weixin_mini_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                share_weixin_mini_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "share_shen".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                share_shen = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "closeBetaLog".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                closeBetaLog = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "push_meizu".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                push_meizu = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "opencourse_mypurchased".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                opencourse_mypurchased = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        // The position of this check, between opencourse_mypurchased and yuedujia_publishGuide,
        // mirrors writeSplit_10. Moving it in only one place breaks the tag matching.
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "yuedujia_rec".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_rec = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            // This is the last field of the group. Bytes after it, including a tag that matched
            // nothing, are left at the current position for whatever reads next.
            if (sign0 == "yuedujia_publishGuide".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.YueDuJiaPublishGuide$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_publishGuide = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }

    /**
     * Reads ten optional fields, search_h5_url through videoFloatAd, in the order they were
     * written. A field whose tag sits anywhere other than its expected slot is not matched and is
     * left unread.
     */
    private void readSplit_13(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        // This uses the same tag-then-item pattern as readSplit_10. An absent field costs no
        // bytes, and the check for it leaves the position unchanged.
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "search_h5_url".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.SearchH5CfgItem$Porxy();
                proxy0.read(byteBuffer);
                search_h5_url = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "gotgCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.GotGCfgItem$Porxy();
                proxy0.read(byteBuffer);
                gotgCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "permitPopupTime".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                permitPopupTime = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "residentCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.ResidentCfgItem$Porxy();
                proxy0.read(byteBuffer);
                residentCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "docpage_column".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                docpage_column = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "screen_shot_feedback".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy();
                proxy0.read(byteBuffer);
                screen_shot_feedback = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "enable_negative_one_screen".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                enable_negative_one_screen = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "awakening_enable".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                awakening_enable = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "video_endAds".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem$Porxy();
                proxy0.read(byteBuffer);
                video_endAds = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "videoFloatAd".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.VideoFloatAdCfgItem$Porxy();
                proxy0.read(byteBuffer);
                videoFloatAd = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }

    /**
     * Reads ten optional fields, explodeComment through macroCfgItem, with the same ordering rule.
     * If the data holds none of them, every check rewinds and the position ends where it started.
     */
    private void readSplit_12(java.nio.ByteBuffer byteBuffer, byte[] data0) {
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "explodeComment".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                explodeComment = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "lock_screen_read_config".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.LockScreenReadingCfgItem$Porxy();
                proxy0.read(byteBuffer);
                lock_screen_read_config = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "anr_time_thred_hold".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                anr_time_thred_hold = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "anr_detect_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                anr_detect_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "frame_detect_open".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                frame_detect_open = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "long_image_scale".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                long_image_scale = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "keepLive_setting".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.KeepLiveSettingCfgItem$Porxy();
                proxy0.read(byteBuffer);
                keepLive_setting = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "keepLive_galaxy_setting_ratio".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy();
                proxy0.read(byteBuffer);
                keepLive_galaxy_setting_ratio = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "yuedujia_card_up".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy();
                proxy0.read(byteBuffer);
                yuedujia_card_up = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        // This is the last tag checked in the group. On a mismatch the position is rewound, so a
        // tag this group does not know stays in front of the next reader.
        try {
            int sign0 = byteBuffer.getInt();
            if (sign0 == "macroCfgItem".hashCode()) {
                com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy proxy0 = new com.netease.newsreader.common.serverconfig.item.custom.MacroCfgItem$Porxy();
                proxy0.read(byteBuffer);
                macroCfgItem = proxy0;
            } else {
                ((Buffer) byteBuffer).reset();
            }
        } catch (Throwable tset0) {
            tset0.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }

    /**
     * Writes ten optional fields in this fixed order, and the reader must check tags in the same
     * order. Each present field costs a 4-byte tag plus its payload. If all ten are null, nothing
     * is written.
     */
    private void writeSplit_19(com.netease.newsreader.support.serializer.ExpandableBuffer buffer) {
        if (newspecial != null) {
            // The tag is the name's String.hashCode, which the Java specification fixes, so the
            // same name always gives the same tag. Renaming a field changes its tag, and values
            // stored under the old name no longer match.
            buffer.putInt("newspecial".hashCode());
            // No length goes between the tag and the payload. The reader relies on the item's own
            // read consuming exactly the bytes its write produced, or every later tag is read at
            // the wrong offset.
            newspecial.write(buffer);
        }
        if (requestTrace != null) {
            buffer.putInt("requestTrace".hashCode());
            requestTrace.write(buffer);
        }
        if (share_news_lianxin != null) {
            buffer.putInt("share_news_lianxin".hashCode());
            share_news_lianxin.write(buffer);
        }
        if (neweb_sdk_enable != null) {
            buffer.putInt("neweb_sdk_enable".hashCode());
            neweb_sdk_enable.write(buffer);
        }
        if (neweb_offline_enable != null) {
            buffer.putInt("neweb_offline_enable".hashCode());
            neweb_offline_enable.write(buffer);
        }
        if (head_line_use_fast_json != null) {
            buffer.putInt("head_line_use_fast_json".hashCode());
            head_line_use_fast_json.write(buffer);
        }
        if (docpage_imgads_mark != null) {
            buffer.putInt("docpage_imgads_mark".hashCode());
            docpage_imgads_mark.write(buffer);
        }
        if (push_service_delay_start != null) {
            buffer.putInt("push_service_delay_start".hashCode());
            push_service_delay_start.write(buffer);
        }
        if (privacy_dialog != null) {
            buffer.putInt("privacy_dialog".hashCode());
            privacy_dialog.write(buffer);
        }
        if (disableFlutterExcep != null) {
            buffer.putInt("disableFlutterExcep".hashCode());
            disableFlutterExcep.write(buffer);
        }
    }

    /**
     * Mirror of readSplit_10, with the same ten fields in the same order. Adding or moving a field
     * here needs the same change there. Otherwise the reader does not find the moved tag where it
     * expects it, drops that field, and can leave its bytes in front of later reads.
     */
    private void writeSplit_10(com.netease.newsreader.support.serializer.ExpandableBuffer buffer) {
        // Null items are left out entirely rather than written as a marker. The reader detects
        // absence only through the tag mismatch.
        if (use_base_resources != null) {
            buffer.putInt("use_base_resources".hashCode());
            use_base_resources.write(buffer);
        }
        if (portrait_full_screen_enable != null) {
            buffer.putInt("portrait_full_screen_enable".hashCode());
            portrait_full_screen_enable.write(buffer);
        }
        if (portrait_video_only_support_newspage != null) {
            buffer.putInt("portrait_video_only_support_newspage".hashCode());
            portrait_video_only_support_newspage.write(buffer);
        }
        if (share_weixin_mini_open != null) {
            buffer.putInt("share_weixin_mini_open".hashCode());
            share_weixin_mini_open.write(buffer);
        }
        if (share_shen != null) {
            buffer.putInt("share_shen".hashCode());
            share_shen.write(buffer);
        }
        if (closeBetaLog != null) {
            buffer.putInt("closeBetaLog".hashCode());
            closeBetaLog.write(buffer);
        }
        if (push_meizu != null) {
            buffer.putInt("push_meizu".hashCode());
            push_meizu.write(buffer);
        }
        if (opencourse_mypurchased != null) {
            buffer.putInt("opencourse_mypurchased".hashCode());
            opencourse_mypurchased.write(buffer);
        }
        if (yuedujia_rec != null) {
            buffer.putInt("yuedujia_rec".hashCode());
            yuedujia_rec.write(buffer);
        }
        // This must stay the last write of the group, matching the last check in readSplit_10.
        // Anything written after it here would be read by whatever follows that group.
        if (yuedujia_publishGuide != null) {
            buffer.putInt("yuedujia_publishGuide".hashCode());
            yuedujia_publishGuide.write(buffer);
        }
    }
}
