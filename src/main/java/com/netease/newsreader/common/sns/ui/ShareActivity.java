/*
 * Hosts the share selection dialog. onCreate reads the share arguments, title, channel mask and
 * share event from the launching Intent, feeds them to a SnsSelectFragment.ShareDialogBuilder and
 * shows the dialog over this activity. Afterwards it records the event's type.
 */
package com.netease.newsreader.common.sns.ui;

import android.os.Bundle;

import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.sns.bean.ShareEventBean;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;

/**
 * 分享用的Activity
 */
public class ShareActivity extends BaseActivity {
    private String shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getParcelableExtra("share_args");
        String title = getIntent().getStringExtra("share_title");
        // When the Intent has no share_type extra, the mask 14335 is used.
        int shareMask = getIntent().getIntExtra("share_type", 14335);
        ShareEventBean shareEventBean = (ShareEventBean) getIntent().getSerializableExtra("share_event");
        // The anonymous builder supplies no per-channel arguments and returns null for every
        // channel key.
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment fragment, String shareTo) {
                return null;
            }
        };

        builder.setTitle(title)
                .setExtraArguments(args)
                .setShareEvent(shareEventBean)
                .addTypesByMask(shareMask)
                .show(this);

        // shareType stays null unless both the event and its type are present.
        if (shareEventBean != null && shareEventBean.getType() != null) {
            shareType = shareEventBean.getType();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing this activity plays no exit animation, since 0
        // selects no animation resource.
        overridePendingTransition(0, 0);
    }
}
