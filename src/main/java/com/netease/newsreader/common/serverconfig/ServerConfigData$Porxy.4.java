package com.netease.newsreader.common.serverconfig;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.RightEntranceItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SkinSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabPopBubbleCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem$Porxy;
import com.netease.newsreader.support.serializer.BufferSerializable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Holds each server config item as its Porxy type and fills them from a ByteBuffer, one readSplit
 * method per group of entries. A field whose entry is absent or fails to read is never assigned,
 * so it keeps its earlier value, or null if nothing was ever read.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements BufferSerializable
{
    /**
     * Field names double as tags in the buffer. Renaming a field changes its String.hashCode, and
     * buffers written before the rename will no longer match it.
     */
    private SkinSettingCfgItem$Porxy skinSetting_v2;
    
    private TabPopBubbleCfgItem$Porxy tab_pop_tips;
    
    private IntCfgItem$Porxy push_backlist;
    
    private RightEntranceItem$Porxy rightEntrance;
    
    private StringCfgItem$Porxy shareOrder;
    
    private StringCfgItem$Porxy closeFreeFlowJS;
    
    private IntCfgItem$Porxy video_listautoplay;
    
    private IntCfgItem$Porxy video_autoplaycountdown;
    
    private IntCfgItem$Porxy activity_init_limited;
    
    private IntCfgItem$Porxy videoAutoDefinition;
    
    private VideoDefinitionCfgItem$Porxy videoDefinitionConfig;
    
    private IntCfgItem$Porxy shortVideoAutoDefinition;
    
    private IntCfgItem$Porxy shortVideoAutoPlayNext;
    
    private IntCfgItem$Porxy cellularNetworkVideoPrefetch;
    
    private StringCfgItem$Porxy sdk_toggle;
    
    private IntCfgItem$Porxy listHotCommentThreshold;
    
    private IntCfgItem$Porxy fixed_resize_width;
    
    private IntCfgItem$Porxy videoQualityShd;
    
    private IntCfgItem$Porxy video_cache;
    
    private IntCfgItem$Porxy resize_img;
    
    private StringCfgItem$Porxy float_ads;
    
    private IntCfgItem$Porxy tie_pao;
    
    private IntCfgItem$Porxy tie_jump;
    
    private IntCfgItem$Porxy hookVolleyOOM;
    
    private PlayerConfigCfgItem$Porxy playerConfig;
    
    private IntCfgItem$Porxy playerLoadBufferAdaptive;
    
    private IntCfgItem$Porxy playerReportAdPerformance;
    
    private TabAdCfgItem$Porxy tab_ads;
    
    private VideoConfigCfgItem$Porxy videoConfig;
    
    private IntCfgItem$Porxy video_related;
    
    private IntCfgItem$Porxy forbiddenSlideInnerScroll;
    
    private IntCfgItem$Porxy max_log_file_count;
    
    private StringCfgItem$Porxy docpage_related_tie;
    
    private StringCfgItem$Porxy docpage_fold;
    
    private IntCfgItem$Porxy liveStudio;
    
    private IntCfgItem$Porxy openFinalizerWatchdogDaemon;
    
    private StringCfgItem$Porxy docpage_yanxuan_card;
    
    private IntCfgItem$Porxy isHookToastException4N;
    
    private IntCfgItem$Porxy disableXposedHook;
    
    private IntCfgItem$Porxy videoSecurityLink;
    
    // Each entry starts with the hash of its field name; on a mismatch or a read error
    // the buffer is rewound to the mark so the next entry can be tried.
    private void readSplit_14(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        // The casts to Buffer bind mark and reset to Buffer's own methods. Since Java 9,
        // ByteBuffer overrides them with covariant return types, and calls compiled against those
        // overrides fail on older runtimes. If fewer than 4 bytes remain, getInt throws
        // BufferUnderflowException, which lands in the catch and leaves the position at the mark.
        try {
            // Reading the 4-byte tag advances the position, for example from 100 to 104. A
            // mismatch resets it to 100, so the next step reads the same tag again. Each entry is
            // matched only at its own step, so the writer must emit entries in exactly this order,
            // which differs from the field declaration order.
            if (byteBuffer.getInt() == "skinSetting_v2".hashCode()) {
                SkinSettingCfgItem$Porxy porxy = new SkinSettingCfgItem$Porxy();
                // No length prefix is read here, so the next tag is found only where the item's
                // read leaves the position. An item that consumes too many or too few bytes
                // misaligns every later tag.
                porxy.read(byteBuffer);
                // Assigned only after read returns, so a read that throws never leaves a
                // half-filled item in this field.
                skinSetting_v2 = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            // Catching Throwable means even an Error is only printed, and the caller gets no
            // signal. The reset puts the position back before this entry's tag. Every later step
            // in this method then sees that same tag and skips, so the remaining entries here stay
            // unread.
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Tags are compared only as 32-bit hashes, so the names within one method need
            // distinct hashes. A collision would hand one item's payload to another item's reader.
            if (byteBuffer.getInt() == "tab_pop_tips".hashCode()) {
                TabPopBubbleCfgItem$Porxy porxy = new TabPopBubbleCfgItem$Porxy();
                porxy.read(byteBuffer);
                tab_pop_tips = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // push_backlist is matched by the hash of exactly this spelling. Correcting the name
            // would stop it matching existing buffers.
            if (byteBuffer.getInt() == "push_backlist".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                push_backlist = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // This entry comes before shareOrder and the other string items even though its field
            // is declared later. The read order here is the only order a writer can use.
            if (byteBuffer.getInt() == "video_autoplaycountdown".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_autoplaycountdown = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "shareOrder".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                shareOrder = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "closeFreeFlowJS".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                closeFreeFlowJS = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "rightEntrance".hashCode()) {
                RightEntranceItem$Porxy porxy = new RightEntranceItem$Porxy();
                porxy.read(byteBuffer);
                rightEntrance = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_listautoplay".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_listautoplay = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "activity_init_limited".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                activity_init_limited = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Last entry of this group. A tag that matched no step here is left unconsumed for
            // whatever reads the buffer next.
            if (byteBuffer.getInt() == "tab_ads".hashCode()) {
                TabAdCfgItem$Porxy porxy = new TabAdCfgItem$Porxy();
                porxy.read(byteBuffer);
                tab_ads = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }
    
    /**
     * Reads the video playback group in fixed order, from videoAutoDefinition to liveStudio. The
     * same mark, tag and reset rules apply as in readSplit_14: skipped entries consume no bytes,
     * and a failed entry blocks the rest of this group.
     */
    private void readSplit_4(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            // An absent entry costs nothing. The mismatch resets the position, and the following
            // step compares the same 4 bytes against its own name.
            if (byteBuffer.getInt() == "videoAutoDefinition".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoAutoDefinition = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "videoDefinitionConfig".hashCode()) {
                VideoDefinitionCfgItem$Porxy porxy = new VideoDefinitionCfgItem$Porxy();
                // VideoDefinitionCfgItem reads its own payload layout. Its size decides where the
                // shortVideoAutoDefinition tag must start.
                porxy.read(byteBuffer);
                videoDefinitionConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "shortVideoAutoDefinition".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                shortVideoAutoDefinition = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "shortVideoAutoPlayNext".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                shortVideoAutoPlayNext = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "cellularNetworkVideoPrefetch".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                cellularNetworkVideoPrefetch = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "videoQualityShd".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoQualityShd = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_cache".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_cache = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "fixed_resize_width".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                fixed_resize_width = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "video_related".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                video_related = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Last step of this group. Whatever tag is at the position after this point is left
            // unread for the caller's next read.
            if (byteBuffer.getInt() == "liveStudio".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                liveStudio = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
    }
    
    /**
     * Reads the group from sdk_toggle to disableXposedHook in fixed order. A writer that reorders
     * entries here leaves every entry that comes out of sequence unread.
     */
    private void readSplit_17(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            // sdk_toggle is read as a string item. The tag only selects the reader, so the payload
            // must match StringCfgItem's layout or the following tags misalign.
            if (byteBuffer.getInt() == "sdk_toggle".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                sdk_toggle = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "listHotCommentThreshold".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                listHotCommentThreshold = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_related_tie".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_related_tie = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_fold".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_fold = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "docpage_yanxuan_card".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                docpage_yanxuan_card = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "forbiddenSlideInnerScroll".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                forbiddenSlideInnerScroll = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // max_log_file_count is read as an int item, using the same tag rule as the other
            // entries.
            if (byteBuffer.getInt() == "max_log_file_count".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                max_log_file_count = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "openFinalizerWatchdogDaemon".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                openFinalizerWatchdogDaemon = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // The name, including its trailing 4N, is hashed as written. Any change to the
            // spelling changes the tag.
            if (byteBuffer.getInt() == "isHookToastException4N".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                isHookToastException4N = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "disableXposedHook".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                disableXposedHook = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }
    
    /**
     * Reads the group from resize_img to videoSecurityLink in fixed order. Items of different
     * types are interleaved, so each entry's payload length depends on the reader chosen by its
     * tag.
     */
    private void readSplit_3(ByteBuffer byteBuffer, byte[] bytes) {
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "resize_img".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                resize_img = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // float_ads sits between two int items. A string payload that reads short or long
            // shifts the tie_pao tag off its expected position.
            if (byteBuffer.getInt() == "float_ads".hashCode()) {
                StringCfgItem$Porxy porxy = new StringCfgItem$Porxy();
                porxy.read(byteBuffer);
                float_ads = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "tie_pao".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                tie_pao = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "tie_jump".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                tie_jump = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "hookVolleyOOM".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                hookVolleyOOM = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // PlayerConfigCfgItem parses its own payload. If it throws, the position returns
            // before this tag, and the three entries that follow in this method are not read.
            if (byteBuffer.getInt() == "playerConfig".hashCode()) {
                PlayerConfigCfgItem$Porxy porxy = new PlayerConfigCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "playerLoadBufferAdaptive".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerLoadBufferAdaptive = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            if (byteBuffer.getInt() == "playerReportAdPerformance".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                playerReportAdPerformance = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // videoConfig and videoDefinitionConfig have distinct names and therefore distinct
            // tags. Each can only be matched within its own method, so moving an entry between
            // methods requires the writer to move it too.
            if (byteBuffer.getInt() == "videoConfig".hashCode()) {
                VideoConfigCfgItem$Porxy porxy = new VideoConfigCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoConfig = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        ((Buffer) byteBuffer).mark();
        try {
            // Final entry of this method. On success, the position rests after the
            // videoSecurityLink payload. On a mismatch or failure, it rests at this entry's tag.
            if (byteBuffer.getInt() == "videoSecurityLink".hashCode()) {
                IntCfgItem$Porxy porxy = new IntCfgItem$Porxy();
                porxy.read(byteBuffer);
                videoSecurityLink = porxy;
            }
            else {
                ((Buffer) byteBuffer).reset();
            }
        }
        catch (Throwable th) {
            th.printStackTrace();
            ((Buffer) byteBuffer).reset();
        }
        
    }
}
