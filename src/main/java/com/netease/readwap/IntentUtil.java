/*
 * Builds ACTION_VIEW intents for URLs and starts them only when some activity resolves them,
 * printing and swallowing failures. tryOpenPayScheme routes the weixin and alipays pay URLs that
 * way and tells the caller whether it took the URL.
 */
package com.netease.readwap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class IntentUtil {

	public static Intent buildViewIntent(String url) {
		return buildViewIntentForPackage(url, null);
	}

	public static Intent buildViewIntentForPackage(String url, String packageName) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		// NEW_TASK allows starting the intent from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static boolean canResolveIntent(Context context, Intent intent) {
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
		// which startActivity with this intent requires.
		return list != null && list.size() > 0;
	}

	public static void startIntentSafely(Context context, String url) {
		try {
			Intent intent = buildViewIntent(url);
			if (IntentUtil.canResolveIntent(context, intent)) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean tryOpenPayScheme(Context context, String url) {
		if (url.startsWith("weixin://wap/pay?")
				|| url.startsWith("alipays://platformapi/startApp?")) {
			IntentUtil.startIntentSafely(context, url);
			// Returns true even when no app could open the URL, so the caller treats it as
			// handled.
			return true;
		}
		return false;
	}
}
