package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ActivitiesSettingCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PromoCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.SearchBoxAdCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.ShareDialogCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;

// Each readSplit method reads config items from the buffer in a fixed order; an item is read only
// when the next int matches its name hash, otherwise the buffer position is restored.
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

	/**
	 * Fields stay null until their item is found in the buffer. A later read replaces a value only
	 * when that item is present and reads without throwing.
	 */
	private StringCfgItem$Porxy shiled;
	private StringCfgItem$Porxy startpage;
	private StringCfgItem$Porxy sentryserver;
	private StringCfgItem$Porxy docpage_v2;

	private StringCfgItem$Porxy docpage_purchaseDetail;

	private HttpDNSCfgItem$Porxy httpdnsserver;

	private HttpDNSCfgItem$Porxy httpdnsserver2;

	private NAHttpDNSCfgItem$Porxy nahttpdnsserver;

	private BooleanCfgItem$Porxy font;
	private IntCfgItem$Porxy httpsserver;
	private IntCfgItem$Porxy old_video_list_enable;

	private IntCfgItem$Porxy webview_forbid_preload;
	private IntCfgItem$Porxy gif_resize;
	private IntCfgItem$Porxy resize_usehttp;
	private IntCfgItem$Porxy resize_https_img;

	private IntCfgItem$Porxy hongbao;

	private IntCfgItem$Porxy new_galaxy_switch;

	private IntCfgItem$Porxy hongbaoguide;

	private IntCfgItem$Porxy video_unlike;

	private IntCfgItem$Porxy popup_citychange;

	private StringCfgItem$Porxy wallet_text;

	private IntCfgItem$Porxy login_bindMobileNum;

	private IntCfgItem$Porxy festival_eggshell;

	private IntCfgItem$Porxy foribidHotWordDelete;

	private SearchBoxAdCfgItem$Porxy search_box_ads;

	private StringCfgItem$Porxy liveFlvTrigger;

	private IntCfgItem$Porxy useOldLoadJs;

	private IntCfgItem$Porxy changeAsset;

	private ActivitiesSettingCfgItem$Porxy pc_activity;

	private ShareDialogCfgItem$Porxy share_config;
	private DefaultFontCfgItem$Porxy default_font;

	private DefaultSpecialFontCfgItem$Porxy docpage_songfont;
	private TemplateCfgItem$Porxy template;

	private DocPagerTemplateCfgItem$Porxy docpage_template;

	private DocPagerTemplateCfgItem$Porxy wenba_template;
	private CharityCfgItem$Porxy charity;
	private PromoCfgItem$Porxy promo;
	private PopupCfgItem$Porxy popup;
	private IntCfgItem$Porxy skip_fabric_crash_handler;

	private CollectCardCfgItem$Porxy collectCard;

	/**
	 * Each block is tried once, in this order, so the data must hold these items in the same
	 * order. An item that comes after a later one in the data is never matched, because its block
	 * has already been passed.
	 */
	private void readSplit_1(ByteBuffer b, byte[] data) {
		// Each block sets its own mark, so a reset only undoes this block's reads and never
		// earlier items.
		b.mark();
		try {
			// getInt takes 4 bytes in the buffer's current byte order. It throws
			// BufferUnderflowException when fewer than 4 remain, as at the end of the data; that
			// lands in the catch, and the position is rewound.
			int namehash = b.getInt();
			// Only the 32-bit String.hashCode of the name is compared; the Java spec fixes that
			// value, so the writer's int matches on any JVM. The names tried in one sequence must
			// hash differently, or one item would be read as another.
			if (namehash == "shiled".hashCode()) {
				// The item is built in a local and stored in the field only after read returns. A
				// read that throws leaves the field as it was (null if never read) rather than
				// half filled.
				StringCfgItem$Porxy shiled = new StringCfgItem$Porxy();
				shiled.read(b);
				this.shiled = shiled;
			} else {
				// Rewinding on a mismatch leaves the hash for the next block. With the mark at
				// position 10, getInt moves to 14 and reset returns to 10, so an absent item
				// consumes nothing.
				b.reset();
			}
		} catch (Throwable t) {
			// Catching Throwable keeps one bad item from stopping the rest. The reset goes back to
			// the mark set before the name hash, not past the item. Bytes the failed read had not
			// consumed stay where they are, and the next block reads this same hash again and
			// compares it with its own name.
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "wallet_text".hashCode()) {
				StringCfgItem$Porxy wallet_text = new StringCfgItem$Porxy();
				wallet_text.read(b);
				this.wallet_text = wallet_text;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "gif_resize".hashCode()) {
				IntCfgItem$Porxy gif_resize = new IntCfgItem$Porxy();
				gif_resize.read(b);
				this.gif_resize = gif_resize;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "webview_forbid_preload".hashCode()) {
				IntCfgItem$Porxy webview_forbid_preload = new IntCfgItem$Porxy();
				webview_forbid_preload.read(b);
				this.webview_forbid_preload = webview_forbid_preload;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "httpsserver".hashCode()) {
				IntCfgItem$Porxy httpsserver = new IntCfgItem$Porxy();
				httpsserver.read(b);
				this.httpsserver = httpsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "httpdnsserver".hashCode()) {
				HttpDNSCfgItem$Porxy httpdnsserver = new HttpDNSCfgItem$Porxy();
				httpdnsserver.read(b);
				this.httpdnsserver = httpdnsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// httpdnsserver2 has its own name hash, separate from httpdnsserver. Both may be
			// present, each consumed by its own block into the same item type.
			if (namehash == "httpdnsserver2".hashCode()) {
				HttpDNSCfgItem$Porxy httpdnsserver2 = new HttpDNSCfgItem$Porxy();
				httpdnsserver2.read(b);
				this.httpdnsserver2 = httpdnsserver2;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "nahttpdnsserver".hashCode()) {
				NAHttpDNSCfgItem$Porxy nahttpdnsserver = new NAHttpDNSCfgItem$Porxy();
				nahttpdnsserver.read(b);
				this.nahttpdnsserver = nahttpdnsserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "sentryserver".hashCode()) {
				StringCfgItem$Porxy sentryserver = new StringCfgItem$Porxy();
				sentryserver.read(b);
				this.sentryserver = sentryserver;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "startpage".hashCode()) {
				StringCfgItem$Porxy startpage = new StringCfgItem$Porxy();
				startpage.read(b);
				this.startpage = startpage;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}

	/**
	 * Same pattern as readSplit_1: login, font, doc page and resize items, in this fixed order.
	 */
	private void readSplit_2(ByteBuffer b, byte[] data) {
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "login_bindMobileNum".hashCode()) {
				IntCfgItem$Porxy login_bindMobileNum = new IntCfgItem$Porxy();
				login_bindMobileNum.read(b);
				this.login_bindMobileNum = login_bindMobileNum;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "liveFlvTrigger".hashCode()) {
				StringCfgItem$Porxy liveFlvTrigger = new StringCfgItem$Porxy();
				liveFlvTrigger.read(b);
				this.liveFlvTrigger = liveFlvTrigger;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "festival_eggshell".hashCode()) {
				IntCfgItem$Porxy festival_eggshell = new IntCfgItem$Porxy();
				festival_eggshell.read(b);
				this.festival_eggshell = festival_eggshell;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "default_font".hashCode()) {
				// The item's read method decides how many bytes follow the hash. If it stops early
				// or overruns, the next block reads the wrong bytes as a hash, finds no match and
				// rewinds.
				DefaultFontCfgItem$Porxy default_font = new DefaultFontCfgItem$Porxy();
				default_font.read(b);
				this.default_font = default_font;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_songfont".hashCode()) {
				DefaultSpecialFontCfgItem$Porxy docpage_songfont = new DefaultSpecialFontCfgItem$Porxy();
				docpage_songfont.read(b);
				this.docpage_songfont = docpage_songfont;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_v2".hashCode()) {
				StringCfgItem$Porxy docpage_v2 = new StringCfgItem$Porxy();
				docpage_v2.read(b);
				this.docpage_v2 = docpage_v2;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			// docpage_template and wenba_template share DocPagerTemplateCfgItem$Porxy. Only the
			// name hash decides which field the bytes go to.
			if (namehash == "docpage_template".hashCode()) {
				DocPagerTemplateCfgItem$Porxy docpage_template = new DocPagerTemplateCfgItem$Porxy();
				docpage_template.read(b);
				this.docpage_template = docpage_template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "wenba_template".hashCode()) {
				DocPagerTemplateCfgItem$Porxy wenba_template = new DocPagerTemplateCfgItem$Porxy();
				wenba_template.read(b);
				this.wenba_template = wenba_template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "resize_usehttp".hashCode()) {
				IntCfgItem$Porxy resize_usehttp = new IntCfgItem$Porxy();
				resize_usehttp.read(b);
				this.resize_usehttp = resize_usehttp;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "resize_https_img".hashCode()) {
				IntCfgItem$Porxy resize_https_img = new IntCfgItem$Porxy();
				resize_https_img.read(b);
				this.resize_https_img = resize_https_img;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}

	/**
	 * Same pattern: hongbao through charity, in this fixed order. Any item not in the data leaves
	 * its field unchanged.
	 */
	private void readSplit_0(ByteBuffer b, byte[] data) {
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "hongbao".hashCode()) {
				IntCfgItem$Porxy hongbao = new IntCfgItem$Porxy();
				hongbao.read(b);
				this.hongbao = hongbao;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "new_galaxy_switch".hashCode()) {
				IntCfgItem$Porxy new_galaxy_switch = new IntCfgItem$Porxy();
				new_galaxy_switch.read(b);
				this.new_galaxy_switch = new_galaxy_switch;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "hongbaoguide".hashCode()) {
				IntCfgItem$Porxy hongbaoguide = new IntCfgItem$Porxy();
				hongbaoguide.read(b);
				this.hongbaoguide = hongbaoguide;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "video_unlike".hashCode()) {
				IntCfgItem$Porxy video_unlike = new IntCfgItem$Porxy();
				video_unlike.read(b);
				this.video_unlike = video_unlike;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "collectCard".hashCode()) {
				CollectCardCfgItem$Porxy collectCard = new CollectCardCfgItem$Porxy();
				collectCard.read(b);
				this.collectCard = collectCard;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "popup".hashCode()) {
				PopupCfgItem$Porxy popup = new PopupCfgItem$Porxy();
				popup.read(b);
				this.popup = popup;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "template".hashCode()) {
				TemplateCfgItem$Porxy template = new TemplateCfgItem$Porxy();
				template.read(b);
				this.template = template;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			// font is the only boolean item; its value bytes are read by BooleanCfgItem$Porxy, not
			// as an int.
			if (namehash == "font".hashCode()) {
				BooleanCfgItem$Porxy font = new BooleanCfgItem$Porxy();
				font.read(b);
				this.font = font;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "promo".hashCode()) {
				PromoCfgItem$Porxy promo = new PromoCfgItem$Porxy();
				promo.read(b);
				this.promo = promo;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "charity".hashCode()) {
				CharityCfgItem$Porxy charity = new CharityCfgItem$Porxy();
				charity.read(b);
				this.charity = charity;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}

	/**
	 * Same pattern: the remaining flags and custom items, ending with skip_fabric_crash_handler.
	 */
	private void readSplit_15(ByteBuffer b, byte[] data) {
		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "old_video_list_enable".hashCode()) {
				IntCfgItem$Porxy old_video_list_enable = new IntCfgItem$Porxy();
				old_video_list_enable.read(b);
				this.old_video_list_enable = old_video_list_enable;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "popup_citychange".hashCode()) {
				IntCfgItem$Porxy popup_citychange = new IntCfgItem$Porxy();
				popup_citychange.read(b);
				this.popup_citychange = popup_citychange;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "search_box_ads".hashCode()) {
				SearchBoxAdCfgItem$Porxy search_box_ads = new SearchBoxAdCfgItem$Porxy();
				search_box_ads.read(b);
				this.search_box_ads = search_box_ads;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "foribidHotWordDelete".hashCode()) {
				IntCfgItem$Porxy foribidHotWordDelete = new IntCfgItem$Porxy();
				foribidHotWordDelete.read(b);
				this.foribidHotWordDelete = foribidHotWordDelete;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "useOldLoadJs".hashCode()) {
				IntCfgItem$Porxy useOldLoadJs = new IntCfgItem$Porxy();
				useOldLoadJs.read(b);
				this.useOldLoadJs = useOldLoadJs;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "changeAsset".hashCode()) {
				IntCfgItem$Porxy changeAsset = new IntCfgItem$Porxy();
				changeAsset.read(b);
				this.changeAsset = changeAsset;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "pc_activity".hashCode()) {
				ActivitiesSettingCfgItem$Porxy pc_activity = new ActivitiesSettingCfgItem$Porxy();
				pc_activity.read(b);
				this.pc_activity = pc_activity;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "docpage_purchaseDetail".hashCode()) {
				StringCfgItem$Porxy docpage_purchaseDetail = new StringCfgItem$Porxy();
				docpage_purchaseDetail.read(b);
				this.docpage_purchaseDetail = docpage_purchaseDetail;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "share_config".hashCode()) {
				ShareDialogCfgItem$Porxy share_config = new ShareDialogCfgItem$Porxy();
				share_config.read(b);
				this.share_config = share_config;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}

		b.mark();
		try {
			int namehash = b.getInt();
			if (namehash == "skip_fabric_crash_handler".hashCode()) {
				IntCfgItem$Porxy skip_fabric_crash_handler = new IntCfgItem$Porxy();
				skip_fabric_crash_handler.read(b);
				this.skip_fabric_crash_handler = skip_fabric_crash_handler;
			} else {
				b.reset();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			b.reset();
		}
	}
}
