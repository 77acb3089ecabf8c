/*
 * Lists the fonts stored in the local font table and lets the user download a font package. Reads
 * and writes of the table happen on background tasks, and each new cursor reaches the main thread
 * through mainHandler, where showCursor swaps it into the adapter and closes the one it replaces.
 * On start the table is read and shown first; the server list is fetched only when the argument
 * asks for it or the table is empty, and a non-empty reply replaces the whole table, which is then
 * read back. Download progress is kept in the adapter per package url and removed when the
 * download stops, fails or completes.
 */
package com.netease.nr.biz.font;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.db.greendao.GreenDaoDbManager;
import com.netease.newsreader.common.db.greendao.table.FontDao;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.nr.base.db.cache.FontManager;
import com.netease.nr.base.db.tableManager.BeanFont;
import com.netease.nr.biz.font.bean.FontBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体下载列表：列出字体表中的字体（参数 param_refresh 为 true 或表为空时先从服务器更新），
 * 可下载、使用已安装的字体
 */
public class FontListFragment extends Fragment implements View.OnClickListener {

    /**
     * Carries results from background tasks and download callbacks to the main thread, where the
     * adapter and views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FontListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // Starts with no cursor; the fragment itself is passed as the click listener, so button
        // taps arrive in onClick, and newView is overridden to build each row in code with
        // createRow.
        adapter = new FontListAdapter(inflater.getContext(), 0, null, FontListAdapter.FROM_COLUMNS,
                FontListAdapter.TO_IDS, 0, this) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return createRow(context);
            }
        };
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing arguments bundle or key counts as false, so the server is then asked only if
        // the table turns out to be empty.
        boolean refresh = getArguments() != null && getArguments().getBoolean("param_refresh", false);
        loadFonts(refresh);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Detaching the cursor and closing it here releases the query once the list view is
            // gone; cursors posted after this point are closed in showCursor instead.
            Cursor old = adapter.swapCursor(null);
            if (old != null) {
                old.close();
            }
        }
    }

    /**
     * 在后台读字体表；表为空或要求刷新时再向服务器请求
     */
    private void loadFonts(final boolean refresh) {
        CoreContext.getTaskManager().newTask(new Runnable() {
            @Override
            public void run() {
                // May be null on a query error; that counts as empty, so the server list is then
                // requested.
                final Cursor cursor = queryFonts();
                final boolean empty = cursor == null || cursor.getCount() == 0;
                // The stored rows are posted for display before the request starts, so the list
                // from the table shows while the reply is still pending.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCursor(cursor);
                    }
                });
                if (refresh || empty) {
                    requestFontList();
                }
            }
        }).start();
    }

    private Cursor queryFonts() {
        try {
            // Selects every column of the font table; findFontFileNames later reads columns such
            // as font_url from this cursor by name.
            return GreenDaoDbManager.getInstance().getDbHelper().getReadableDatabase()
                    .rawQuery("SELECT * FROM " + FontDao.TABLENAME, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showCursor(Cursor cursor) {
        // A cursor that arrives after the view was destroyed is closed rather than kept, since
        // nothing would close it later.
        if (adapter == null || getView() == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // The replaced cursor is returned and closed here, so each query is closed exactly once.
        Cursor old = adapter.swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    private void requestFontList() {
        ConfigTextRequest<List<FontBean>> request = new ConfigTextRequest<>(
                RequestFactory.get(UrlConfig.FONT_PAGE_URL, null), new ResponseParser<List<FontBean>>() {
            @Override
            public List<FontBean> parseNetworkResponse(String response) {
                return GsonUtils.fromJsonType(response, new TypeToken<List<FontBean>>() {
                });
            }
        });
        request.setListener(new ResponseListener<List<FontBean>>() {
            @Override
            public void onResponse(int id, final List<FontBean> fonts) {
                // A null or empty list leaves the table untouched, keeping the fonts that are
                // already shown.
                if (fonts == null || fonts.isEmpty()) {
                    return;
                }
                CoreContext.getTaskManager().newTask(new Runnable() {
                    @Override
                    public void run() {
                        List<BeanFont> beanFonts = new ArrayList<>();
                        for (FontBean font : fonts) {
                            beanFonts.add(FontHelper.toBeanFont(font));
                        }
                        // Delete then insert replaces the whole table with the reply, so fonts
                        // missing from the reply disappear; the table is then read back and shown.
                        FontManager.deleteAllFonts();
                        FontManager.insertFonts(beanFonts);
                        final Cursor cursor = queryFonts();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCursor(cursor);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(int id, VolleyError error) {
                // The list already shown from the table stays.
            }
        });
        VolleyManager.add((Request) request);
    }

    /**
     * 下载按钮：按钮上带着字体包地址（R.id.a08）与字体名（R.id.a0j）
     */
    @Override
    public void onClick(View v) {
        final String url = (String) v.getTag(R.id.a08);
        String title = (String) v.getTag(R.id.a0j);
        // An empty url tag ends the tap without starting any download.
        if (TextUtils.isEmpty(url) || adapter == null) {
            return;
        }
        // The file names are looked up now, from the matching row of the current cursor, because
        // the unzip step needs them when the download completes.
        final String[] names = findFontFileNames(url);
        // The package is saved in the font directory as the title plus .zip, or as the url's
        // hashCode when there is no title; for example, the title Kai gives fontDir + "Kai.zip".
        final String zipPath = IFontManager.fontDir + (TextUtils.isEmpty(title) ? String.valueOf(url.hashCode()) : title) + ".zip";
        // Progress 0 is registered at once, so the adapter knows this url is downloading before
        // the first progress callback arrives.
        adapter.setProgress(url, 0);
        adapter.notifyDataSetChanged();
        NRSupport.getInstance().getDownloader().download(url, zipPath, new DownloadListener2() {
            @Override
            public void onStart(String realUrl) {
            }

            @Override
            public void onProgress(String realUrl, final int currentBytes, final int totalBytes) {
                // An unknown or zero total is skipped, which also avoids dividing by zero.
                if (totalBytes <= 0) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Multiplying by 100L keeps the math in long: 25,000,000 of 50,000,000
                        // bytes gives 2,500,000,000, past the int limit, and 50 after the
                        // division.
                        adapter.setProgress(url, (int) (currentBytes * 100L / totalBytes));
                        // refreshThrottled handles these frequent progress updates instead of a
                        // full notifyDataSetChanged on each one.
                        adapter.refreshThrottled();
                    }
                });
            }

            @Override
            public void onStop(String realUrl, int currentBytes, int totalBytes) {
                // A stopped download only clears its progress; nothing is unzipped.
                finishDownload(url);
            }

            @Override
            public void onError(String realUrl, int err, String description) {
                finishDownload(url);
            }

            @Override
            public void onComplete(String realUrl) {
                // Unzipping adds the installed file names to the adapter's local font list, so the
                // row then offers "use".
                FontHelper.unzipFonts(zipPath, names[0], names[1], adapter.getLocalFonts());
                // finishDownload runs only after the unzip returns; the unzip itself runs on the
                // thread that calls onComplete, not through mainHandler.
                finishDownload(url);
            }
        });
    }

    private void finishDownload(final String url) {
        // Removal and refresh go through mainHandler like the progress updates, since these calls
        // come from the downloader's callbacks.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeProgress(url);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 常规与粗体字体文件名，取字体表中该地址的那一行
     */
    private String[] findFontFileNames(String url) {
        // Two empty names are returned when the cursor is missing or empty, or when no row has
        // this url.
        String[] names = new String[]{"", ""};
        // Scanning moves the position of the adapter's own cursor.
        Cursor cursor = adapter.getCursor();
        if (cursor == null || !cursor.moveToFirst()) {
            return names;
        }
        do {
            // The first row whose font_url equals the tapped url wins; any later duplicates are
            // ignored.
            if (url.equals(cursor.getString(cursor.getColumnIndexOrThrow("font_url")))) {
                names[0] = cursor.getString(cursor.getColumnIndexOrThrow("font_regular_name"));
                names[1] = cursor.getString(cursor.getColumnIndexOrThrow("font_bold_name"));
                break;
            }
        } while (cursor.moveToNext());
        return names;
    }

    /**
     * 一行：字体预览图、信息文字、下载/使用按钮，以及下载中的进度条与取消按钮
     */
    private View createRow(Context context) {
        RelativeLayout row = new RelativeLayout(context);
        // 12 dp converted to pixels: at density 2.0 this is 24 px, and the progress bar below is 7
        // times that, 84 dp.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);

        NTESImageView2 preview = new NTESImageView2(context);
        preview.setId(R.id.a09);
        row.addView(preview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(context);
        icon.setId(R.id.u5);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Relative rules place the icon under the preview, and the info text under the preview and
        // right of the icon, which is why each view is given an id first.
        iconParams.addRule(RelativeLayout.BELOW, R.id.a09);
        row.addView(icon, iconParams);

        TextView info = new TextView(context);
        info.setId(R.id.bbk);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.BELOW, R.id.a09);
        infoParams.addRule(RelativeLayout.RIGHT_OF, R.id.u5);
        row.addView(info, infoParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Button button = new Button(context);
        button.setId(R.id.ar);
        row.addView(button, rightParams);

        LinearLayout waiting = new LinearLayout(context);
        waiting.setId(R.id.avc);
        // The progress group starts as GONE, so it takes no space until it is made visible.
        waiting.setVisibility(View.GONE);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(R.id.avg);
        // A max of 100 matches the percent computed in onProgress.
        progressBar.setMax(100);
        waiting.addView(progressBar, new LinearLayout.LayoutParams(padding * 7, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cancel = new ImageView(context);
        cancel.setId(R.id.ke);
        waiting.addView(cancel);
        // The waiting group copies the button's rules, right-aligned and vertically centered, so
        // it sits in the same spot as the button.
        RelativeLayout.LayoutParams waitingParams = new RelativeLayout.LayoutParams(rightParams);
        row.addView(waiting, waitingParams);
        return row;
    }
}
