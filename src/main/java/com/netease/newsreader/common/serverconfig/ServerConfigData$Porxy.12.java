package com.netease.newsreader.common.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BooleanCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.IntCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.StringCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CharityCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CollectCardCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.DocPagerTemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.FloatRefreshCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.GoldMarketDefaultCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.HttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.NAHttpDNSCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PopupCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.PromoCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TemplateCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.TieEmojiItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDefinitionCfgItem$Porxy;
import com.netease.newsreader.common.serverconfig.item.custom.VideoDomainCfgItem$Porxy;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

/**
 * Serializing form of ServerConfigData. It holds one item per server config key and writes the
 * items it has into an ExpandableBuffer as a flat run of entries. Each entry is an int tag
 * followed by that item's own data.
 */
public class ServerConfigData$Porxy extends ServerConfigData implements ISerializer {

	/**
	 * Every field stays null until an item is assigned. A null field is left out of the output
	 * entirely: it produces no tag and no placeholder. An empty buffer is therefore a valid result
	 * when nothing is set.
	 */
	private IntCfgItem$Porxy hookVolleyOOM;
	
	private BooleanCfgItem$Porxy font;
	private IntCfgItem$Porxy resize_usehttp;
	private IntCfgItem$Porxy resize_https_img;
	
	private IntCfgItem$Porxy new_galaxy_switch;
	private IntCfgItem$Porxy galaxy_immediately_sender_type;
	private StringCfgItem$Porxy galaxy_url;
	
	private IntCfgItem$Porxy news_page_gesture_protocol;
	
	private IntCfgItem$Porxy login_bindMobileNum;
	private IntCfgItem$Porxy festival_eggshell;

	private GoldMarketDefaultCfgItem$Porxy GoldMarket;
	private StringCfgItem$Porxy Push_RRSize;
	private IntCfgItem$Porxy cellularNetworkVideoPrefetch;
	private CharityCfgItem$Porxy charity;
	private CollectCardCfgItem$Porxy collectCard;
	private DefaultFontCfgItem$Porxy default_font;
	private IntCfgItem$Porxy dingyuepush;
	private IntCfgItem$Porxy docpage_screenshot;
	private DefaultSpecialFontCfgItem$Porxy docpage_songfont;
	private DocPagerTemplateCfgItem$Porxy docpage_template;
	private StringCfgItem$Porxy docpage_v2;
	private IntCfgItem$Porxy fixed_resize_width;
	private StringCfgItem$Porxy float_ads;
	private FloatRefreshCfgItem$Porxy float_refresh;
	private IntCfgItem$Porxy forbidPicCacheOptimize;
	private IntCfgItem$Porxy gif_resize;
	private IntCfgItem$Porxy headlinePerformance;
	private StringCfgItem$Porxy hlsDomainRules;
	private IntCfgItem$Porxy hongbao;
	private IntCfgItem$Porxy hongbaoguide;
	private HttpDNSCfgItem$Porxy httpdnsserver;
	private HttpDNSCfgItem$Porxy httpdnsserver2;
	private IntCfgItem$Porxy httpsserver;
	private IntCfgItem$Porxy insightEnable;
	private StringCfgItem$Porxy liveFlvTrigger;
	private IntCfgItem$Porxy liveStudio;
	private IntCfgItem$Porxy m3u8Prior;
	private IntCfgItem$Porxy mint;
	private IntCfgItem$Porxy mint_all;
	private IntCfgItem$Porxy mint_plug;
	private IntCfgItem$Porxy mint_position;
	private NAHttpDNSCfgItem$Porxy nahttpdnsserver;
	private IntCfgItem$Porxy nePlayer;
	private IntCfgItem$Porxy newUser_gift;
	private IntCfgItem$Porxy playerBufferMs;
	private PlayerConfigCfgItem$Porxy playerConfig;
	private IntCfgItem$Porxy playerLoadBufferAdaptive;
	private IntCfgItem$Porxy playerReportAdPerformance;
	private PopupCfgItem$Porxy popup;
	private CommentTagItem$Porxy post_tag;
	private IntCfgItem$Porxy prefetchNewsPage;
	private PromoCfgItem$Porxy promo;
	private StringCfgItem$Porxy pusharticle;
	private IntCfgItem$Porxy resize_img;
	private IntCfgItem$Porxy segment_enable;
	private StringCfgItem$Porxy sentryserver;
	private StringCfgItem$Porxy shiled;
	private IntCfgItem$Porxy shortVideoAutoDefinition;
	private IntCfgItem$Porxy shortVideoAutoPlayNext;
	private StringCfgItem$Porxy startpage;
	private TemplateCfgItem$Porxy template;
	private IntCfgItem$Porxy tie_bind_cert;
	private TieEmojiItem$Porxy tie_emoji;
	private StringCfgItem$Porxy tie_hotlist;
	private IntCfgItem$Porxy tie_jump;
	private IntCfgItem$Porxy tie_pao;
	private IntCfgItem$Porxy time_autorefresh;
	private IntCfgItem$Porxy time_resetui;
	private IntCfgItem$Porxy videoAutoDefinition;
	private VideoConfigCfgItem$Porxy videoConfig;
	private VideoDefinitionCfgItem$Porxy videoDefinitionConfig;
	private VideoDomainCfgItem$Porxy videoDomainRules;
	private IntCfgItem$Porxy videoQualityShd;
	private IntCfgItem$Porxy videoSecurityLink;
	private IntCfgItem$Porxy video_cache;
	private StringCfgItem$Porxy video_columnPlay;
	private IntCfgItem$Porxy video_detail;
	private IntCfgItem$Porxy video_listplay;
	private IntCfgItem$Porxy video_related;
	private IntCfgItem$Porxy video_unlike;
	private StringCfgItem$Porxy videolist;
	private StringCfgItem$Porxy videoplay;
	private StringCfgItem$Porxy wallet_text;
	private IntCfgItem$Porxy webview_forbid_preload;
	private DocPagerTemplateCfgItem$Porxy wenba_template;

	// Each non-null item is written as the hash of its key followed by its own data.
	private void writeSplit_9(ExpandableBuffer buffer) {
		// The tag is String.hashCode() of the quoted literal, not anything taken from the field
		// itself. Renaming the field leaves the output unchanged, but editing the literal changes
		// the int that is written. hashCode() is fixed by the Java spec, so the same literal
		// always yields the same tag.
		if (galaxy_immediately_sender_type != null) {
			buffer.putInt("galaxy_immediately_sender_type".hashCode());
			galaxy_immediately_sender_type.write(buffer);
		}
		if (galaxy_url != null) {
			buffer.putInt("galaxy_url".hashCode());
			galaxy_url.write(buffer);
		}

		if (ucx_freeflowcard != null) {
			buffer.putInt("ucx_freeflowcard".hashCode());
			ucx_freeflowcard.write(buffer);
		}

		// Same rule as GoldMarket: the literal is hashed with its capitals and underscore exactly
		// as they stand.
		if (Push_RRSize != null) {
			buffer.putInt("Push_RRSize".hashCode());
			Push_RRSize.write(buffer);
		}

		if (insightEnable != null) {
			buffer.putInt("insightEnable".hashCode());
			insightEnable.write(buffer);
		}

		if (tab_setting != null) {
			buffer.putInt("tab_setting".hashCode());
			tab_setting.write(buffer);
		}

		if (float_refresh != null) {
			buffer.putInt("float_refresh".hashCode());
			float_refresh.write(buffer);
		}

		if (list_headlineprompt != null) {
			buffer.putInt("list_headlineprompt".hashCode());
			list_headlineprompt.write(buffer);
		}

		if (time_noticheck != null) {
			buffer.putInt("time_noticheck".hashCode());
			time_noticheck.write(buffer);
		}

		if (list_fontsize != null) {
			buffer.putInt("list_fontsize".hashCode());
			list_fontsize.write(buffer);
		}
	}

	/**
	 * No separator, length or count is written between entries. Each entry is only the tag plus
	 * whatever the item's write appends. The order of the checks below is the order of the entries
	 * in the buffer.
	 */
	private void writeSplit_8(ExpandableBuffer buffer) {
		if (interval_clientstart != null) {
			buffer.putInt("interval_clientstart".hashCode());
			interval_clientstart.write(buffer);
		}

		if (ucx_ad != null) {
			buffer.putInt("ucx_ad".hashCode());
			ucx_ad.write(buffer);
		}

		if (time_backadrefresh != null) {
			buffer.putInt("time_backadrefresh".hashCode());
			time_backadrefresh.write(buffer);
		}

		if (backrefresh_clickisnot != null) {
			buffer.putInt("backrefresh_clickisnot".hashCode());
			backrefresh_clickisnot.write(buffer);
		}

		if (list_refreshsolution != null) {
			buffer.putInt("list_refreshsolution".hashCode());
			list_refreshsolution.write(buffer);
		}

		if (time_colswitch != null) {
			buffer.putInt("time_colswitch".hashCode());
			time_colswitch.write(buffer);
		}

		if (feedback_ext != null) {
			buffer.putInt("feedback_ext".hashCode());
			feedback_ext.write(buffer);
		}

		if (galaxy_upload_interval != null) {
			buffer.putInt("galaxy_upload_interval".hashCode());
			galaxy_upload_interval.write(buffer);
		}

		if (galaxy_high_priority_interval != null) {
			buffer.putInt("galaxy_high_priority_interval".hashCode());
			galaxy_high_priority_interval.write(buffer);
		}

		if (galaxy_default_priority_interval != null) {
			buffer.putInt("galaxy_default_priority_interval".hashCode());
			galaxy_default_priority_interval.write(buffer);
		}
	}

	/**
	 * Only the 32-bit hash is written, never the key text. Two keys in this class can be told
	 * apart from the output only if their hash codes differ.
	 */
	private void writeSplit_7(ExpandableBuffer buffer) {
		if (video_columnPlay != null) {
			buffer.putInt("video_columnPlay".hashCode());
			video_columnPlay.write(buffer);
		}

		if (news_page_gesture_protocol != null) {
			buffer.putInt("news_page_gesture_protocol".hashCode());
			news_page_gesture_protocol.write(buffer);
		}

		if (docpage_screenshot != null) {
			buffer.putInt("docpage_screenshot".hashCode());
			docpage_screenshot.write(buffer);
		}

		if (tie_emoji != null) {
			buffer.putInt("tie_emoji".hashCode());
			tie_emoji.write(buffer);
		}

		if (pusharticle != null) {
			buffer.putInt("pusharticle".hashCode());
			pusharticle.write(buffer);
		}

		if (newUser_gift != null) {
			buffer.putInt("newUser_gift".hashCode());
			newUser_gift.write(buffer);
		}

		if (forbidPicCacheOptimize != null) {
			buffer.putInt("forbidPicCacheOptimize".hashCode());
			forbidPicCacheOptimize.write(buffer);
		}

		if (tie_bind_cert != null) {
			buffer.putInt("tie_bind_cert".hashCode());
			tie_bind_cert.write(buffer);
		}

		if (time_autorefresh != null) {
			buffer.putInt("time_autorefresh".hashCode());
			time_autorefresh.write(buffer);
		}

		if (time_resetui != null) {
			buffer.putInt("time_resetui".hashCode());
			time_resetui.write(buffer);
		}
	}

	private void writeSplit_6(ExpandableBuffer buffer) {
		if (video_detail != null) {
			buffer.putInt("video_detail".hashCode());
			video_detail.write(buffer);
		}

		// hashCode() is case-sensitive, so "GoldMarket" and "goldmarket" give different tags. Keep
		// the literal's exact spelling and capitals.
		if (GoldMarket != null) {
			buffer.putInt("GoldMarket".hashCode());
			GoldMarket.write(buffer);
		}

		if (prefetchNewsPage != null) {
			buffer.putInt("prefetchNewsPage".hashCode());
			prefetchNewsPage.write(buffer);
		}

		if (mint_all != null) {
			buffer.putInt("mint_all".hashCode());
			mint_all.write(buffer);
		}

		if (mint != null) {
			buffer.putInt("mint".hashCode());
			mint.write(buffer);
		}

		if (mint_plug != null) {
			buffer.putInt("mint_plug".hashCode());
			mint_plug.write(buffer);
		}

		if (mint_position != null) {
			buffer.putInt("mint_position".hashCode());
			mint_position.write(buffer);
		}

		if (headlinePerformance != null) {
			buffer.putInt("headlinePerformance".hashCode());
			headlinePerformance.write(buffer);
		}

		if (tie_hotlist != null) {
			buffer.putInt("tie_hotlist".hashCode());
			tie_hotlist.write(buffer);
		}

		if (post_tag != null) {
			buffer.putInt("post_tag".hashCode());
			post_tag.write(buffer);
		}
	}

	private void writeSplit_5(ExpandableBuffer buffer) {
		if (m3u8Prior != null) {
			buffer.putInt("m3u8Prior".hashCode());
			m3u8Prior.write(buffer);
		}

		if (nePlayer != null) {
			buffer.putInt("nePlayer".hashCode());
			nePlayer.write(buffer);
		}

		if (playerBufferMs != null) {
			buffer.putInt("playerBufferMs".hashCode());
			playerBufferMs.write(buffer);
		}

		if (videoDomainRules != null) {
			buffer.putInt("videoDomainRules".hashCode());
			videoDomainRules.write(buffer);
		}

		if (hlsDomainRules != null) {
			buffer.putInt("hlsDomainRules".hashCode());
			hlsDomainRules.write(buffer);
		}

		if (videolist != null) {
			buffer.putInt("videolist".hashCode());
			videolist.write(buffer);
		}

		if (videoplay != null) {
			buffer.putInt("videoplay".hashCode());
			videoplay.write(buffer);
		}
		if (segment_enable != null) {
			buffer.putInt("segment_enable".hashCode());
			segment_enable.write(buffer);
		}
		if (dingyuepush != null) {
			buffer.putInt("dingyuepush".hashCode());
			dingyuepush.write(buffer);
		}
		if (video_listplay != null) {
			buffer.putInt("video_listplay".hashCode());
			video_listplay.write(buffer);
		}
	}

	/**
	 * The video-related keys here are written in the order shown. Moving a check changes where its
	 * entry lands in the buffer but not its tag.
	 */
	private void writeSplit_4(ExpandableBuffer buffer) {
		if (videoAutoDefinition != null) {
			buffer.putInt("videoAutoDefinition".hashCode());
			videoAutoDefinition.write(buffer);
		}

		if (videoDefinitionConfig != null) {
			buffer.putInt("videoDefinitionConfig".hashCode());
			videoDefinitionConfig.write(buffer);
		}

		if (shortVideoAutoDefinition != null) {
			buffer.putInt("shortVideoAutoDefinition".hashCode());
			shortVideoAutoDefinition.write(buffer);
		}

		if (shortVideoAutoPlayNext != null) {
			buffer.putInt("shortVideoAutoPlayNext".hashCode());
			shortVideoAutoPlayNext.write(buffer);
		}

		if (cellularNetworkVideoPrefetch != null) {
			buffer.putInt("cellularNetworkVideoPrefetch".hashCode());
			cellularNetworkVideoPrefetch.write(buffer);
		}

		if (videoQualityShd != null) {
			buffer.putInt("videoQualityShd".hashCode());
			videoQualityShd.write(buffer);
		}

		if (video_cache != null) {
			buffer.putInt("video_cache".hashCode());
			video_cache.write(buffer);
		}

		if (fixed_resize_width != null) {
			buffer.putInt("fixed_resize_width".hashCode());
			fixed_resize_width.write(buffer);
		}

		if (video_related != null) {
			buffer.putInt("video_related".hashCode());
			video_related.write(buffer);
		}

		if (liveStudio != null) {
			buffer.putInt("liveStudio".hashCode());
			liveStudio.write(buffer);
		}
	}

	private void writeSplit_3(ExpandableBuffer buffer) {
		if (resize_img != null) {
			buffer.putInt("resize_img".hashCode());
			resize_img.write(buffer);
		}

		if (float_ads != null) {
			buffer.putInt("float_ads".hashCode());
			float_ads.write(buffer);
		}

		if (tie_pao != null) {
			buffer.putInt("tie_pao".hashCode());
			tie_pao.write(buffer);
		}

		if (tie_jump != null) {
			buffer.putInt("tie_jump".hashCode());
			tie_jump.write(buffer);
		}

		if (hookVolleyOOM != null) {
			buffer.putInt("hookVolleyOOM".hashCode());
			hookVolleyOOM.write(buffer);
		}

		if (playerConfig != null) {
			buffer.putInt("playerConfig".hashCode());
			playerConfig.write(buffer);
		}

		if (playerLoadBufferAdaptive != null) {
			buffer.putInt("playerLoadBufferAdaptive".hashCode());
			playerLoadBufferAdaptive.write(buffer);
		}

		if (playerReportAdPerformance != null) {
			buffer.putInt("playerReportAdPerformance".hashCode());
			playerReportAdPerformance.write(buffer);
		}

		if (videoConfig != null) {
			buffer.putInt("videoConfig".hashCode());
			videoConfig.write(buffer);
		}

		if (videoSecurityLink != null) {
			buffer.putInt("videoSecurityLink".hashCode());
			videoSecurityLink.write(buffer);
		}
	}

	/**
	 * Same layout as the other splits: a null field is skipped, and a set field contributes
	 * exactly one tag followed by its data.
	 */
	private void writeSplit_2(ExpandableBuffer buffer) {
		if (login_bindMobileNum != null) {
			buffer.putInt("login_bindMobileNum".hashCode());
			login_bindMobileNum.write(buffer);
		}
		if (liveFlvTrigger != null) {
			buffer.putInt("liveFlvTrigger".hashCode());
			liveFlvTrigger.write(buffer);
		}
		if (festival_eggshell != null) {
			buffer.putInt("festival_eggshell".hashCode());
			festival_eggshell.write(buffer);
		}
		if (default_font != null) {
			buffer.putInt("default_font".hashCode());
			default_font.write(buffer);
		}
		if (docpage_songfont != null) {
			buffer.putInt("docpage_songfont".hashCode());
			docpage_songfont.write(buffer);
		}
		if (docpage_v2 != null) {
			buffer.putInt("docpage_v2".hashCode());
			docpage_v2.write(buffer);
		}
		// docpage_template and wenba_template share DocPagerTemplateCfgItem$Porxy. Only the tag
		// tells their entries apart.
		if (docpage_template != null) {
			buffer.putInt("docpage_template".hashCode());
			docpage_template.write(buffer);
		}
		if (wenba_template != null) {
			buffer.putInt("wenba_template".hashCode());
			wenba_template.write(buffer);
		}
		if (resize_usehttp != null) {
			buffer.putInt("resize_usehttp".hashCode());
			resize_usehttp.write(buffer);
		}
		if (resize_https_img != null) {
			buffer.putInt("resize_https_img".hashCode());
			resize_https_img.write(buffer);
		}
	}

	/**
	 * Each writeSplit method covers ten keys. A key added to the class is not written until a
	 * check for it is added to one of these methods.
	 */
	private void writeSplit_1(ExpandableBuffer buffer) {
		// The literal "shiled" is hashed as spelled. Changing the spelling here changes the tag.
		if (shiled != null) {
			buffer.putInt("shiled".hashCode());
			shiled.write(buffer);
		}
		if (wallet_text != null) {
			buffer.putInt("wallet_text".hashCode());
			wallet_text.write(buffer);
		}
		if (gif_resize != null) {
			buffer.putInt("gif_resize".hashCode());
			gif_resize.write(buffer);
		}
		if (webview_forbid_preload != null) {
			buffer.putInt("webview_forbid_preload".hashCode());
			webview_forbid_preload.write(buffer);
		}
		if (httpsserver != null) {
			buffer.putInt("httpsserver".hashCode());
			httpsserver.write(buffer);
		}
		// httpdnsserver and httpdnsserver2 share one item type but have separate keys, so both can
		// be written in the same pass. Each gets its own tag.
		if (httpdnsserver != null) {
			buffer.putInt("httpdnsserver".hashCode());
			httpdnsserver.write(buffer);
		}
		// The trailing "2" is part of the hashed literal. This is the only thing that separates
		// this tag from the one above.
		if (httpdnsserver2 != null) {
			buffer.putInt("httpdnsserver2".hashCode());
			httpdnsserver2.write(buffer);
		}
		if (nahttpdnsserver != null) {
			buffer.putInt("nahttpdnsserver".hashCode());
			nahttpdnsserver.write(buffer);
		}
		if (sentryserver != null) {
			buffer.putInt("sentryserver".hashCode());
			sentryserver.write(buffer);
		}
		if (startpage != null) {
			buffer.putInt("startpage".hashCode());
			startpage.write(buffer);
		}
	}

	/**
	 * Each field is read twice, once for the null check and once for write. It must therefore not
	 * be set to null by another thread while a write is in progress.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		if (hongbao != null) {
			buffer.putInt("hongbao".hashCode());
			hongbao.write(buffer);
		}
		if (new_galaxy_switch != null) {
			buffer.putInt("new_galaxy_switch".hashCode());
			new_galaxy_switch.write(buffer);
		}
		if (hongbaoguide != null) {
			buffer.putInt("hongbaoguide".hashCode());
			hongbaoguide.write(buffer);
		}
		if (video_unlike != null) {
			buffer.putInt("video_unlike".hashCode());
			video_unlike.write(buffer);
		}
		if (collectCard != null) {
			buffer.putInt("collectCard".hashCode());
			collectCard.write(buffer);
		}
		if (popup != null) {
			buffer.putInt("popup".hashCode());
			popup.write(buffer);
		}
		if (template != null) {
			buffer.putInt("template".hashCode());
			template.write(buffer);
		}
		// Worked example: "font".hashCode() is 102*31^3 + 111*31^2 + 110*31 + 116 = 3148879. That
		// int is written just before the font item's data.
		if (font != null) {
			buffer.putInt("font".hashCode());
			font.write(buffer);
		}
		if (promo != null) {
			buffer.putInt("promo".hashCode());
			promo.write(buffer);
		}
		if (charity != null) {
			buffer.putInt("charity".hashCode());
			charity.write(buffer);
		}
	}

}
