/*
 * Hosts a single fragment through SingleFragmentActivity and adds no behaviour of its own.
 */
package com.netease.newsreader.common.ad.addownload;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

public class AdDownloadManageActivity extends SingleFragmentActivity {
}
