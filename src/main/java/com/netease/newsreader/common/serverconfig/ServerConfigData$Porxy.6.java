package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FloatRefreshCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FreeFlowCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HostOptimizeCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ListHeadlinePromptCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TabSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.YuedujiaRefreshDocumentItem$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Adds a binary form to ServerConfigData. Each entry is a 4-byte tag, the String.hashCode of the
 * field name, followed by the item's own payload. String.hashCode is fixed by the Java spec, so
 * tags stay the same across runtimes. Renaming a field changes its tag, and stored entries under
 * the old name are no longer matched. Two names with equal hashCode would read each other's
 * entries.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {
	/**
	 * Each field holds its own $Porxy item, which reads and writes its payload. A null field means
	 * no entry was read for it, and writeSplit_20 writes nothing for null fields.
	 */
	private StringCfgItem$Porxy galaxy_url;
	private IntCfgItem$Porxy galaxy_immediately_sender_type;
	private IntCfgItem$Porxy forbidPicCacheOptimize;
	private StringCfgItem$Porxy Push_RRSize;
	private StringCfgItem$Porxy video_columnPlay;
	private IntCfgItem$Porxy insightEnable;
	private IntCfgItem$Porxy news_page_gesture_protocol;
	private IntCfgItem$Porxy docpage_screenshot;
	private IntCfgItem$Porxy city_stickvisual;
	private BooleanCfgItem$Porxy support_html_str;
	private BooleanCfgItem$Porxy close_okhttp_download;
	private IntCfgItem$Porxy time_noticheck;
	private IntCfgItem$Porxy time_autorefresh;
	private StringCfgItem$Porxy yuedujia_tie_sync;
	private IntCfgItem$Porxy time_adexposure;
	private StringCfgItem$Porxy video_wifi_autoContinue;
    private IntCfgItem$Porxy hook_receiver;
	private TieEmojiItem$Porxy tie_emoji;
	private StringCfgItem$Porxy pusharticle;
	private FreeFlowCfgItem$Porxy ucx_freeflowcard;
	private IntCfgItem$Porxy time_resetui;
	private IntCfgItem$Porxy newUser_gift;
	private IntCfgItem$Porxy commentSupportAdEnable;
	private IntCfgItem$Porxy docpage_related;
	private IntCfgItem$Porxy list_fontsize;
	private IntCfgItem$Porxy closeFirebaseNDK;
	private BooleanCfgItem$Porxy notifyItemInsertDisable;
    private ListHeadlinePromptCfgItem$Porxy list_headlineprompt;
	private TabSettingCfgItem$Porxy tab_setting;
	private HostOptimizeCfgItem$Porxy host_optimize;
	private BooleanCfgItem$Porxy glideDownloadFloatAdDisable;
	private ExitRecommendCfgItem$Porxy exitRecommendCfgItem;
	private InvokeAppCfgItem$Porxy invokeAppCfgItem;
	private FloatRefreshCfgItem$Porxy float_refresh;
	private IntCfgItem$Porxy commentHotRankEnable;
	private YuedujiaRefreshDocumentItem$Porxy yuedujia_refreshdocument;
	private StringCfgItem$Porxy yuedujia_card;
	private BooleanCfgItem$Porxy share_articlecard;
	private IntCfgItem$Porxy tie_bind_cert;

	// Each entry is tagged with the hash of its field name; on a mismatch or a read error the buffer is rewound.
	private void readSplit_7(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		// The casts to Buffer make mark() and reset() bind to the Buffer methods. On Java 9 and
		// later ByteBuffer overrides them with a ByteBuffer return type, and code compiled against
		// that fails with NoSuchMethodError on older runtimes such as Android's.
		try {
			// Each block checks only the tag at the current position, so the buffer must hold
			// entries in the same order as these blocks. If two entries are swapped, the one whose
			// block has already run is never read. Its tag then stays in front of every later
			// block in this method, so none of them match either.
			if (buffer.getInt() == "video_columnPlay".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				// The field is assigned only after read() returns, so a payload that throws leaves
				// the previous value (null if none was ever set) in place.
				this.video_columnPlay = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			// Reset returns to the mark taken before the tag, so a half-read payload is rewound as
			// a whole. The position is left on the failing entry's tag, which the later blocks
			// here do not match.
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "news_page_gesture_protocol".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.news_page_gesture_protocol = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "docpage_screenshot".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.docpage_screenshot = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "tie_emoji".hashCode()) {
				TieEmojiItem$Porxy item = new TieEmojiItem$Porxy();
				item.read(buffer);
				this.tie_emoji = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "pusharticle".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.pusharticle = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "newUser_gift".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.newUser_gift = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "forbidPicCacheOptimize".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.forbidPicCacheOptimize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "tie_bind_cert".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.tie_bind_cert = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "time_autorefresh".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_autorefresh = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "time_resetui".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_resetui = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}

	/**
	 * Same tag-and-rewind scheme as readSplit_7, for a different run of fields in a fixed order.
	 * Fewer than 4 bytes left makes getInt throw; the catch absorbs that and rewinds, so reading
	 * at the end of the buffer leaves the remaining fields unset.
	 */
	private void readSplit_9(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "galaxy_immediately_sender_type".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.galaxy_immediately_sender_type = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "galaxy_url".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.galaxy_url = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "ucx_freeflowcard".hashCode()) {
				FreeFlowCfgItem$Porxy item = new FreeFlowCfgItem$Porxy();
				item.read(buffer);
				this.ucx_freeflowcard = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "Push_RRSize".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.Push_RRSize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "insightEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.insightEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			// A composite item reads its whole payload before the field is replaced, so a partial
			// tab_setting is never stored.
			if (buffer.getInt() == "tab_setting".hashCode()) {
				TabSettingCfgItem$Porxy item = new TabSettingCfgItem$Porxy();
				item.read(buffer);
				this.tab_setting = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "float_refresh".hashCode()) {
				FloatRefreshCfgItem$Porxy item = new FloatRefreshCfgItem$Porxy();
				item.read(buffer);
				this.float_refresh = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "list_headlineprompt".hashCode()) {
				ListHeadlinePromptCfgItem$Porxy item = new ListHeadlinePromptCfgItem$Porxy();
				item.read(buffer);
				this.list_headlineprompt = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "time_noticheck".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.time_noticheck = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "list_fontsize".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.list_fontsize = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}

	/**
	 * Only non-null items are written, each as its tag followed by its payload. A skipped field
	 * simply has no entry, and the matching read block leaves that field as it is. A written entry
	 * costs 4 bytes for the tag plus whatever the item's write() emits.
	 */
	private void writeSplit_20(ExpandableBuffer buffer) {
		if (time_adexposure != null) {
			// putInt writes the tag as 4 bytes, which getInt reads back in the read blocks. The
			// same field name must be used on both sides, or the entry is never matched.
			buffer.putInt("time_adexposure".hashCode());
			time_adexposure.write(buffer);
		}
		if (support_html_str != null) {
			buffer.putInt("support_html_str".hashCode());
			support_html_str.write(buffer);
		}
		if (video_wifi_autoContinue != null) {
			buffer.putInt("video_wifi_autoContinue".hashCode());
			video_wifi_autoContinue.write(buffer);
		}
		if (share_articlecard != null) {
			buffer.putInt("share_articlecard".hashCode());
			share_articlecard.write(buffer);
		}
		if (hook_receiver != null) {
			buffer.putInt("hook_receiver".hashCode());
			hook_receiver.write(buffer);
		}
		if (city_stickvisual != null) {
			buffer.putInt("city_stickvisual".hashCode());
			city_stickvisual.write(buffer);
		}
		if (close_okhttp_download != null) {
			buffer.putInt("close_okhttp_download".hashCode());
			close_okhttp_download.write(buffer);
		}
		if (host_optimize != null) {
			buffer.putInt("host_optimize".hashCode());
			host_optimize.write(buffer);
		}
		if (closeFirebaseNDK != null) {
			buffer.putInt("closeFirebaseNDK".hashCode());
			closeFirebaseNDK.write(buffer);
		}
	}

	/**
	 * Same scheme again. An entry whose payload fails to read leaves its own field unset and stops
	 * the rest of this method from matching, since the position stays on that entry's tag.
	 */
	private void readSplit_11(ByteBuffer buffer, byte[] idMap) {
		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "yuedujia_card".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.yuedujia_card = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "yuedujia_refreshdocument".hashCode()) {
				YuedujiaRefreshDocumentItem$Porxy item = new YuedujiaRefreshDocumentItem$Porxy();
				item.read(buffer);
				this.yuedujia_refreshdocument = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "yuedujia_tie_sync".hashCode()) {
				StringCfgItem$Porxy item = new StringCfgItem$Porxy();
				item.read(buffer);
				this.yuedujia_tie_sync = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "invokeAppCfgItem".hashCode()) {
				InvokeAppCfgItem$Porxy item = new InvokeAppCfgItem$Porxy();
				item.read(buffer);
				this.invokeAppCfgItem = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "docpage_related".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.docpage_related = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "exitRecommendCfgItem".hashCode()) {
				ExitRecommendCfgItem$Porxy item = new ExitRecommendCfgItem$Porxy();
				item.read(buffer);
				this.exitRecommendCfgItem = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "notifyItemInsertDisable".hashCode()) {
				BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
				item.read(buffer);
				this.notifyItemInsertDisable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "glideDownloadFloatAdDisable".hashCode()) {
				BooleanCfgItem$Porxy item = new BooleanCfgItem$Porxy();
				item.read(buffer);
				this.glideDownloadFloatAdDisable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "commentSupportAdEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.commentSupportAdEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

		((Buffer) buffer).mark();
		try {
			if (buffer.getInt() == "commentHotRankEnable".hashCode()) {
				IntCfgItem$Porxy item = new IntCfgItem$Porxy();
				item.read(buffer);
				this.commentHotRankEnable = item;
			} else {
				((Buffer) buffer).reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			((Buffer) buffer).reset();
		}

	}

}
