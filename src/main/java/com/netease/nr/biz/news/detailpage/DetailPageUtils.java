/*
 * Static helpers for the detail page: toggling the header, load-more and empty views by a numeric
 * state; checking whether a doc is in the favorites store; gating a comment popup on activity
 * intervals and a shown count; and small text checks and count formatting. The methods keep no
 * state of their own, and the popup checks read the counters anew on each call.
 */
package com.netease.nr.biz.news.detailpage;

import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.newsconfig.ConfigActiveEvent;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.DefaultSpecialFontCfgItem;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.FavoriteHelper;

public class DetailPageUtils {

	/** 根据状态切换头部、加载更多视图和空视图的显示
	 * @param rootView 根节点view
	 * @param state 状态
	 * @param emptyViewStub 空视图的stub，可以为null
	 */
	public static void updateEmptyState(View rootView, int state, StateViewStub emptyViewStub) {
		if (rootView == null) {
			return;
		}

		// Neither lookup is null-checked, so the layout under rootView must contain both views or
		// the switch below throws.
		View headerView = rootView.findViewById(R.id.ame);
		View loadmoreView = rootView.findViewById(R.id.amf);

		// Load-more stays visible in all three states: 0 also shows the header, 1 hides it, 2
		// hides it and shows the empty view; any other value leaves every view unchanged.
		switch (state) {
			case 0:
				headerView.setVisibility(View.VISIBLE);
				loadmoreView.setVisibility(View.VISIBLE);
				if (emptyViewStub != null) {
					emptyViewStub.setVisible(false);
				}
				break;
			case 1:
				headerView.setVisibility(View.GONE);
				loadmoreView.setVisibility(View.VISIBLE);
				if (emptyViewStub != null) {
					emptyViewStub.setVisible(false);
				}
				break;
			case 2:
				headerView.setVisibility(View.GONE);
				loadmoreView.setVisibility(View.VISIBLE);
				if (emptyViewStub != null) {
					emptyViewStub.setVisible(true);
				}
				break;
		}
	}

	public static boolean isDocCached(String docIdOrUrl) {
		if (TextUtils.isEmpty(docIdOrUrl)) {
			return false;
		} else {
			// True only when a favorite of type "doc" is stored under this exact key.
			return FavoriteHelper.findFavorite(docIdOrUrl, "doc") != null;
		}
	}

	public static boolean shouldShowCommentPopupAfterOpen() {
		// All three must hold, e.g. open interval 3, popup interval 3, shown 3 times gives true,
		// while a fourth showing makes the count check fail.
		return ConfigActiveEvent.getLastOpenCommentTimeInterval() > 2
			   && ConfigActiveEvent.getLastShowPopupTimeInterval() >= 3
			   && ConfigDefault.getShowCommentPopupCount() < 4;
	}

	public static boolean shouldShowCommentPopupAfterSend() {
		// Requires the open interval to be at most 2, the reverse of the after-open check, so for
		// one reading of that interval at most one of the two methods returns true.
		return ConfigActiveEvent.getLastOpenCommentTimeInterval() <= 2
			   && ConfigActiveEvent.getLastSendCommentTimeInterval() > 5
			   && ConfigActiveEvent.getLastShowPopupTimeInterval() >= 5
			   && ConfigDefault.getShowCommentPopupCount() < 4;
	}

	public static boolean containsAccountTag(String text) {
		// Null or empty text gives false; otherwise any occurrence of the tag substring counts.
		return !TextUtils.isEmpty(text) && text.contains("示例号");
	}

	public static String formatCount(int count) {
		// Counts from 10,000,000 up are shown in units of 万 with integer division, so 12,345,678
		// becomes "1234万", while 9,999,999 stays as all its digits.
		return count >= 10000000 ? count / 10000 + "万" : String.valueOf(count);
	}

	/**
	 * 文章标签（逗号分隔）中是否有网易号标签，网易号文章的跟贴页按订阅号文章处理
	 */
	public static boolean hasSubscribeTag(String articleTags) {
		if (TextUtils.isEmpty(articleTags)) {
			return false;
		}
		// Each comma-separated piece is trimmed before an exact comparison, so "体育, 网易号" matches
		// but "网易号文章" does not.
		for (String tag : articleTags.split(",")) {
			if ("网易号".equals(tag.trim())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSpecialFontEnabled() {
		DefaultSpecialFontCfgItem.DefaultSpecialFontBean bean = ServerConfigManager2.getInstance().getDocpageSongFont();
		if (bean != null) {
			// bean在，根据服务器开关判断
			return bean.getEnable() && CommonManager.getInstance().getFontManager().isSpecialFontLoaded();
		} else {
			// bean不在，默认不开启
			return false;
		}
	}
}
