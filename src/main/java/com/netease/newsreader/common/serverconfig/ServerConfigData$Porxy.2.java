package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.LianXinShareCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RequestTraceCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RunningAppUploadCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoCoEntranceCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Serializable form of ServerConfigData. Each config field is held as its $Porxy item so it can be
 * read from a ByteBuffer. The as methods then copy the items into a plain ServerConfigData.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

    /**
     * Each item field stays null until its tagged entry is found in the buffer. Null here means
     * the entry was absent from the input, not that a default value was read.
     */
    private IntCfgItem$Porxy adVideoNotRepeatPlay;

    private IntCfgItem$Porxy appInstallUpload;

    private IntCfgItem$Porxy city_stickvisual;

    private IntCfgItem$Porxy closeFirebaseNDK;

    private BooleanCfgItem$Porxy close_okhttp_download;

    private IntCfgItem$Porxy disableFlutterExcep;

    private StringCfgItem$Porxy docpage_imgads_mark;

    private IntCfgItem$Porxy head_line_use_fast_json;

    private IntCfgItem$Porxy hook_receiver;

    private StringCfgItem$Porxy horizontalListItemScrollEnter;

    private HostOptimizeCfgItem$Porxy host_optimize;

    private IntCfgItem$Porxy huaweiBroadcastReceiverBugfix;

    private StringCfgItem$Porxy motif_rec_bottom;

    private StringCfgItem$Porxy motif_rec_top;

    private IntCfgItem$Porxy neweb_offline_enable;

    private IntCfgItem$Porxy neweb_sdk_enable;

    private IntCfgItem$Porxy newslist_recommend_motif_card;

    private IntCfgItem$Porxy newspecial;

    private IntCfgItem$Porxy privacy_dialog;

    private IntCfgItem$Porxy push_service_delay_start;

    private RequestTraceCfgItem$Porxy requestTrace;

    private RunningAppUploadCfgItem$Porxy runningAppUpload;

    private BooleanCfgItem$Porxy share_articlecard;

    private LianXinShareCfgItem$Porxy share_news_lianxin;

    private BooleanCfgItem$Porxy support_html_str;

    private IntCfgItem$Porxy time_adexposure;

    private VideoCoEntranceCfgItem$Porxy video_cooperation_float_entrance;

    private StringCfgItem$Porxy video_wifi_autoContinue;

    private IntCfgItem$Porxy wechatAccountUpload;

    /**
     * Copies every item that was read into target, converting each with as(). Fields still null
     * were absent from the input, so target keeps whatever it already held for them instead of
     * being cleared.
     */
    private void asSplit_10(final ServerConfigData target) {
        if (this.disableFlutterExcep != null) {
            target.disableFlutterExcep = this.disableFlutterExcep.as();
        }
        if (this.time_adexposure != null) {
            target.time_adexposure = this.time_adexposure.as();
        }
        if (this.support_html_str != null) {
            target.support_html_str = this.support_html_str.as();
        }
        if (this.video_wifi_autoContinue != null) {
            target.video_wifi_autoContinue = this.video_wifi_autoContinue.as();
        }
        if (this.share_articlecard != null) {
            target.share_articlecard = this.share_articlecard.as();
        }
        if (this.hook_receiver != null) {
            target.hook_receiver = this.hook_receiver.as();
        }
        if (this.city_stickvisual != null) {
            target.city_stickvisual = this.city_stickvisual.as();
        }
        if (this.close_okhttp_download != null) {
            target.close_okhttp_download = this.close_okhttp_download.as();
        }
        if (this.host_optimize != null) {
            target.host_optimize = this.host_optimize.as();
        }
        if (this.closeFirebaseNDK != null) {
            target.closeFirebaseNDK = this.closeFirebaseNDK.as();
        }
    }

    /**
     * Reads one group of fields in a fixed order. Each entry in the stream is a 4-byte int tag
     * followed by the item's own encoding. For each expected field the position is marked and the
     * tag is read. On a match the item is read; otherwise the position is rewound so the same tag
     * is tried against the next field. A field missing from the stream costs nothing, but entries
     * must appear in the same order as these checks. A tag placed before its check here is not
     * revisited, and the position is left on it for whatever reads next.
     */
    private void readSplit_20(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        // The casts to Buffer make mark() and reset() resolve to the Buffer methods rather than
        // the covariant ByteBuffer overrides added in Java 9. The compiled calls then also work on
        // runtimes that lack those overrides.
        try {
            // The tag is String.hashCode() of the field name. Its formula is fixed by the
            // language, so the tag is the same on every run and device. Renaming a field changes
            // its tag, and data written under the old name no longer matches and is passed over.
            // The int is read in the buffer's current byte order, which has to be the order the
            // writer used.
            if (buffer.getInt() == "time_adexposure".hashCode()) {
                // A fresh item is created for every match. A mismatched or failed read therefore
                // never touches the item the field already holds.
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                // The field is assigned only after read() returns normally. A read that throws
                // leaves the previous value in place, never a partly filled item.
                this.time_adexposure = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            // Reached when fewer than 4 bytes remain (getInt throws BufferUnderflowException) or
            // when the item's own read fails partway. The reset rewinds to before the tag, so the
            // next check sees exactly the bytes this one saw. Errors are only printed and never
            // propagate, so one bad entry does not stop the remaining fields from being tried.
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "support_html_str".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.support_html_str = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "video_wifi_autoContinue".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.video_wifi_autoContinue = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "share_articlecard".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.share_articlecard = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "hook_receiver".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.hook_receiver = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "city_stickvisual".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.city_stickvisual = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "close_okhttp_download".hashCode()) {
                final BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
                item.read(buffer);
                this.close_okhttp_download = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "host_optimize".hashCode()) {
                final HostOptimizeCfgItem$Porxy item = new HostOptimizeCfgItem$Porxy();
                item.read(buffer);
                this.host_optimize = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "closeFirebaseNDK".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.closeFirebaseNDK = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    /**
     * Same tag-then-item scheme as readSplit_20, for another group of fields. The order of the
     * checks here must follow the order in which these entries were written.
     */
    private void readSplit_19(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "newspecial".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.newspecial = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "requestTrace".hashCode()) {
                final RequestTraceCfgItem$Porxy item = new RequestTraceCfgItem$Porxy();
                item.read(buffer);
                this.requestTrace = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "share_news_lianxin".hashCode()) {
                final LianXinShareCfgItem$Porxy item = new LianXinShareCfgItem$Porxy();
                item.read(buffer);
                this.share_news_lianxin = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "neweb_sdk_enable".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.neweb_sdk_enable = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "neweb_offline_enable".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.neweb_offline_enable = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "head_line_use_fast_json".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.head_line_use_fast_json = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "docpage_imgads_mark".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.docpage_imgads_mark = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "push_service_delay_start".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.push_service_delay_start = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "privacy_dialog".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.privacy_dialog = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "disableFlutterExcep".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.disableFlutterExcep = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    /**
     * Same tag-then-item scheme as readSplit_20, for another group of fields. An entry that
     * matches none of these tags is left unconsumed at the current position.
     */
    private void readSplit_18(final ByteBuffer buffer, final byte[] type) {
        ((Buffer) buffer).mark();
        try {
            // Each check first places a fresh mark, replacing the previous one. So every reset
            // returns only to the start of the current tag, never further back.
            if (buffer.getInt() == "adVideoNotRepeatPlay".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.adVideoNotRepeatPlay = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "horizontalListItemScrollEnter".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.horizontalListItemScrollEnter = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "motif_rec_top".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.motif_rec_top = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "motif_rec_bottom".hashCode()) {
                final StringCfgItem$Porxy item = new StringCfgItem$Porxy();
                item.read(buffer);
                this.motif_rec_bottom = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "newslist_recommend_motif_card".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.newslist_recommend_motif_card = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "runningAppUpload".hashCode()) {
                final RunningAppUploadCfgItem$Porxy item = new RunningAppUploadCfgItem$Porxy();
                item.read(buffer);
                this.runningAppUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "appInstallUpload".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.appInstallUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "wechatAccountUpload".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.wechatAccountUpload = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "video_cooperation_float_entrance".hashCode()) {
                final VideoCoEntranceCfgItem$Porxy item = new VideoCoEntranceCfgItem$Porxy();
                item.read(buffer);
                this.video_cooperation_float_entrance = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            if (buffer.getInt() == "huaweiBroadcastReceiverBugfix".hashCode()) {
                final IntCfgItem$Porxy item = new IntCfgItem$Porxy();
                item.read(buffer);
                this.huaweiBroadcastReceiverBugfix = item;
            } else {
                ((Buffer) buffer).reset();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

}
