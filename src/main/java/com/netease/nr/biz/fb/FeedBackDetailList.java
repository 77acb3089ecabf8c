/*
 * Shows one feedback conversation. A CursorLoader queries detail rows whose fid matches the "fid"
 * extra, oldest first, and FeedBackDetailAdapter draws each row as a bubble on the right or left
 * depending on its from-type column. On creation a background task also writes read=0 for that
 * feedback through FeedbackManager. The adapter must exist and feedbackId must be read before
 * initLoader, because the loader's selection argument comes from that field. A click area opens
 * CreateNewFeedBack with the same id.
 */
package com.netease.nr.biz.fb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.db.greendao.table.FeedbackDetailTable;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.nr.base.db.cache.FeedbackDetailManager;
import com.netease.nr.base.db.cache.FeedbackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈详情列表
 */
public class FeedBackDetailList extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Assigned only in initViews and cleared in onDestroy.
     */
    private ListView listView;

    /**
     * Created in onCreate with no cursor, so rows appear only after onCursorLoaded swaps one in.
     */
    private SimpleCursorAdapter adapter;

    /**
     * Read from the "fid" extra and used three ways: as the loader's selection argument, for the
     * read update, and as the id passed to CreateNewFeedBack.
     */
    private String feedbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eg);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        Intent intent = getIntent();
        // Falls back to the detail table URI when the launching intent carried no data, so later
        // getData calls return a value.
        if (intent.getData() == null) {
            intent.setData(FeedbackDetailTable.FeedbackDetailTableUri.CONTENT_URI);
        }

        // Must run before the adapter is attached, because it assigns listView.
        initViews();

        // The three column names map in order onto the three view ids. The default binding fills
        // those views first, and bindView then replaces the time text and decides whether the
        // image is shown.
        adapter = new FeedBackDetailAdapter(this, R.layout.ef, null, new String[]{"content", "img_url", "time"}, new int[]{R.id.xz, R.id.y2, R.id.y_});
        listView.setAdapter(adapter);

        // Must be read before initLoader, which calls onCreateLoader at once when loader 0 does
        // not exist yet; the query's selection argument is this field.
        feedbackId = intent.getStringExtra("fid");
        getSupportLoaderManager().initLoader(0, null, this);

        // Runs on the executor so the database write stays off the main thread. Setting read to 0
        // is the value for which FeedBackList's binder hides its y7 view.
        CoreContext.getExecutor().createTask(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("read", 0);
                FeedbackManager.updateFeedback(feedbackId, values);
            }
        }).execute();
    }

    /**
     * The toolbar may be absent from the layout, so all of this setup is skipped when findViewById
     * returns null.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (null != toolbar) {
            toolbar.setTitle(R.string.a9u);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarClicked();
                }
            });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only rows for this feedback id, ordered by ascending time so the oldest message
        // is at the top. bindView reads columns by index, so it depends on the order of
        // detailColumns.
        return new CursorLoader(this, FeedbackDetailTable.FeedbackDetailTableUri.CONTENT_URI, FeedbackDetailManager.detailColumns, "fid=?", new String[]{feedbackId}, "time ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Uses swapCursor, which does not close the old cursor; closing stays with the CursorLoader
     * that owns it.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must drop its reference first.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        listView.setSelector(android.R.color.transparent);

        TextView reply = (TextView) findViewById(R.id.xw);
        reply.setText(getString(R.string.a_3));

        // Tapping R.id.ra opens the new-feedback screen tied to this conversation.
        findViewById(R.id.ra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateFeedBack();
            }
        });
    }

    @Override
    public void applyTheme(ThemeApplier colorManager) {
        super.applyTheme(colorManager);
        // Re-colors the list, the click area and the reply label from theme resources. The
        // navigation icon is set only when the toolbar exists.
        colorManager.setViewBackground(findViewById(android.R.id.list), R.color.ax);

        colorManager.setViewBackground(findViewById(R.id.ra), R.drawable.af7);

        TextView reply = (TextView) findViewById(R.id.xw);
        colorManager.setViewBackground(reply, R.drawable.hm);
        colorManager.setTextColor(reply, R.color.nd);
        colorManager.setCompoundDrawables(reply, R.drawable.y3, 0, 0, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            toolbar.setNavigationIcon(colorManager.getThemeDrawable(this, R.drawable.a2u));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    /**
     * 打开新建反馈页面
     */
    private void openCreateFeedBack() {
        // Passes this conversation's id under "feedback_id", with from_detail set to true.
        Intent i = new Intent(this, CreateNewFeedBack.class);
        i.putExtra("from_detail", true);
        i.putExtra("feedback_id", feedbackId);
        startActivity(i);
    }

    /**
     * Cursor adapter that lays out each detail row as a bubble. Its side margins are pixel values
     * computed once from the screen density.
     */
    private class FeedBackDetailAdapter extends SimpleCursorAdapter {
        private final int smallMargin;
        private final int largeMargin;
        private final ThemeApplier colorManager;

        public FeedBackDetailAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);

            // Worked example: at density 2.0, smallMargin is 10 px and largeMargin is 100 px. The
            // int cast truncates, so at 1.5 they are 7 and 75.
            final float density = getResources().getDisplayMetrics().density;
            smallMargin = (int) (5 * density);
            largeMargin = (int) (50 * density);
            colorManager = CommonManager.getInstance().getDeviceManager();
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            // The default binding runs first, so everything below adjusts or overrides the views
            // it has already filled.
            super.bindView(view, context, cursor);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.y4);
            LinearLayout img_layout = (LinearLayout) view.findViewById(R.id.y3);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            LinearLayout.LayoutParams img_params = (LinearLayout.LayoutParams) img_layout.getLayoutParams();
            TextView txt_content = (TextView) view.findViewById(R.id.xz);
            final NTESImageView2 imageView = (NTESImageView2) view.findViewById(R.id.y2);
            TextView txt_time = (TextView) view.findViewById(R.id.y_);
            // Rows are recycled, so both branches below set margins, gravity, padding and image
            // visibility. That way no value from a previously bound row carries over.
            int marginTop = context.getResources().getDimensionPixelSize(R.dimen.di);
            int marginRightLeft = context.getResources().getDimensionPixelSize(R.dimen.df);
            int marginLeftRight = context.getResources().getDimensionPixelSize(R.dimen.dh);

            // Column 5 of detailColumns chooses the layout. A value of 0 gives the right-aligned
            // bubble with the te background and an optional image; any other value gives the
            // left-aligned td bubble with no image.
            int fromType = cursor.getInt(5);

            if (fromType == 0) {
                colorManager.setViewBackground(layout, R.drawable.te);
                // The right-side bubble gets the large margin on its left and the small one on its
                // right. The other branch mirrors this.
                params.setMargins(largeMargin, params.topMargin, smallMargin, params.bottomMargin);
                params.gravity = Gravity.RIGHT;
                img_params.gravity = Gravity.RIGHT;
                txt_content.setPadding(marginRightLeft, marginTop, marginRightLeft, marginTop);
                txt_time.setPadding(marginRightLeft, 0, marginLeftRight, marginTop);

                // Column 4 holds comma-joined image URLs and only the first is shown as a
                // thumbnail. The image is hidden when the split is null or empty, or when its
                // first entry is empty.
                String referenceStr = cursor.getString(4);
                final String refUrls[] = FeedBackHelper.splitByComma(referenceStr);
                if (null != refUrls && refUrls.length > 0 && !TextUtils.isEmpty(refUrls[0])) {
                    final String url = refUrls[0];
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview list is built at click time from every non-empty URL,
                            // each paired with an empty string, and opened at index 0. For a split
                            // of [a, "", b], the preview gets a and b.
                            List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
                            for (int i = 0; i < refUrls.length; i++) {
                                if (!TextUtils.isEmpty(refUrls[i])) {
                                    pairs.add(new Pair<String, String>(refUrls[i], ""));
                                }
                            }
                            PicPreviewRouter.startPicPreviewFromPairs(context, pairs, 0);
                        }
                    });

                    imageView.setCutType(1, false);
                    imageView.loadImage(getRequestManager(), url);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                colorManager.setViewBackground(layout, R.drawable.td);
                params.setMargins(smallMargin, params.topMargin, largeMargin, params.bottomMargin);
                params.gravity = Gravity.LEFT;
                img_params.gravity = Gravity.LEFT;
                txt_content.setPadding(marginLeftRight, marginTop, marginRightLeft, marginTop);
                txt_time.setPadding(marginLeftRight, 0, marginRightLeft, marginTop);

                // Hiding the image here keeps a recycled view from a right-side row from showing a
                // stale image.
                imageView.setVisibility(View.GONE);
            }

            // Column 2 is read as a long timestamp. The formatted text replaces whatever the
            // default binding put in the time view.
            String timeStr = FeedBackUtils.formatTimeStamp(context, cursor.getLong(2), true);
            txt_time.setText(timeStr);

            colorManager.setTextColor(txt_content, R.color.dh);
            colorManager.setTextColor(txt_time, R.color.dr);
            colorManager.setTextLinkColor(txt_content, R.color.df);

            // Link handling continues only when the content view holds a SpannableString; other
            // text has no URLSpans to replace.
            CharSequence text = txt_content.getText();
            if (text == null || !(text instanceof SpannableString)) {
                return;
            }

            SpannableString ss = (SpannableString) text;
            int end = text.length();
            // Each URLSpan is replaced in place by a ClickableSpan over the same start, end and
            // flags. The new span opens that URL through NewsJumper and draws the link without an
            // underline.
            final URLSpan[] spans = ss.getSpans(0, end, URLSpan.class);
            if (spans != null && spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    int start = ss.getSpanStart(spans[i]);
                    end = ss.getSpanEnd(spans[i]);
                    int flags = ss.getSpanFlags(spans[i]);
                    ss.removeSpan(spans[i]);
                    // A final copy of the index lets each click handler read its own span from the
                    // captured array.
                    final int tag = i;
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NewsJumper.openUrl(FeedBackDetailList.this, spans[tag].getURL());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    }, start, end, flags);
                }
                // Sets the changed text back on the view so the new spans take effect.
                txt_content.setText(ss);
            }

        }
    }
}
