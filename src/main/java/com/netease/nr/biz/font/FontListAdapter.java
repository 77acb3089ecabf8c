/*
 * Cursor adapter for the font download list. Each row shows a preview image, a line with title,
 * size and author, and either a progress bar or an action button. The button state comes from the
 * current font, the installed font files, the owned prize ids and the download progress map.
 * Installed fonts and prize ids are read once, in the constructor. Column positions are cached in
 * swapCursor, so bindView relies on a cursor having been swapped in. The caller updates progress
 * by URL and refreshes through refreshThrottled, and FontClearListener removes a URL and cancels
 * its download.
 */
package com.netease.nr.biz.font;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.biz.pc.main.PersonalCenterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体下载adpater
 */

public class FontListAdapter extends SimpleCursorAdapter {
    /**
     * Time in milliseconds of the last refresh done by refreshThrottled. It starts at 0, so the
     * first call always refreshes.
     */
    private long lastNotifyTime;
    /**
     * Download progress keyed by font URL. Any key present makes its row show the progress bar
     * instead of the button.
     */
    private Map<String, Integer> downloadProgress = new HashMap<>();
    /**
     * These column positions keep their old values when a null cursor is swapped in.
     */
    int urlIndex, regularNameIndex, boldNameIndex;
    private int titleIndex, prizeIdIndex, sizeIndex, authorIndex;
    /**
     * The list of files in the font directory, taken once at construction. getLocalFonts returns
     * this same list, so anything added through it changes which rows show the use state.
     */
    private final ArrayList<String> localFonts;
    private final ThemeApplier skinManager;
    private final ArrayList<String> ownedPrizeIds;
    private View.OnClickListener defaultClickListener;

    public FontListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, View.OnClickListener clickListener) {
        super(context, layout, c, from, to, flags);
        localFonts = FontHelper.listInstalledFonts();
        skinManager = CommonManager.getInstance().getDeviceManager();
        ownedPrizeIds = PersonalCenterHelper.getExchangeablePrizeIds();
        defaultClickListener = clickListener;
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // The superclass call runs first so that mCursor is the new cursor before its columns are
        // read. getColumnIndexOrThrow throws IllegalArgumentException if any listed column is
        // missing.
        Cursor cursor = super.swapCursor(c);
        if (mCursor != null) {
            urlIndex = mCursor.getColumnIndexOrThrow("font_url");
            regularNameIndex = mCursor.getColumnIndexOrThrow("font_regular_name");
            boldNameIndex = mCursor.getColumnIndexOrThrow("font_bold_name");
            titleIndex = mCursor.getColumnIndexOrThrow("font_title");
            prizeIdIndex = mCursor.getColumnIndexOrThrow("font_prizeid");
            sizeIndex = mCursor.getColumnIndexOrThrow("font_size");
            authorIndex = mCursor.getColumnIndexOrThrow("font_author");
        }
        return cursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        //设置状态按钮和进度
        String url = cursor.getString(urlIndex);
        Button btn = (Button) view.findViewById(R.id.ar);
        View waitingView = view.findViewById(R.id.avc);
        ProgressBar progressBar = (ProgressBar) waitingView.findViewById(R.id.avg);
        skinManager.setProgressDrawable(progressBar, R.drawable.tk);
        // The container, the bar and one child view each get a cancel listener, so tapping any of
        // them cancels the download.
        waitingView.setOnClickListener(new FontClearListener(url));
        progressBar.setOnClickListener(new FontClearListener(url));
        waitingView.findViewById(R.id.ke).setOnClickListener(new FontClearListener(url));
        if (downloadProgress.containsKey(url)) {
            //显示进度条
            btn.setVisibility(View.GONE);
            waitingView.setVisibility(View.VISIBLE);
            progressBar.setProgress(downloadProgress.get(url));
        } else {
            waitingView.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            skinManager.setViewBackground(btn, R.drawable.bn);
            // Row views are recycled, so the background, enabled state and text color are set
            // again on every bind. Without this, a row reused from the current-font row would stay
            // disabled.
            btn.setEnabled(true);
            String regularName = cursor.getString(regularNameIndex);
            String fontTitle = cursor.getString(titleIndex);
            String curFontName = CommonManager.getInstance().getFontManager().getCurFontName();
            String prizeId = cursor.getString(prizeIdIndex);
            // The checks run in order: current font first, then installed, then prize lock, then
            // download. For example, an installed font with an unowned prizeId still shows the use
            // state. The current font is matched by title, not by file name.
            if (curFontName.equals(fontTitle)) {
                btn.setEnabled(false);
                btn.setText(R.string.gq);
                skinManager.setTextColor(btn, R.color.e4);
            } else if (localFonts.contains(regularName)) {
                //显示使用
                btn.setText(R.string.gk);
                btn.setOnClickListener(new FontUseListener(fontTitle, regularName, cursor.getString(boldNameIndex)));
                skinManager.setTextColor(btn, R.color.e3);
            } else if (!TextUtils.isEmpty(prizeId)&&!ownedPrizeIds.contains(prizeId)){
                btn.setText(R.string.gl);
                btn.setOnClickListener(new FontShareListener(prizeId));
                skinManager.setTextColor(btn,R.color.e3);

            }else {
                btn.setText(R.string.gj);
                // The URL and title are stored as view tags so the shared defaultClickListener can
                // tell which row was clicked.
                btn.setTag(R.id.a08, url);
                btn.setTag(R.id.a0j, fontTitle);
                btn.setOnClickListener(defaultClickListener);
                skinManager.setTextColor(btn, R.color.e3);
            }

        }

        //字体图标
        ImageView fontIv = (ImageView) view.findViewById(R.id.u5);
        skinManager.setImageDrawable(fontIv, R.drawable.b1);
        TextView fontTv = (TextView) view.findViewById(R.id.bbk);
        //字体名称和大小
        StringBuilder fontInfoSb = new StringBuilder();
        String title = cursor.getString(titleIndex);
        // For example, title "A", size "1.2M" and an empty author give "A 1.2M". A non-empty
        // author appends a space and the formatted author string.
        fontInfoSb.append(title).append(" ").append(cursor.getString(sizeIndex));
        String author = cursor.getString(authorIndex);
        if (!TextUtils.isEmpty(author)) {
            fontInfoSb.append(" ").append(context.getString(R.string.gi, author));
        }
        fontTv.setText(fontInfoSb.toString());
        skinManager.setTextColor(fontTv, R.color.e2);
        NTESImageView2 iv = (NTESImageView2) view.findViewById(R.id.a09);
        // Applies the night color filter to the preview image.
        iv.setNightColorFilter(mContext.getResources().getColor(R.color.night_vd));
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // Bound image columns, here font_img into the preview view, load their URL through
        // NTESImageView2. Other ImageViews are left unchanged.
        if (v instanceof NTESImageView2) {
            ((NTESImageView2) v).loadImage(value);
        }
    }

    public void setProgress(String url, int progress) {
        // The row switches to the progress state only on the next bind, so a refresh must follow.
        downloadProgress.put(url, progress);
    }

    public void removeProgress(String url) {
        // Logs the removed progress value, or null when the URL had no entry.
        Logger.log("FontListFragment", "" + downloadProgress.remove(url));
    }

    public void refreshThrottled() {
        //避免频繁绘制界面，最多每秒绘制五次界面
        if (System.currentTimeMillis() - lastNotifyTime > 200) {
            notifyDataSetChanged();
            lastNotifyTime = System.currentTimeMillis();
        }
    }

    /**
     * Applies an installed font through the font manager, using the title as the current font
     * name. It then refreshes, so this row shows the current state and the previous font's row
     * goes back to "use".
     */
    public class FontUseListener implements View.OnClickListener {
        private final String fontTitle;
        private final String regularName;
        private final String boldName;

        public FontUseListener(String fontTitle, String regularName, String boldName) {
            this.fontTitle = fontTitle;
            this.regularName = regularName;
            this.boldName = boldName;
        }

        @Override
        public void onClick(View v) {
            CommonManager.getInstance().getFontManager().changeFontTypeface(fontTitle, regularName, boldName);
            // The event name is the font title followed by a fixed suffix.
            GalaxyHelper.trackEvent(fontTitle + "_使用");
            notifyDataSetChanged();
        }
    }

    /**
     * 点击取消下载
     */
    public class FontClearListener implements View.OnClickListener {
        private final String fontUrl;

        public FontClearListener(String fontUrl) {
            this.fontUrl = fontUrl;
        }

        @Override
        public void onClick(View v) {
            // The entry is removed before refreshing so the row goes back to the button. A later
            // setProgress call for this URL would put it back into the progress state.
            downloadProgress.remove(fontUrl);
            NRSupport.getInstance().getDownloader().cancel(fontUrl);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlocks a prize font. A logged-in user is sent to the goods page for the prize, and anyone
     * else is sent to login first.
     */
    public class FontShareListener implements View.OnClickListener{
        private final String prizeId;

        public FontShareListener(String prizeId) {
            this.prizeId=prizeId;
        }

        @Override
        public void onClick(View v) {
            if(CommonManager.getInstance().getAccountManager().isLogin()){
                // The user id is passed before the prize id, to match the placeholder order in the
                // format string.
                String url=String.format(UrlConfig.CREDIT_GOODS_INFO_URL,CommonManager.getInstance().getAccountManager().getData().getUserId(),prizeId);
                NewsJumper.openUrl(mContext,url);

            }else {
                AccountRouter.startLogin(mContext,new AccountLoginArgs().galaxyLoginPageFrom("字体设置"),LoginOptions.DEFAULT);
            }

        }
    }

    /**
     * Maps the font_img column to the preview image view, which setViewImage loads by URL.
     */
    public static final String[] FROM_COLUMNS = new String[]{
            "font_img"
    };
    public static final int[] TO_IDS = new int[]{
            R.id.a09
    };

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getLocalFonts() {
        return localFonts;
    }


}
