package com.netease.newsreader.common.serverconfig;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FeedBackCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ReplyHintCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.UcxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;

// Proxy of ServerConfigData: holds the config item fields and the read routines that fill them
// from a ByteBuffer by matching each field's name hash.
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

    /**
     * Each field stays null until its block below matches and its read() returns. Nothing here
     * clears a field, so a later pass whose data lacks an item keeps the value from an earlier
     * pass.
     */
    private GoldMarketDefaultCfgItem$Porxy GoldMarket;
    private IntCfgItem$Porxy account_close_entrance;
    private IntCfgItem$Porxy apm_sampling_rate;
    private IntCfgItem$Porxy backrefresh_clickisnot;
    private IntCfgItem$Porxy dingyuepush;
    private FeedBackCfgItem$Porxy feedback_ext;
    private IntCfgItem$Porxy galaxy_default_priority_interval;
    private IntCfgItem$Porxy galaxy_high_priority_interval;
    private IntCfgItem$Porxy galaxy_upload_interval;
    private IntCfgItem$Porxy headlinePerformance;
    private StringCfgItem$Porxy hlsDomainRules;
    private IntCfgItem$Porxy interval_clientstart;
    private StringCfgItem$Porxy list_refreshsolution;
    private IntCfgItem$Porxy m3u8Prior;
    private IntCfgItem$Porxy mint;
    private IntCfgItem$Porxy mint_all;
    private IntCfgItem$Porxy mint_plug;
    private IntCfgItem$Porxy mint_position;
    private IntCfgItem$Porxy nePlayer;
    private IntCfgItem$Porxy playerBufferMs;
    private CommentTagItem$Porxy post_tag;
    private IntCfgItem$Porxy prefetchNewsPage;
    private IntCfgItem$Porxy push_vivo;
    private ReplyHintCfgItem$Porxy replyHint;
    private IntCfgItem$Porxy segment_enable;
    private IntCfgItem$Porxy short_video_push_backlist;
    private StringCfgItem$Porxy tie_ad_Yanxuan;
    private YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
    private IntCfgItem$Porxy tie_emitter;
    private StringCfgItem$Porxy tie_hotlist;
    private IntCfgItem$Porxy time_backadrefresh;
    private IntCfgItem$Porxy time_colswitch;
    private IntCfgItem$Porxy txAppCenterUpdate;
    private UcxAdCfgItem$Porxy ucx_ad;
    private IntCfgItem$Porxy use_vivo_channel_id;
    private VideoDomainCfgItem$Porxy videoDomainRules;
    private IntCfgItem$Porxy video_detail;
    private IntCfgItem$Porxy video_listplay;
    private StringCfgItem$Porxy videolist;
    private StringCfgItem$Porxy videoplay;

    /**
     * Reads up to ten optional items in this fixed order: tie_ad_Yanxuan, tie_ad_docYanxuan,
     * apm_sampling_rate, replyHint, txAppCenterUpdate, account_close_entrance, tie_emitter,
     * push_vivo, use_vivo_channel_id, short_video_push_backlist. Each block gets one try. An item
     * written after a later item in this list has already been passed over, so it is left unread
     * at the buffer position. An absent item is skipped and consumes no bytes.
     */
    private void readSplit_16(ByteBuffer buffer, byte[] identifyBuffer) {
        // The new item is kept in this local and stored into the field only after read() returns.
        // A read that throws therefore leaves the field at its earlier value.
        StringCfgItem$Porxy tie_ad_Yanxuan;
        // Each block sets its own mark, replacing the previous one. A reset rewinds only to the
        // start of this block's identifier, never past items already consumed.
        buffer.mark();
        try {
            // The identifier is four bytes in the buffer's byte order, which is big-endian unless
            // the buffer was switched. With fewer than four bytes left, getInt throws
            // BufferUnderflowException and the catch resets. At the end of the data, every
            // remaining block leaves its field unchanged.
            int identify = buffer.getInt();
            // Matching uses only String.hashCode of the field name, with no name bytes or length.
            // Renaming a field changes the identifier it expects, so data written under the old
            // name no longer matches. Names with equal hash codes cannot be told apart here.
            if (identify == "tie_ad_Yanxuan".hashCode()) {
                tie_ad_Yanxuan = new StringCfgItem$Porxy();
                tie_ad_Yanxuan.read(buffer);
                this.tie_ad_Yanxuan = tie_ad_Yanxuan;
            } else {
                // Not this item, so rewind the four identifier bytes. The next block then reads
                // the same int.
                buffer.reset();
            }
        } catch (Throwable e) {
            // Any failure is printed and swallowed, including one thrown partway through read(),
            // and parsing moves on to the next block.
            e.printStackTrace();
            // Rewinds to before this item's identifier and drops whatever read() consumed. Every
            // later block in this method then sees this same identifier and resets, so one failed
            // item stops all the items after it here from being read.
            buffer.reset();
        }
        YanXuanDocCfgItem$Porxy tie_ad_docYanxuan;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_ad_docYanxuan".hashCode()) {
                tie_ad_docYanxuan = new YanXuanDocCfgItem$Porxy();
                tie_ad_docYanxuan.read(buffer);
                this.tie_ad_docYanxuan = tie_ad_docYanxuan;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy apm_sampling_rate;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "apm_sampling_rate".hashCode()) {
                apm_sampling_rate = new IntCfgItem$Porxy();
                apm_sampling_rate.read(buffer);
                this.apm_sampling_rate = apm_sampling_rate;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        ReplyHintCfgItem$Porxy replyHint;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "replyHint".hashCode()) {
                replyHint = new ReplyHintCfgItem$Porxy();
                replyHint.read(buffer);
                this.replyHint = replyHint;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy txAppCenterUpdate;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "txAppCenterUpdate".hashCode()) {
                txAppCenterUpdate = new IntCfgItem$Porxy();
                txAppCenterUpdate.read(buffer);
                this.txAppCenterUpdate = txAppCenterUpdate;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy account_close_entrance;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "account_close_entrance".hashCode()) {
                account_close_entrance = new IntCfgItem$Porxy();
                account_close_entrance.read(buffer);
                this.account_close_entrance = account_close_entrance;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy tie_emitter;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_emitter".hashCode()) {
                tie_emitter = new IntCfgItem$Porxy();
                tie_emitter.read(buffer);
                this.tie_emitter = tie_emitter;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy push_vivo;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "push_vivo".hashCode()) {
                push_vivo = new IntCfgItem$Porxy();
                push_vivo.read(buffer);
                this.push_vivo = push_vivo;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy use_vivo_channel_id;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "use_vivo_channel_id".hashCode()) {
                use_vivo_channel_id = new IntCfgItem$Porxy();
                use_vivo_channel_id.read(buffer);
                this.use_vivo_channel_id = use_vivo_channel_id;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy short_video_push_backlist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "short_video_push_backlist".hashCode()) {
                short_video_push_backlist = new IntCfgItem$Porxy();
                short_video_push_backlist.read(buffer);
                this.short_video_push_backlist = short_video_push_backlist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }

    /**
     * Reads up to ten optional items in this order: video_detail, GoldMarket, prefetchNewsPage,
     * mint_all, mint, mint_plug, mint_position, headlinePerformance, tie_hotlist, post_tag. The
     * same one-try-per-block rule applies, so the data must list present items in this order.
     */
    private void readSplit_6(ByteBuffer buffer, byte[] identifyBuffer) {
        IntCfgItem$Porxy video_detail;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "video_detail".hashCode()) {
                video_detail = new IntCfgItem$Porxy();
                video_detail.read(buffer);
                this.video_detail = video_detail;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // GoldMarket is capitalised, so its identifier is the hash of the capitalised name. The
        // lowercase "goldMarket" hashes differently and would not match.
        GoldMarketDefaultCfgItem$Porxy GoldMarket;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "GoldMarket".hashCode()) {
                GoldMarket = new GoldMarketDefaultCfgItem$Porxy();
                GoldMarket.read(buffer);
                this.GoldMarket = GoldMarket;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy prefetchNewsPage;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "prefetchNewsPage".hashCode()) {
                prefetchNewsPage = new IntCfgItem$Porxy();
                prefetchNewsPage.read(buffer);
                this.prefetchNewsPage = prefetchNewsPage;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // mint_all is tried before mint, so in the data a mint_all entry must come before a mint
        // entry for both to be read.
        IntCfgItem$Porxy mint_all;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint_all".hashCode()) {
                mint_all = new IntCfgItem$Porxy();
                mint_all.read(buffer);
                this.mint_all = mint_all;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // Worked example: "mint".hashCode() is 109*31^3 + 105*31^2 + 110*31 + 116 = 3351650, which
        // is 0x00332462. A mint entry in a big-endian buffer therefore starts with the bytes 00 33
        // 24 62.
        IntCfgItem$Porxy mint;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint".hashCode()) {
                mint = new IntCfgItem$Porxy();
                mint.read(buffer);
                this.mint = mint;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint_plug;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint_plug".hashCode()) {
                mint_plug = new IntCfgItem$Porxy();
                mint_plug.read(buffer);
                this.mint_plug = mint_plug;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy mint_position;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "mint_position".hashCode()) {
                mint_position = new IntCfgItem$Porxy();
                mint_position.read(buffer);
                this.mint_position = mint_position;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy headlinePerformance;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "headlinePerformance".hashCode()) {
                headlinePerformance = new IntCfgItem$Porxy();
                headlinePerformance.read(buffer);
                this.headlinePerformance = headlinePerformance;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy tie_hotlist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "tie_hotlist".hashCode()) {
                tie_hotlist = new StringCfgItem$Porxy();
                tie_hotlist.read(buffer);
                this.tie_hotlist = tie_hotlist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        CommentTagItem$Porxy post_tag;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "post_tag".hashCode()) {
                post_tag = new CommentTagItem$Porxy();
                post_tag.read(buffer);
                this.post_tag = post_tag;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }

    /**
     * Reads up to ten optional items in this order: m3u8Prior, nePlayer, playerBufferMs,
     * videoDomainRules, hlsDomainRules, videolist, videoplay, segment_enable, dingyuepush,
     * video_listplay. Present items must appear in the data in this order.
     */
    private void readSplit_5(ByteBuffer buffer, byte[] identifyBuffer) {
        IntCfgItem$Porxy m3u8Prior;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "m3u8Prior".hashCode()) {
                m3u8Prior = new IntCfgItem$Porxy();
                m3u8Prior.read(buffer);
                this.m3u8Prior = m3u8Prior;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy nePlayer;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "nePlayer".hashCode()) {
                nePlayer = new IntCfgItem$Porxy();
                nePlayer.read(buffer);
                this.nePlayer = nePlayer;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy playerBufferMs;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "playerBufferMs".hashCode()) {
                playerBufferMs = new IntCfgItem$Porxy();
                playerBufferMs.read(buffer);
                this.playerBufferMs = playerBufferMs;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // videoDomainRules is read as a VideoDomainCfgItem$Porxy, while hlsDomainRules just below
        // is a StringCfgItem$Porxy. Changing either type changes how many bytes its read() takes
        // and shifts every later identifier.
        VideoDomainCfgItem$Porxy videoDomainRules;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "videoDomainRules".hashCode()) {
                videoDomainRules = new VideoDomainCfgItem$Porxy();
                videoDomainRules.read(buffer);
                this.videoDomainRules = videoDomainRules;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy hlsDomainRules;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "hlsDomainRules".hashCode()) {
                hlsDomainRules = new StringCfgItem$Porxy();
                hlsDomainRules.read(buffer);
                this.hlsDomainRules = hlsDomainRules;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy videolist;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "videolist".hashCode()) {
                videolist = new StringCfgItem$Porxy();
                videolist.read(buffer);
                this.videolist = videolist;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        StringCfgItem$Porxy videoplay;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "videoplay".hashCode()) {
                videoplay = new StringCfgItem$Porxy();
                videoplay.read(buffer);
                this.videoplay = videoplay;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy segment_enable;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "segment_enable".hashCode()) {
                segment_enable = new IntCfgItem$Porxy();
                segment_enable.read(buffer);
                this.segment_enable = segment_enable;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy dingyuepush;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "dingyuepush".hashCode()) {
                dingyuepush = new IntCfgItem$Porxy();
                dingyuepush.read(buffer);
                this.dingyuepush = dingyuepush;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy video_listplay;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "video_listplay".hashCode()) {
                video_listplay = new IntCfgItem$Porxy();
                video_listplay.read(buffer);
                this.video_listplay = video_listplay;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }

    /**
     * Reads up to ten optional items in this order: interval_clientstart, ucx_ad,
     * time_backadrefresh, backrefresh_clickisnot, list_refreshsolution, time_colswitch,
     * feedback_ext, galaxy_upload_interval, galaxy_high_priority_interval,
     * galaxy_default_priority_interval. Present items must appear in the data in this order.
     */
    private void readSplit_8(ByteBuffer buffer, byte[] identifyBuffer) {
        IntCfgItem$Porxy interval_clientstart;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "interval_clientstart".hashCode()) {
                interval_clientstart = new IntCfgItem$Porxy();
                interval_clientstart.read(buffer);
                this.interval_clientstart = interval_clientstart;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        UcxAdCfgItem$Porxy ucx_ad;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "ucx_ad".hashCode()) {
                ucx_ad = new UcxAdCfgItem$Porxy();
                ucx_ad.read(buffer);
                this.ucx_ad = ucx_ad;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy time_backadrefresh;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "time_backadrefresh".hashCode()) {
                time_backadrefresh = new IntCfgItem$Porxy();
                time_backadrefresh.read(buffer);
                this.time_backadrefresh = time_backadrefresh;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy backrefresh_clickisnot;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "backrefresh_clickisnot".hashCode()) {
                backrefresh_clickisnot = new IntCfgItem$Porxy();
                backrefresh_clickisnot.read(buffer);
                this.backrefresh_clickisnot = backrefresh_clickisnot;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // list_refreshsolution is a StringCfgItem$Porxy, unlike its Int neighbours. The data
        // written under this identifier must be in the string item's layout, or read() consumes
        // the wrong span.
        StringCfgItem$Porxy list_refreshsolution;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "list_refreshsolution".hashCode()) {
                list_refreshsolution = new StringCfgItem$Porxy();
                list_refreshsolution.read(buffer);
                this.list_refreshsolution = list_refreshsolution;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy time_colswitch;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "time_colswitch".hashCode()) {
                time_colswitch = new IntCfgItem$Porxy();
                time_colswitch.read(buffer);
                this.time_colswitch = time_colswitch;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // If read() of this FeedBackCfgItem$Porxy throws, the three galaxy intervals after it all
        // see feedback_ext's identifier, miss, and keep their earlier values.
        FeedBackCfgItem$Porxy feedback_ext;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "feedback_ext".hashCode()) {
                feedback_ext = new FeedBackCfgItem$Porxy();
                feedback_ext.read(buffer);
                this.feedback_ext = feedback_ext;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        // The three galaxy_* intervals are separate items with separate identifiers. Any subset
        // may be present, but the ones present must stay in upload, high, default order.
        IntCfgItem$Porxy galaxy_upload_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "galaxy_upload_interval".hashCode()) {
                galaxy_upload_interval = new IntCfgItem$Porxy();
                galaxy_upload_interval.read(buffer);
                this.galaxy_upload_interval = galaxy_upload_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy galaxy_high_priority_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "galaxy_high_priority_interval".hashCode()) {
                galaxy_high_priority_interval = new IntCfgItem$Porxy();
                galaxy_high_priority_interval.read(buffer);
                this.galaxy_high_priority_interval = galaxy_high_priority_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        IntCfgItem$Porxy galaxy_default_priority_interval;
        buffer.mark();
        try {
            int identify = buffer.getInt();
            if (identify == "galaxy_default_priority_interval".hashCode()) {
                galaxy_default_priority_interval = new IntCfgItem$Porxy();
                galaxy_default_priority_interval.read(buffer);
                this.galaxy_default_priority_interval = galaxy_default_priority_interval;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }

    }

}
