/*
 * Lists the user's feedback items newest first, after refreshing their replies from the network.
 * onCreate shows the loading view, cancels a notification and runs fetchReplies on an executor.
 * Whether the request is skipped, succeeds or fails, onRepliesFetched hides the loading view and
 * calls reloadCursor, which is what starts the cursor loader. Response parsing stores replies
 * through FeedBackHelper before the listener runs, so new replies can appear in the loaded list.
 * Tapping a row opens FeedBackDetailList with its fid, and a long press asks whether to delete
 * that feedback.
 */
package com.netease.nr.biz.fb;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.db.greendao.UriFactory;
import com.netease.newsreader.common.db.greendao.table.FeedbackTable;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.db.cache.FeedbackManager;
import com.netease.nr.base.request.RequestBuilder;

/**
 * 用户反馈列表
 */
public class FeedBackList extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView listView;
    private View loadingView;
    /**
     * Shown only while the adapter has no rows; see updateEmptyState.
     */
    private CommonStateView stateView;

    /**
     * Its rows are drawn by FeedBackViewBinder rather than by the adapter's default text binding.
     */
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ei);
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        Intent intent = getIntent();
        // Falls back to the feedback table URI when the intent carried no data.
        if (intent.getData() == null) {
            intent.setData(FeedbackTable.FeedbackTableUri.CONTENT_URI);
        }

        loadingView = findViewById(R.id.av8);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);

        stateView = (CommonStateView) findViewById(android.R.id.empty);
        initEmptyView();

        // FROM_COLUMNS and TO_VIEW_IDS are parallel arrays, consumed by the adapter in the same
        // order.
        adapter = new SimpleCursorAdapter(this, R.layout.eh, null, FeedBackViewBinder.FROM_COLUMNS, FeedBackViewBinder.TO_VIEW_IDS);
        adapter.setViewBinder(new FeedBackViewBinder(this));
        listView.setAdapter(adapter);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any posted notification with id 2000001 when the list opens.
        notificationManager.cancel(2000001);

        // Stays visible until onRepliesFetched runs; nothing here limits how long that takes.
        setLoading(true);

        CoreContext.getExecutor().createTask(new Runnable() {
            @Override
            public void run() {
                // Runs on an executor thread. When no feedback ids are stored, fetchReplies sends
                // no request and only calls onRepliesFetched on the main thread.
                fetchReplies();
            }
        }).execute();
    }

    /**
     * Sets the state view's icon and message once. Its visibility is handled separately by
     * updateEmptyState.
     */
    private void initEmptyView() {
        if (stateView != null) {
            stateView.setStateContent(R.drawable.ao0, R.string.adz, 0, null);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (null != toolbar) {
            toolbar.setTitle(R.string.a_4);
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
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
        // The item at this position is the cursor moved to that row. Column 1 is the fid, which
        // FeedBackDetailList reads from its "fid" extra.
        Cursor cursor = (Cursor) listView.getItemAtPosition(position);
        String fid = cursor.getString(1);
        Intent intent = new Intent(FeedBackList.this, FeedBackDetailList.class);
        intent.putExtra("fid", fid);
        startActivity(intent);
    }

    /**
     * 列表长按删除
     *
     * @param adapterView adapterview
     * @param view        view
     * @param position    位置
     * @param id          id
     * @return true 表示消费
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // A null or closed cursor returns false, so the long press is not consumed.
        final SimpleCursorAdapter adapter = (SimpleCursorAdapter) listView.getAdapter();
        final Cursor cursor = adapter.getCursor();
        if (cursor == null || cursor.isClosed()) {
            return false;
        }

        // 游标先移到长按的条目，删除时使用该条目的 fid
        cursor.moveToPosition(position);
        final String fid = cursor.getString(1);

        // Confirming deletes by the fid captured before the dialog opened, so later cursor moves
        // cannot change which feedback is removed.
        SimpleDialogListener listener = new SimpleDialogListener() {

            @Override
            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                FeedbackManager.deleteFeedback(fid);
                return false;
            }

            @Override
            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                return false;
            }
        };

        // The dialog message is column 3 of the pressed row, read before the dialog is shown.
        DialogFactory.createSimpleDialog().setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle((CharSequence) getString(R.string.a9v)).setMessage(cursor.getString(3))
                .setPositiveText(getString(R.string.a6c)).setNegativeText(getString(com.netease.vopen.R.string.cancel))
                .setCancelable(true).setListener(listener).show(this);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads every feedback row, with no selection, newest first by time.
        return new CursorLoader(this, UriFactory.buildUri("feedbacks"), FeedbackManager.feedbackColumns, null, null, "time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * The empty state is recalculated after each swap, because the row count may have gone to or
     * from zero.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (adapter != null) {
            adapter.swapCursor(cursor);
            updateEmptyState();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
            updateEmptyState();
        }
    }

    /**
     * The state view is shown when the adapter reports no rows and hidden otherwise; with a null
     * adapter it is left unchanged.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            stateView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The first call creates loader 0 and starts the query. Later calls reuse the existing loader
     * and re-deliver its data rather than creating a new one.
     */
    private void reloadCursor() {
        getSupportLoaderManager().initLoader(0, null, this);
    }

    protected void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        LoadingViewHelper.applyTheme(this, themeApplier, loadingView);
        themeApplier.setViewBackground(findViewById(R.id.y5), R.color.ax);

        themeApplier.setTextColor((TextView) findViewById(R.id.bg9), R.color.dw);
        themeApplier.setViewBackground(findViewById(R.id.bg9), R.drawable.a45);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bi1);
        if (toolbar != null) {
            toolbar.setNavigationIcon(themeApplier.getThemeDrawable(this, R.drawable.a2u));
        }
    }

    /**
     * The stored feedback ids come back as one string. With none, the result is still posted
     * through runOnUiThread, because this method runs on the executor task and onRepliesFetched
     * touches views.
     */
    private void fetchReplies() {
        String fids = FeedBackHelper.getFeedBackIdsString();
        if (TextUtils.isEmpty(fids)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRepliesFetched();
                }
            });
            return;
        }

        // The request is built from the id string. Its parser turns the response into a bean and
        // saves it before returning it.
        ConfigRequest<FeedBackReplyBean> feedBackReplyRequest = new ConfigRequest<FeedBackReplyBean>(RequestBuilder.buildFidsRequest(fids), new ResponseParser<FeedBackReplyBean>() {
            @Override
            public FeedBackReplyBean parseNetworkResponse(String response) {
                return parseReplyBean(response);
            }

            public FeedBackReplyBean parseReplyBean(String json) {
                FeedBackReplyBean newReplyBean = GsonUtils.fromJson2(json, FeedBackReplyBean.class);
                FeedBackHelper.saveFeedBackReplies(newReplyBean);
                return newReplyBean;
            }
        });

        // Both outcomes end the same way. After an error, no new replies were saved, so the list
        // shows only what is already stored.
        feedBackReplyRequest.setListener(new ResponseListener<FeedBackReplyBean>() {
            @Override
            public void onResponse(int typeId, FeedBackReplyBean newReplyBean) {
                onRepliesFetched();
            }

            @Override
            public void onError(int typeId, VolleyError error) {
                onRepliesFetched();
            }
        });
        VolleyManager.add(feedBackReplyRequest);
    }

    /**
     * Hides the loading view and then starts or reuses the loader, so stored rows appear even when
     * no network data arrived.
     */
    private void onRepliesFetched() {
        setLoading(false);
        reloadCursor();
    }

    /**
     * Static binder that formats each row's views and sets their visibility from cursor values.
     */
    private static class FeedBackViewBinder implements SimpleCursorAdapter.ViewBinder {

        /**
         * "read" appears twice so that the same column is handed to both the y7 and u5 views.
         */
        public static final String FROM_COLUMNS[] = {"content", "time", "reply", "read", "read"};

        public static final int TO_VIEW_IDS[] = {R.id.xz, R.id.y_, R.id.y8, R.id.y7, R.id.u5};

        private final Context context;

        private final ThemeApplier colorManager;

        public FeedBackViewBinder(Context context) {
            this.context = context;
            colorManager = CommonManager.getInstance().getDeviceManager();
        }

        /**
         * Returns true for each handled view id, which skips the adapter's default binding. Any
         * other id returns false and is bound the default way.
         */
        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            int id = view.getId();
            switch (id) {
                case R.id.xz:
                    TextView textView = (TextView) view;
                    textView.setText(cursor.getString(columnIndex));
                    colorManager.setTextColor(textView, R.color.dh);
                    return true;
                case R.id.y_:
                    String timeStr = FeedBackUtils.formatTimeStamp(context, cursor.getLong(columnIndex), true);
                    TextView txtTime = (TextView) view;
                    txtTime.setText(timeStr);
                    colorManager.setTextColor(txtTime, R.color.dr);
                    return true;
                // Hidden when the reply column is null or empty and shown otherwise. Both cases
                // are set because rows are recycled.
                case R.id.y8:
                    String content = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(content)) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    TextView replyText = ((TextView) view);
                    replyText.setText(content);
                    colorManager.setTextColor(replyText, R.color.di);
                    return true;
                case R.id.y7:
                    // The view is shown only when the value is 1. A value of 0, which
                    // FeedBackDetailList writes when its conversation opens, or any other value
                    // hides it.
                    int read = cursor.getInt(columnIndex);
                    if (read == 1) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    colorManager.setImageDrawable((ImageView) view, R.drawable.tf);
                    colorManager.setViewBackground(view, R.drawable.b3);
                    return true;
                // Receives the read column but ignores its value and only sets a themed
                // background.
                case R.id.u5:
                    colorManager.setViewBackground(view, R.color.dd);
                    return true;
            }

            return false;
        }

    }


}
