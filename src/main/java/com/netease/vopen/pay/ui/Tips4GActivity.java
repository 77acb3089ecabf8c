/*
 * Shows a dialog-style screen that asks how audio playback should go on over a mobile network,
 * with options to pause, allow-and-play, or open a free-data page. findViews builds three
 * DialogItemBean entries, each pairing a label with a click listener. It then inflates one themed
 * dialog_item row per entry into the item container, and themes the header and content text. Every
 * option calls finish, which swaps in a stay/fade-out exit, except allow-and-play while the player
 * isn't ready. onApplyTheme makes the window background transparent so only the dialog body covers
 * the screen below.
 */
package com.netease.vopen.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.awakening.music.AudioManager;
import com.netease.awakening.setting.SettingConfig;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.base.BaseActivity;
import com.netease.vopen.freecard.FreeCardManager;
import com.netease.vopen.utils.ThemeSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class Tips4GActivity extends BaseActivity {

    /**
     * Label and click handler for one row; findViews renders these in list order, one inflated row
     * per entry.
     */
    public static class DialogItemBean {
        public String name;
        public View.OnClickListener listener;
    }

    private View mRootView = null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be launched from a non-Activity context such as the
     * application context, where Android otherwise rejects startActivity.
     */
    public static void start(Context context) {
        Intent newIntent = new Intent(context, Tips4GActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    @Override
    protected boolean hasMiniPlayer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tips_4g_layout;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void findViews() {
        mRootView = findViewById(R.id.root_view);

        String msg = getResources().getString(R.string.play_with_4g_tips_message);

        // List order is on-screen order: pause first, then allow-and-play, then the free-data
        // option.
        List<DialogItemBean> items = new ArrayList<>();
        DialogItemBean item = new DialogItemBean();
        item.name = getResources().getString(R.string.audio_4g_pause);
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager.getInstance().pause();
                finish();
            }
        };
        items.add(item);
        item = new DialogItemBean();
        item.name = getResources().getString(R.string.audio_4g_play);
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is saved to settings and the app-wide flag is set before the
                // readiness check, so the choice is kept even when playback can't start yet.
                SettingConfig.set2g3gPlayAllowed(Tips4GActivity.this, true);
                Vopen.allow4GPlay(true);
                // When the player isn't ready only a short toast is shown and the screen stays
                // open, so the user can tap again later; playback and finish happen only on the
                // ready path.
                if (!Vopen.isNELivePlayerReady()) {
                    Toast toast = Toast.makeText(getContext(), "正在下载播放器", Toast.LENGTH_SHORT);
                    ToastHelper.showToast(toast);
                } else {
                    AudioManager.getInstance().play();
                    finish();
                }
            }
        };
        items.add(item);
        item = new DialogItemBean();
        item.name = getResources().getString(R.string.audio_4g_free);
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeCardManager.getInstance().startNewsFreeCardH5(Tips4GActivity.this);
                finish();
            }
        };
        items.add(item);

        View rootView = findViewById(R.id.dialog_root);
        rootView.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(this, R.drawable.dialog_base_bg));

        findViewById(R.id.nr_dialog_header);
        TextView titleTextView = (TextView) findViewById(R.id.nr_dialog_header_title);
        titleTextView.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(this, R.color.base_dialog_theme));
        TextView contentTextView = (TextView) findViewById(R.id.nr_dialog_header_content);
        contentTextView.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(this, R.color.base_dialog_content));

        ViewGroup layout = (ViewGroup) findViewById(R.id.nr_dialog_item_layout);
        // Clears any existing children so the rows built below are the only entries in the
        // container.
        layout.removeAllViews();

        if (items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {

                // Inflated with a null parent and then cast, so the row layout's root must be a
                // LinearLayoutCompat for the divider call to work.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_item, null);
                LinearLayoutCompat mFooterLayout = (LinearLayoutCompat) view;
                ThemeSettingsHelper.getInstance().setLinearLayoutCompatDivider(mFooterLayout, R.drawable.dialog_divider_shape);
                TextView footerPositiveTextView = (TextView) view.findViewById(R.id.nr_dialog_footer_positive);
                footerPositiveTextView.setTextColor(ThemeSettingsHelper.getInstance().getThemeColor(this, R.color.base_dialog_theme));
                footerPositiveTextView.setBackgroundResource(ThemeSettingsHelper.getInstance().getThemeDrawableResId(this, R.drawable.dialog_item_bg_selector));
                footerPositiveTextView.setText(items.get(i).name);
                // The listener is set on the whole row rather than the text view, so a tap
                // anywhere on the row triggers its action.
                view.setOnClickListener(items.get(i).listener);
                layout.addView(view);
            }
        }

        String title = "";
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            int count = title.length();
            if (count > 8) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_dialog_header_title_small));
            } else {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_dialog_header_title_larger));
            }
            titleTextView.setText(title);
        }

        // Content text is hidden rather than left blank when the resource string is empty.
        if (TextUtils.isEmpty(msg)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setText(msg);
        }
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper) {
        super.onApplyTheme(helper);
        // Set after super.onApplyTheme so the transparent window background overrides whatever the
        // base theming applies, letting the screen beneath show around the dialog.
        getWindow().setBackgroundDrawableResource(R.color.trans);
    }

    @Override
    public void finish() {
        // Called right after super.finish so the closing transition uses the stay/fade-out pair;
        // every closing option goes through here.
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.title_fade_out);
    }

    @Override
    protected void initData() {}
}
