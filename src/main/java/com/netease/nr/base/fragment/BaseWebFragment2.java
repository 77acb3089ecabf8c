/*
 * Adds a native bridge to a WebView fragment: shouldOverrideUrl sends custom-scheme URLs from the
 * page to handlers by prefix, and most handlers answer by loading a "javascript:" call back into
 * the WebView through JsLoader. After each page finishes, an injected script reads marker elements
 * from the DOM and calls the Js object registered as "extra". That object stores share, comment
 * and shake state in fields that the share, comment and menu code reads later. Listeners for
 * shake, location, share results, account changes, task state and one settings key are registered
 * in onCreate and removed in onDestroy. Work bound to the view, such as the decibel loop, the save
 * task and the comment panel, is released in onDestroyView. Nested types provide the overflow menu
 * dialog, an image save task and two ad listeners that pass ad data back to the page.
 */
package com.netease.nr.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.galaxy.GalaxyDeviceUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.framework.event.KeyChangeNotifier;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.callback.RequestCallback;
import com.netease.newsreader.framework.net.callback.parser.ResponseParser;
import com.netease.newsreader.framework.net.callback.parser.StringResponseParser;
import com.netease.newsreader.framework.net.param.KeyValuePair;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.framework.util.UserHeaderUtils;
import com.netease.newsreader.framework.util.text.TextCodec;
import com.netease.newsreader.newarch.ad.AdReporter;
import com.netease.newsreader.newarch.ad.AdResult;
import com.netease.newsreader.newarch.ad.ImageCacheManager;
import com.netease.newsreader.newarch.base.CommonHeaders;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.newarch.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleCallback;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleParams;
import com.netease.newsreader.common.base.event.BooleanEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.bean.AdItemBean;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.glide.CachedImageFile;
import com.netease.newsreader.newarch.glide.ImageRequestProvider;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.newsreader.newarch.news.detailpage.AdStyleMapper;
import com.netease.newsreader.newarch.news.detailpage.bean.AdBean;
import com.netease.newsreader.newarch.news.detailpage.bean.AdInfoBean;
import com.netease.newsreader.newarch.news.detailpage.bean.EventWebBean;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.request.NewsJsonRequest;
import com.netease.newsreader.newarch.request.NewsRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigAlarm;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.serverconfig.ServerConfigManager;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.db.tableManager.BeanSNS;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.storage.FileNames;
import com.netease.nr.base.storage.StoragePaths;
import com.netease.nr.base.util.ImageDownloadTask;
import com.netease.nr.base.util.JsLoader;
import com.netease.nr.base.util.location.LocationHelper;
import com.netease.nr.base.util.location.LocationInfo;
import com.netease.nr.base.util.location.LocationListener;
import com.netease.nr.base.view.ActionButtonProvider;
import com.netease.nr.base.view.MenuIconHelper;
import com.netease.newsreader.common.base.view.MyButton;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.city.CityManager;
import com.netease.nr.biz.city.NewarchSelectCityFragment;
import com.netease.nr.biz.fb.CreateNewFeedBack;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.font.FontListFragment;
import com.netease.nr.biz.invite.InviteShareHelper;
import com.netease.nr.biz.main.MainActivity;
import com.netease.nr.biz.news.bean.NetRequestBean;
import com.netease.nr.biz.news.bean.NetResponseBean;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.pc.account.MyProfileSettingFragment;
import com.netease.newsreader.common.account.bean.TokenToTicketBean;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.nr.biz.pc.account.task.TaskStateNotifier;
import com.netease.nr.biz.pc.main.ProfileRequests;
import com.netease.nr.biz.pc.score.ScoreManager;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.pc.wallet.coupon.CouponListFragment;
import com.netease.nr.biz.pc.wallet.epay.EpayBean;
import com.netease.nr.biz.pc.wallet.epay.EpayHelper;
import com.netease.nr.biz.pics.bean.ImageDownloadOptions;
import com.netease.nr.biz.push.newpush.PushManager;
import com.netease.nr.biz.push.timed.TimedAlarmManager;
import com.netease.nr.biz.push.timed.TimedPushJs;
import com.netease.nr.biz.push.timed.bean.JsRepeatAlarmPushBean;
import com.netease.nr.biz.score.BackEventManager;
import com.netease.nr.biz.score.InviteCodeHelper;
import com.netease.nr.biz.setting.SettingFragment;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.SnsShareHelper;
import com.netease.nr.biz.sns.util.base.SnsAuthListener;
import com.netease.nr.biz.sns.util.base.SnsLoginHelper;
import com.netease.nr.biz.sns.util.share.qq.QQShareArgs;
import com.netease.nr.biz.sns.util.weixin.WeixinSns;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.util.device.DeviceInfo;
import com.netease.util.file.FileUtils;
import com.netease.util.fragment.ActionMenuHelper;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.fragment.FragmentIntents;
import com.netease.util.fragment.ProgressTask;
import com.netease.util.json.JsonUtils;
import com.netease.util.scheme.SchemeHandler;
import com.netease.util.sensor.DecibelMeter;
import com.netease.util.sensor.GyroscopeSensor;
import com.netease.util.sensor.ShakeDetector;
import com.netease.util.task.TaskExecutor;
import com.netease.util.theme.ThemeManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment2 extends BaseWebFragment1 implements View.OnClickListener,
        KeyChangeNotifier.Listener<Boolean>, LocationListener, SnsSelectFragment.ArgsCallback,
        SnsShareHelper.ShareListener, ActionMenuHelper.OnActionClickListener, GyroscopeSensor.GyroListener,
        ShakeDetector.ShakeListener {
    private static final String TAG = BaseWebFragment2.class.getSimpleName();
    /**
     * Read from the "param_from_newspage_activity" argument in onViewCreated. When true, no
     * options menu is inflated, onPrepareOptionsMenu leaves the action item alone and event 3 does
     * not open the web menu.
     */
    public boolean fromNewsPage = false;
    /**
     * Read by configureWebView. When false the "extra" bridge object is not added, so injected
     * scripts skip every window.extra call. showLoading writes it, and only a value set before
     * configureWebView runs has any effect.
     */
    private boolean jsInterfaceEnabled = true;
    /**
     * Returned by getChromeClient and used as the visibility of the action item. Defaults to true
     * unless the "memu_visiable" argument says otherwise.
     */
    private boolean menuVisible = true;
    /**
     * At most one save runs at a time: startSaveImage cancels any previous task before creating a
     * new one, and onDestroyView cancels the current one.
     */
    private SaveImageTask saveImageTask;
    /**
     * Created in onCreate but not started there. It is started only through the bridge's
     * __newsapp_shake_start when the page enabled shaking, and it stops itself after the first
     * shake.
     */
    private ShakeDetector shakeDetector;
    /**
     * Never null after onCreate. setArgumentBoolean writes menu flags into it, and showWebMenu
     * copies it into the menu dialog's arguments.
     */
    private Bundle args;
    /**
     * Title used for sharing. onPageFinished2 sets it from the "param_title" argument or else the
     * WebView title, and the page can replace it through __newsapp_init.
     */
    private String title;
    /**
     * URL of the last finished page. It is the default share URL, is used for share logging, for
     * the cookie lookup in the pay bridge, and for the URL check in the request bridge.
     */
    private String url2;

    /**
     * The share fields below are reset by showShareSelector from title, url2 and a default image,
     * then overwritten by values the page passes to _newsapp_show_snsselectfragment, and finally
     * read by handleSnsShare and buildShareBundle.
     */
    private String shareTitle;
    private String shareImageUrl;
    /**
     * Comment target declared by the page's __newsapp_comment element. All three ids are cleared
     * on every page finish and filled by __newsapp_init; board and doc id must both be set before
     * the panel binds or opens.
     */
    private String commentBoardId;
    private String commentReplyId;
    private String commentDocId;
    /**
     * True only while the current page declared shake="true". It gates both starting the detector
     * and forwarding shakes to the page, and is reset on each page finish.
     */
    private boolean shakeEnabled;

    private String shareUrl;
    private String shareThumbUrl;
    private String shareContentTitle;
    private String shareContentDigest;

    /**
     * Application-wide helper obtained in onCreate; it may be null, and every use checks for that.
     */
    private LocationHelper locationHelper;
    /**
     * Set when the page asks for a location. onLocationResult forwards a result only while it is
     * set and clears it, so one request produces at most one callback.
     */
    private boolean locationPending;

    /**
     * Non-null only between startDecibel and stopDecibel. updateDecibel stops the sampling loop as
     * soon as it finds this null.
     */
    private DecibelMeter decibelMeter;
    private GyroscopeSensor gyroscope;

    /**
     * Created in onViewCreated only when initErrorViews returns a container, and set to null in
     * onDestroyView. Every use checks for null, so a subclass without a container simply has no
     * comment features.
     */
    private CommentDialogCommon commentPanel;
    private String actionButtonText;
    private boolean actionButtonEnabled = false;

    /**
     * True while the latest started page URL ends with "task.html". handleBackPressed then leaves
     * the screen instead of going back, and clears the flag.
     */
    private boolean taskPageBack = false;

    /**
     * Posted to the fragment's handler by __newsapp_init, which runs on the WebView's bridge
     * thread rather than the main thread. It marks the share menu item available when a title
     * exists, and binds the comment panel when both board and doc ids are known.
     */
    private final Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            // The view check drops the work if the view was destroyed between posting and running.
            if (getView() != null) {
                setArgumentBoolean("menu_share", !TextUtils.isEmpty(title));
                if (!TextUtils.isEmpty(commentBoardId) && !TextUtils.isEmpty(commentDocId) && commentPanel != null) {
                    commentPanel.bindDoc(commentBoardId, commentDocId);
                    commentPanel.setToolbarVisible(true);
                }
            }
        }
    };

    /**
     * Calls updateDecibel, which posts this runnable again after 70 ms; together they form a
     * sampling loop that runs until stopDecibel removes it.
     */
    private final Runnable decibelRunnable = new Runnable() {
        @Override
        public void run() {
            updateDecibel();
        }
    };

    /**
     * Opens a URL with ACTION_VIEW in whatever app resolves it. Returns true only when an activity
     * was started. A SecurityException is logged and yields false, as does an intent that nothing
     * resolves.
     */
    public static boolean startViewIntent(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (DeviceInfo.canResolveIntent(intent)) {
                activity.startActivity(intent);
                return true;
            }
        } catch (SecurityException e) {
            Logger.debug("BaseWebFragment2 startViewIntent SecurityException:", e.toString());
        }
        return false;
    }

    /**
     * Each registration made here has a matching removal in onDestroy; adding one without the
     * other would leave this fragment referenced by those static or singleton registries after it
     * is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only the field gets the empty bundle; getArguments() still returns null, which later
        // code checks for separately.
        args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        shakeDetector = new ShakeDetector(getActivity());
        shakeDetector.addListener(this);

        // The cast assumes the application is a BaseApplication. The helper it returns may be
        // null, so later uses check it.
        locationHelper = ((BaseApplication) getActivity().getApplication()).getLocationHelper();
        if (locationHelper != null) {
            locationHelper.addListener(this);
        }

        SnsShareHelper.addShareListener(this);

        AccountHelper.addAccountListener(loginListener);

        // Subscribes to the "key_seeting_collect_card" setting; onChange forwards each new value
        // to the page.
        KeyChangeNotifier.getInstance().register("key_seeting_collect_card", this);

        TaskStateNotifier.addListener(taskListener);
    }

    /**
     * Only stores the flag that configureWebView reads to decide whether to add the "extra"
     * bridge; nothing is shown or hidden here.
     */
    protected void showLoading(boolean visibility) {
        jsInterfaceEnabled = visibility;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (args != null) {
            // Menu visibility and the news-page flag come from arguments.
            // supportInvalidateOptionsMenu then makes the activity rebuild the menu using these
            // values.
            menuVisible = args.getBoolean("memu_visiable", true);
            fromNewsPage = args.getBoolean("param_from_newspage_activity", false);
        }
        getActivity().supportInvalidateOptionsMenu();

        // The comment panel needs a container view. When initErrorViews returns null, no panel is
        // created and comment features do nothing.
        View contentLayout = initErrorViews(view);
        if (contentLayout != null) {
            commentPanel = new CommentDialogCommon((FragmentActivity) getActivity(), (ViewGroup) contentLayout, "文章");
            commentPanel.setToolbarVisible(true);
            // After a comment is posted, the page is told through __newsapp_comment_done with the
            // document id.
            commentPanel.setCommentActionListener(new CommentDialogCommon.CommentActionListener() {
                @Override
                public void onCommentDone(boolean isPublish, String docID) {
                    JsLoader.load(getWebView(), "javascript:__newsapp_comment_done('" + docID + "')");
                }
            });
        }
    }

    /**
     * Returns the view that hosts the comment panel. Subclasses can override it to supply another
     * container, or null to turn off the panel.
     */
    protected View initErrorViews(View view) {
        return view.findViewById(R.id.lj);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // No menu is added when the title bar is hidden or the fragment sits inside the news page,
        // so onPrepareOptionsMenu then finds no action item.
        if (!isTitleBarVisible() || fromNewsPage) {
            return;
        }
        menuInflater.inflate(R.menu.b, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The action item's look depends on actionButtonText. The a2o, a2p and a2r strings each
        // get their own title and icon. Any other text becomes a custom ActionButtonProvider view
        // that reports clicks to onActionClick. A disabled button falls back to the eo title and
        // the a7n icon.
        MenuItem actionButton = menu.findItem(R.id.ay6);

        if (actionButton != null) {
            // getChromeClient returns menuVisible, so the item is hidden when the arguments ask
            // for no menu.
            actionButton.setVisible(getChromeClient());
        }

        if (actionButton != null && !fromNewsPage) {
            if (actionButtonEnabled) {
                if (getString(R.string.a2o).equals(actionButtonText)) {
                    actionButton.setTitle(R.string.a2o);
                    MenuIconHelper.setMenuIcon(getActivity(), getThemeManager(), menu, R.id.ay6, R.drawable.nj);
                } else if (getString(R.string.a2p).equals(actionButtonText)) {
                    actionButton.setTitle(R.string.a2p);
                    MenuIconHelper.setMenuIcon(getActivity(), getThemeManager(), menu, R.id.ay6, R.drawable.nk);
                } else if (getString(R.string.a2r).equals(actionButtonText)) {
                    actionButton.setTitle(R.string.a2r);
                    MenuIconHelper.setMenuIcon(getActivity(), getThemeManager(), menu, R.id.ay6, R.drawable.nl);
                } else {
                    MenuItemCompat.setActionProvider(actionButton, new ActionButtonProvider(getActivity(), null, actionButtonText, R.id.ay6, this));
                }
            } else {
                actionButton.setTitle(R.string.eo);
                MenuIconHelper.setMenuIcon(getActivity(), getThemeManager(), menu, R.id.ay6, R.drawable.a7n);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Mirrors the text matching in onPrepareOptionsMenu. a2o reloads the page, a2p calls the
        // page's __newsapp_browser_actionbutton, and a2r opens sharing. Any other case, including
        // a disabled button, opens the web menu dialog with the arguments bundle.
        switch (menuItem.getItemId()) {
            case R.id.ay6:
                if (actionButtonEnabled && getString(R.string.a2o).equals(actionButtonText)) {
                    reloadPage();
                } else if (actionButtonEnabled && getString(R.string.a2p).equals(actionButtonText)) {
                    JsLoader.load(getWebView(), "javascript:(function(){__newsapp_browser_actionbutton();})()");
                } else if (actionButtonEnabled && getString(R.string.a2r).equals(actionButtonText)) {
                    showShareSelector(null);
                } else {
                    showWebMenu(args);
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onActionClick(int itemId) {
        // Reached only from the custom provider view, which exists for text other than the three
        // known strings. So the page callback runs for any enabled text except a2o.
        switch (itemId) {
            case R.id.ay6:
                if (actionButtonEnabled && !getString(R.string.a2o).equals(actionButtonText)) {
                    JsLoader.load(getWebView(), "javascript:(function(){__newsapp_browser_actionbutton();})()");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops every job that would touch the destroyed view: the pending share post, the decibel
        // loop and meter, and the save task. The panel reference is dropped because it wraps views
        // of this view tree.
        getHandler().removeCallbacks(shareRunnable);
        stopDecibel();
        commentPanel = null;
        if (saveImageTask != null) {
            saveImageTask.cancel(true);
            saveImageTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate. It also stops the shake detector and
        // gyroscope, which are still running if the page never asked to stop them.
        if (shakeDetector != null) {
            shakeDetector.removeListener(this);
            shakeDetector.stop();
        }

        if (locationHelper != null) {
            locationHelper.removeListener(this);
        }

        TaskStateNotifier.removeListener(taskListener);

        SnsShareHelper.removeShareListener(this);

        AccountHelper.removeAccountListener(loginListener);

        if (gyroscope != null) {
            gyroscope.removeListener(this);
            gyroscope.stop();
            gyroscope = null;
        }
        KeyChangeNotifier.getInstance().unregister("key_seeting_collect_card", this);
        adItems.clear();

        super.onDestroy();
    }

    @Override
    public void onPageLeave() {
        if (commentPanel != null){
            commentPanel.hideReply();
        }
        super.onPageLeave();
    }

    @Override
    protected boolean handleBackPressed() {
        // On a task page, back leaves the screen: through MainActivity.onBackPressed when the main
        // task tab is active and the host is MainActivity, otherwise by finishing the activity. On
        // other pages an open reply box is closed first, and only after that does the base class
        // decide.
        boolean isMainTab = BackEventManager.getInstance().isMainTaskTab();
        boolean isTaskPage = taskPageBack;
        if (isTaskPage) {
            if (isMainTab && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onBackPressed();
            } else {
                getActivity().finish();
            }
            taskPageBack = false;
            return true;
        } else if (commentPanel != null && commentPanel.isAvailable() && commentPanel.isReplyShowing()) {
            commentPanel.hideReply();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    protected void configureWebView(WebView webView) {
        // Registers the Js bridge as "extra". Injected scripts test window.extra before calling
        // it, so when the bridge is off they silently skip their callbacks.
        super.configureWebView(webView);
        if (jsInterfaceEnabled) {
            webView.addJavascriptInterface(new Js(), "extra");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_CANCELED) {
                sendLoginCanceled();
            }
        } else if (requestCode == 1002) {
            sendLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns whether the action menu item should be visible, which is the menuVisible flag.
     */
    protected boolean getChromeClient() {
        return menuVisible;
    }

    @Override
    protected void applyTheme(ThemeManager tm, View view) {
        super.applyTheme(tm, view);
        // The panel has its own views outside the base theming, so it is themed separately.
        if (commentPanel != null){
            commentPanel.applyTheme(tm);
        }
    }

    @Override
    public void onPageStarted2(WebView webView, String url, Bitmap favicon) {
        // The task-page flag is recomputed on every page start. For example ".../task.html" sets
        // it, while ".../task.html?x=1" does not, because only the URL ending is tested.
        super.onPageStarted2(webView, url, favicon);
        taskPageBack = false;
        if (url.endsWith("task.html")) {
            taskPageBack = true;
        }
        // Runs on every page start, so the app prompt can appear again after each navigation when
        // the arguments name an installed app.
        showAppCallDialog();
    }

    @Override
    public void onPageFinished2(WebView webView, String url) {
        super.onPageFinished2(webView, url);

        // Resets per-page state before the injected script runs. Values the page does not declare
        // reach __newsapp_init as empty strings, and __newsapp_init keeps the values set here.
        title = getArguments() != null ? getArguments().getString("param_title") : null;
        if (TextUtils.isEmpty(title)) {
            title = webView != null ? webView.getTitle() : "";
        }
        url2 = url;
        // Cleared so that a page without a comment element does not inherit the previous page's
        // comment target.
        commentBoardId = null;
        commentReplyId = null;
        commentDocId = null;
        shakeEnabled = false;

        if (webView != null) {
            // The script reads the marker elements by id and passes share text, share image,
            // comment ids and shake flag to __newsapp_init in one call.
            webView.loadUrl("javascript:(function(){" +
                    "var shareText='';" +
                    "var shareImg='';" +
                    "var boardid='';" +
                    "var replyid='';" +
                    "var docid='';" +
                    "var shake='';" +
                    "var ele=document.getElementById('__newsapp_sharewxtitle');" +
                    "if(ele){shareText=ele.innerHTML;}" +
                    "ele=document.getElementById('__newsapp_sharephotourl');" +
                    "if(ele){shareImg=ele.innerHTML;}" +
                    "ele=document.getElementById('__newsapp_comment');" +
                    "if(ele){" +
                    "boardid=ele.getAttribute('boardid');" +
                    "replyid=ele.getAttribute('replyid');" +
                    "docid=ele.getAttribute('docid');" +
                    "}" +
                    "ele=document.getElementById('__newsapp_shake');" +
                    "if(ele){" +
                    "shake=ele.getAttribute('shake');" +
                    "}" +
                    "if (window.extra){" +
                    "window.extra.__newsapp_init(shareText, shareImg, boardid, replyid, docid, shake);" +
                    "}" +
                    "})()");

            // Back and forward availability is stored in the arguments and pushed to any open menu
            // dialog through WebMenuStateManager.
            setArgumentBoolean("menu_prev", webView.canGoBack());
            setArgumentBoolean("menu_next", webView.canGoForward());
        }
        stopDecibel();
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String targetUrl) {

        Log.d("WebView_Loading", "shouldOverrideUrlLoading url: " + targetUrl);
        // Without an activity every URL is swallowed, so nothing loads or navigates while
        // detached.
        if (getActivity() == null) {
            return true;
        }

        if (hasPrefix(targetUrl, "share://")) {
            showShareSelector(targetUrl.replaceFirst("share://", ""));
            return true;
        } else if (hasPrefix(targetUrl, "comment://")) {
            openCommentPanel();
            return true;
        } else if (hasPrefix(targetUrl, "userinfo://")) {
            sendUserInfo();
            return true;
        } else if (hasPrefix(targetUrl, "exploreuserinfo://")) {
            sendExploreUserInfo();
            return true;
        } else if (hasPrefix(targetUrl, "accountinfo://")) {
            sendAccountInfo();
            return true;
        } else if (hasPrefix(targetUrl, "login://")) {
            login(targetUrl.replaceFirst("login://", ""));
            return true;
        } else if (hasPrefix(targetUrl, "loginredirectdone://")) {
            syncCookies();
            return true;
        } else if (hasPrefix(targetUrl, "device://")) {
            sendDeviceInfo();
            return true;
        } else if (hasPrefix(targetUrl, "updateprofile://")) {
            refreshProfile();
            return true;
        } else if (hasPrefix(targetUrl, "pushview://") && handlePushView(targetUrl)) {
            return true;
        } else if (hasPrefix(targetUrl, "otherappinfo://")) {
            sendOtherAppInfo(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "openapp://")) {
            openApp(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "newsapplite://startup")) {
            openHomeTab();
            return true;
        } else if (hasPrefix(targetUrl, "huatian://profile/")) {
            openHuatian(webView, targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "uploadimage://")) {
            onUploadImage(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "downloadimage://")) {
            downloadImage(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "startdecibel://")) {
            startDecibel();
            return true;
        } else if (hasPrefix(targetUrl, "stopdecibel://")) {
            stopDecibel();
            return true;
        } else if (hasPrefix(targetUrl, "docmode://") && handleDocMode(targetUrl)) {
            return true;
        } else if (hasPrefix(targetUrl, "copy://")) {
            targetUrl = targetUrl.replaceFirst("copy://", "");
            copyText(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "location://")) {
            targetUrl = targetUrl.replaceFirst("location://", "");
            handleLocationScheme(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "startgyro://")) {
            startGyro();
            return true;
        } else if (hasPrefix(targetUrl, "stopgyro://")) {
            stopGyro();
            return true;
        } else if (hasPrefix(targetUrl, "newspay://nepay/")) {
            targetUrl = targetUrl.replaceFirst("newspay://nepay/", "");
            callNepay(webView, targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "alarm://") && handleAlarmScheme(targetUrl)) {
            return true;
        } else if (hasPrefix(targetUrl, "alert://")) {
            // TimedPushJs turns the URL into script, and loadJsUrl's result decides. An empty
            // script or a missing WebView returns false and lets the WebView handle the URL.
            targetUrl = TimedPushJs.parseAlertUrl(targetUrl);
            return loadJsUrl(targetUrl);
        } else if (hasPrefix(targetUrl, "trashid://")) {
            handleTrash();
            return true;
        } else if (hasPrefix(targetUrl, "settings://")) {
            sendSettingsInfo();
            return true;
        } else if (hasPrefix(targetUrl, "ntesnetrequest://")) {
            // replace removes every occurrence of the prefix, not only the leading one.
            targetUrl = targetUrl.replace("ntesnetrequest://", "");
            callNetRequest(webView, targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "newsapplite://doc/")) {
            targetUrl = targetUrl.replace("newsapplite://doc/", "");
            openNewsPage(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "invitecode://")) {
            openInviteCode();
            return true;
        } else if (hasPrefix(targetUrl, "openbox://")) {
            updateScore();
            return true;
        } else if (equalsUrl(targetUrl, "weixin://")) {
            weixinScheme = targetUrl;
            showWeixinAuthDialog();
            return true;
        } else if (hasPrefix(targetUrl, "logout://")) {
            // Logout is posted to the UI thread, and happens only when a user is logged in; the
            // URL is consumed either way.
            if (AccountHelper.isLogin() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccountHelper.logout(false);
                    }
                });
            }
            return true;
        } else if (hasPrefix(targetUrl, "authreq://")) {
            weixinScheme = targetUrl;
            String authType = targetUrl.replaceFirst("authreq://", "");
            if (!TextUtils.isEmpty(authType) && authType.startsWith("weixin")) {
                authorizeWeixin();
            }
            return true;
        } else if (hasPrefix(targetUrl, "pushstatus://")) {
            sendPushStatus();
            return true;
        } else if (hasPrefix(targetUrl, "log://")) {
            targetUrl = targetUrl.replaceFirst("log://", "");
            logWebEvent(targetUrl);
            return true;
        } else if (hasPrefix(targetUrl, "getads://")) {
            // "box" maps to vendor "JILI" with slot "12", and "sign" to the same vendor with slot
            // "10". Any other type requests ads with an empty vendor and slot.
            String adType = targetUrl.substring("getads://".length());
            String vendor = "";
            String slot = "";
            if ("box".equals(adType)) {
                vendor = "JILI";
                slot = "12";
            } else if ("sign".equals(adType)) {
                vendor = "JILI";
                slot = "10";
            }
            requestAds(vendor, slot);
            return true;
        } else if (hasPrefix(targetUrl, "getallads://")) {
            // The decoded text is JSON describing ad groups, which loadAds parses. A decoding
            // failure is only printed, yet the URL still counts as handled.
            String adType = targetUrl.substring("getallads://".length());
            try {
                adType = URLDecoder.decode(adType, "utf-8");
                loadAds(adType);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (hasPrefix(targetUrl, "record://")) {
            // The decoded text is a JSON event that handleRecordEvent parses.
            String content = targetUrl.substring("record://".length());
            try {
                content = URLDecoder.decode(content, "utf-8");
                handleRecordEvent(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        return handleOtherUrl(webView, targetUrl);
    }

    protected void handleRecordEvent(final String content) {
        // Parses an event from the page. When its value is a string, it is reported to
        // GalaxyReporter, and each cached ad whose id matches gets a "show" or "click" report. The
        // page is acknowledged with the original JSON whenever a value is present.
        EventWebBean<Object> eventWebBean = JsonParser2.fromJsonType(content, new TypeToken<EventWebBean<Object>>() {});
        if (eventWebBean!= null && getActivity() != null) {
            Object value = eventWebBean.getValue();
            String eventId = eventWebBean.getEventId();
            String adid = eventWebBean.getId();
            String action = eventWebBean.getEveType();
            if (value != null) {
                if (value instanceof String) {
                    GalaxyReporter.reportEvent(eventId, (String) value);
                    // A string value with no cached ads, no id or no action returns here, before
                    // the acknowledgement below.
                    if (adItems.isEmpty() || TextUtils.isEmpty(adid) || TextUtils.isEmpty(action)) {
                        return;
                    }
                    for (AdItemBean item : adItems) {
                        if (item == null || !adid.equals(item.getAdId())) {
                            continue;
                        }
                        if (TextUtils.equals("show", action)) {
                            AdReporter.reportShow(item);
                        } else if (TextUtils.equals("click", action)) {
                            AdReporter.reportClick(item);
                        }
                    }
                }
                JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_record_done(" + content + ");})()");
            }
        }
    }

    private void logWebEvent(String content) {
        // Only logs the content; the reply is always {"status":"1"}.
        Logger.debug("weblog", content);
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"status\":\"").append("1").append("\"}");
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_log_done(" + sb.toString() + ");})()");
    }

    private void showWeixinAuthDialog() {
        // Asks for confirmation before authorizing. Only the positive button starts
        // authorizeWeixin.
        DialogFactory.createSimpleDialog()
                .setTitle(getString(R.string.fa))
                .setContent(getString(R.string.f8))
                .setPositiveTitle(getString(R.string.f_))
                .setNegativeTitle(getString(R.string.f9))
                .setCallback(new SimpleCallback() {
                    @Override
                    public boolean onPositiveClick(SimpleParams params) {
                        authorizeWeixin();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleParams params) {
                        return false;
                    }
                })
                .show(getActivity());
    }

    private void authorizeWeixin() {
        // Nothing happens unless the SNS helper is a WeixinSns with an API object. If the app is
        // missing, only a toast is shown. A successful auth without a union id is turned into
        // error -1.
        SnsLoginHelper helper = SnsManager.getSns((Activity) getActivity(), "weixin", (SnsAuthListener) null);
        if (helper instanceof WeixinSns && ((WeixinSns) helper).getWxApi() != null) {
            if (!((WeixinSns) helper).getWxApi().isWXAppInstalled()) {
                ToastHelper.show(getContext(), R.string.ft);
            } else {
                ((WeixinSns) helper).setAuthCallback(new WeixinSns.AuthCallback() {
                    @Override
                    public void onAuthSuccess(BeanSNS bean) {
                        if(bean == null || TextUtils.isEmpty(bean.getUnionid())) {
                            sendWeixinAuthError("weixin", -1, getString(R.string.a66));
                            return;
                        }
                        sendWeixinAuthResult("weixin", bean);
                    }

                    @Override
                    public void onAuthFailed(int error, String errMsg) {
                        sendWeixinAuthError("weixin", error, errMsg);
                    }
                });
                helper.authorize();
            }
        }
    }

    private void sendWeixinAuthResult(String source, BeanSNS bean) {
        // The nickname is URL-encoded and the other fields are inserted as they are.
        // URLEncoder.encode throws on a null name, and the broad catch leaves the nickname empty
        // in that case.
        if (getActivity() == null || (bean == null)) {
            return;
        }

        String name = "";
        try {
            name = URLEncoder.encode(bean.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"openid\":\"").append(bean.getUserId()).append("\",")
                .append("\"nickname\":\"").append(name).append("\",")
                .append("\"avatar\":\"").append(bean.getProfileImg()).append("\",")
                .append("\"unionid\":\"").append(bean.getUnionid()).append("\"}");
        if ("weixin://".equals(weixinScheme)) {
            JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_weixin_auth(" + sb.toString() + ");})()");
        } else if ("authreq://weixin".equals(weixinScheme)) {
            JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_authreq_done(\"" + source + "\", " + sb.toString() + ");})()");
        }
    }

    private void sendWeixinAuthError(String source, int errCode, String errMsg) {
        // Errors always go to __newsapp_authreq_done, whichever scheme started the flow. errCode
        // is written as a number and the message as a quoted string.
        if (getActivity() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"errorCode\":").append(errCode).append(",")
                .append("\"errorMessage\":\"").append(errMsg).append("\"}");
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_authreq_done(\"" + source + "\", " + sb.toString() + ");})()");
    }

    private void openNewsPage(String docId) {
        Intent intent = NewsPageActivity.createIntent(getActivity(), docId);
        getActivity().startActivity(intent);
    }

    private boolean handleDocMode(String targetUrl) {
        // toolbar, modifytitle, actionbutton and close always count as handled. The gesture paths
        // are handled only while the server's gesture switch is on; otherwise false sends the URL
        // on to handleOtherUrl.
        boolean handled = true;
        if (hasPrefix(targetUrl, "docmode://toolbar/")) {
            targetUrl = targetUrl.replaceFirst("docmode://toolbar/", "");
            onDocModeToolbar(targetUrl);
        } else if (hasPrefix(targetUrl, "docmode://modifytitle/")) {
            targetUrl = targetUrl.replaceFirst("docmode://modifytitle/", "");
            setDocTitle(targetUrl);
        } else if (hasPrefix(targetUrl, "docmode://actionbutton/")) {
            targetUrl = targetUrl.replaceFirst("docmode://actionbutton/", "");
            setActionButton(targetUrl);
        } else if (hasPrefix(targetUrl, "docmode://close")) {
            closePage();
        } else if (ServerConfigManager.getInstance().isGestureSwitchEnabled()) {
            if (hasPrefix(targetUrl, "docmode://rightgesture/")) {
                targetUrl = targetUrl.replaceFirst("docmode://rightgesture/", "");
                setGestureEnabled("true".equals(targetUrl));
            } else if (hasPrefix(targetUrl, "docmode://leftgesture/")) {
                targetUrl = targetUrl.replaceFirst("docmode://leftgesture/", "");
                sendEvent(10006, new BooleanEventData("true".equals(targetUrl)));
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    private void closePage() {
        getActivity().finish();
    }

    private void setGestureEnabled(boolean enabled) {
        // The cast assumes a FragmentActivity host; the null check covers a detached fragment.
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity != null) {
            if (enabled) {
                activity.enableGesture();
            } else {
                activity.disableGesture();
            }
        }
    }

    private boolean handlePushView(String targetUrl) {
        boolean handled = true;
        if (hasPrefix(targetUrl, "pushview://feedback")) {
            String value = (targetUrl.length() > "pushview://feedback".length() + 1) ? targetUrl.substring("pushview://feedback".length() + 1) : "";
            openFeedback(value);
        } else if (hasPrefix(targetUrl, "pushview://font")) {
            openFontList();
        } else if (hasPrefix(targetUrl, "pushview://personalcenter")) {
            openAccountCenter();
        } else if (hasPrefix(targetUrl, "pushview://personalsetting")) {
            openProfileSetting();
        } else if (hasPrefix(targetUrl, "pushview://mytask")) {
            openMyTask();
        } else if (hasPrefix(targetUrl, "pushview://wallet/coupon")) {
            openCouponList();
        } else if (hasPrefix(targetUrl, "pushview://wallet")) {
            openWallet();
        } else if (hasPrefix(targetUrl, "pushview://settings")) {
            openSettings();
        } else if (hasPrefix(targetUrl, "pushview://mainpersonalcenter")) {
            openPersonalCenter();
        } else {
            handled = false;
        }
        return handled;
    }

    private boolean handleAlarmScheme(String targetUrl) {
        // add, remove and check each inject script that reads alarm details from the page. Any
        // other alarm path returns false.
        boolean handled = true;
        if (hasPrefix(targetUrl, "alarm://add")) {
            addAlarm();
        } else if (hasPrefix(targetUrl, "alarm://remove")) {
            removeAlarm();
        } else if (hasPrefix(targetUrl, "alarm://check")) {
            checkAlarm();
        } else {
            handled = false;
        }
        return handled;
    }

    private String weixinScheme = "weixin://";
    private void sendPushStatus() {
        if (getActivity() == null) {
            return;
        }
        // Both values are sent as strings: status "1" or "0", and the open count as decimal text.
        String status = PushManager.isPushEnabled() ? "1" : "0";
        String count = "" + ConfigDefault.getOpenCount();

        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"status\":\"").append(status).append("\",")
                .append("\"count\":\"").append(count).append("\"}");
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_pushstatus_done(" + sb.toString() + ");})()");
    }

    private boolean hasPrefix(String targetUrl, String prefix) {
        // Null or empty URLs never match.
        return !TextUtils.isEmpty(targetUrl) && targetUrl.startsWith(prefix);
    }

    private boolean equalsUrl(String targetUrl, String url) {
        return !TextUtils.isEmpty(targetUrl) && targetUrl.equals(url);
    }

    private void callNetRequest(WebView webView, String requestId) {
        // Two-step exchange. The page's __newsapp_netrequest_getparam returns parameters for the
        // id, and the script passes them to the bridge's _newsapp_request_param, which runs the
        // request and answers through sendNetCheckResult.
        requestId = escapeJsString(requestId);
        JsLoader.load(webView, "javascript:(function(){var param=__newsapp_netrequest_getparam('" + requestId + "');if(window.extra){window.extra._newsapp_request_param('" + requestId + "', param);}" + "})()");
    }

    private void callNepay(WebView webView, String instanceId) {
        // Same two-step pattern as callNetRequest: the page supplies pay parameters and the script
        // hands them to __newsapp_nepay_param.
        instanceId = escapeJsString(instanceId);
        JsLoader.load(webView, "javascript:(function(){var param=__newsapp_nepay_getparam('" + instanceId + "');" + "if(window.extra){window.extra.__newsapp_nepay_param('" + instanceId + "', param);}" + "})()");
    }

    private static String escapeJsString(String s) {
        // Prepares a value for a quoted JavaScript string. The backslash is replaced first so the
        // escapes added later are not doubled. Quotes, CR, LF and the two Unicode line separators
        // would otherwise end the literal. For example a'b becomes a\'b, and null becomes "".
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private void openSettings() {
        startActivity(FragmentIntents.createIntent(getActivity(), SettingFragment.class.getName(), SettingFragment.class.getName(), null));
    }

    private void sendSettingsInfo() {
        android.support.v4.app.FragmentActivity act = getActivity();
        if (act == null){
            return;
        }

        String settingStr = buildSettingsJson(act);
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_settings_done(" + settingStr + ");})()");
    }

    private String buildSettingsJson(Context act) {
        // Builds an object literal with unquoted keys, which is valid JavaScript but not strict
        // JSON. The font-size label is taken from the R.array.w entry at the stored text-size
        // index, which defaults to 2. downloadImageOnlyWifi carries the no-picture setting.
        String fontSize = getResources().getStringArray(R.array.w)[ConfigDefault.getSettingTextSize(2)];
        String defFontType = getActivity().getString(R.string.ic);
        String font = ConfigDefault.getFontUsing(defFontType);
        boolean night = getThemeManager() != null && getThemeManager().isNightTheme();
        boolean needShowPhoto = ConfigDefault.getSettingNoPicture(false);
        boolean headlineCard = ConfigDefault.getSettingCollectCard(true);
        return  "{font:'" + font + "',fontSize:'" + fontSize + "',night:" + night + ",downloadImageOnlyWifi:" + needShowPhoto + ",headlineCard:" + headlineCard + "}";
    }

    private void openCouponList() {
        // Like the other navigation helpers, it does nothing once the view is gone.
        if (getView() == null) {
            return;
        }
        startActivity(FragmentIntents.createIntent(getActivity(), CouponListFragment.class.getName(), CouponListFragment.class.getSimpleName(), null));
    }

    private void openWallet() {
        // Opens the wallet only for a logged-in user; otherwise the scheme is consumed with no
        // effect.
        if (getView() != null) {
            if (AccountHelper.isLogin()) {
                NewsNavigator.startWallet(getContext());
            }
        }
    }

    private void handleTrash() {
    }

    protected boolean handleOtherUrl(WebView webView, String targetUrl) {
        // Handles URLs that are not bridge schemes. Returning false lets the WebView load the URL
        // itself, which happens only for in-place http(s) loads or invalid input.
        if (getActivity() == null || webView == null || TextUtils.isEmpty(targetUrl)) {
            return false;
        }

        Uri uri = Uri.parse(targetUrl);
        try {
            String target = uri.getQueryParameter("__newsapp_target");
            if ("_blank".equals(target)) {
                targetUrl = targetUrl.replaceFirst("__newsapp_target=_blank", "");
                NewsNavigator.startBrowser(getActivity(), targetUrl);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("about:blank".equals(targetUrl)) {
        } else if (targetUrl.equals("close://")) {
            closePage();
        } else if (targetUrl.startsWith("mailto:")) {
            NewsNavigator.startMail(getActivity(), targetUrl);
            webView.reload();
        } else if (SchemeHandler.handle(getActivity(), targetUrl)) {
            return true;
        } else if (targetUrl.startsWith("http") || targetUrl.startsWith("https")) {
            // startsWith("http") also matches https. Such links stay in this WebView unless
            // isFromOtherSource says the "n_tm=ff" marker differs between pages.
            if (isFromOtherSource(targetUrl)) {
				NewsNavigator.startBrowser(getActivity(), targetUrl);
			} else {
                return false;
            }
        } else {
            // Any remaining scheme goes to an external app. The result is ignored and the URL
            // counts as handled even if nothing resolves it.
            startViewIntent(getActivity(), targetUrl);
        }
        return true;
    }

    private boolean isFromOtherSource(String url) {
        // True only when both the target and the current page have query strings and exactly one
        // of them contains "n_tm=ff". For example, a current page with ?n_tm=ff and a target with
        // ?a=1 gives true. Malformed URLs, including a null current URL, are caught and give
        // false.
        boolean isFromOtherSource = false;
        try {
            WebView webView = getWebView();
            if (webView != null) {
                URL url1 = new URL(url);
                URL url2 = new URL(webView.getUrl());
                String query1 = url1 != null ? url1.getQuery() : null;
                String query2 = url2 != null ? url2.getQuery() : null;
                if (!TextUtils.isEmpty(query1) && !TextUtils.isEmpty(query2)) {
                    boolean flag1 = query1.contains("n_tm=ff");
                    boolean flag2 = query2.contains("n_tm=ff");
                    if (flag1 != flag2) {
                        isFromOtherSource = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return isFromOtherSource;
    }

    protected void onUploadImage(String targetUrl) {
        // Do nothing
    }

    /**
     * Saves an image into the device image directory. The page gets
     * __newsapp_download_image_done(success, scheme URL). success is whether the task callback
     * received a non-empty URL, and it is false when decoding or starting the task throws.
     */
    protected void downloadImage(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        // The file name comes from the current time plus a name derived from the whole scheme URL,
        // so repeated saves of one image do not collide.
        final String imagePath = System.currentTimeMillis() + "_" + FileNames.toFileName(targetUrl);
        String newName = imagePath;
        // For example "1700_x" has no jpg, png or gif ending and becomes "1700_x.jpg". The check
        // looks at the derived name, not the decoded URL.
        if (!imagePath.endsWith(".jpg") && !imagePath.endsWith(".png") && !imagePath.endsWith(".gif")) {
            newName += ".jpg";
        }

        String url = targetUrl.replace("downloadimage://", "");
        try {
            url = URLDecoder.decode(url, "UTF-8");
            ImageDownloadTask downloadTask = new ImageDownloadTask(getActivity(), url, newName, new ImageDownloadTask.Callback() {
                @Override
                public void onDownloadFinished(ImageDownloadTask task, String fileName, String url) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_download_image_done(" + (!TextUtils.isEmpty(url) + ", '" + targetUrl + "'") + ");})()");
                    }
                }
            });
            Bundle args = new Bundle();
            // The download runs without a progress dialog and silently; the result reaches the
            // page only through the callback.
            args.putBoolean(ProgressTask.KEY_SHOW_PROGRESS, false);
            downloadTask.setProgressConfig(args);
            downloadTask.setSilent(true);
            ImageDownloadOptions extraInfo = new ImageDownloadOptions();
            extraInfo.setSaveDir(DeviceInfo.getImageSaveDir());
            // No size cap is set from this side. The gif flag follows the decoded URL's ending.
            extraInfo.setMaxSize(Integer.MAX_VALUE);
            extraInfo.setGif(url.endsWith(".gif"));
            downloadTask.setOptions(extraInfo);
            downloadTask.start();
        } catch (Exception e) {
            e.printStackTrace();
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_download_image_done(false" + ", '" + targetUrl + "'" + ");})()");
        }

    }

    @Override
    public boolean onEvent(int eventId, IEventData data) {
        // Event 3 opens the web menu unless inside the news page. 201 shares, 202 reloads, and 203
        // takes the delayed reload path. All events still reach the base class.
        if (eventId == 3 && !fromNewsPage) {
            showWebMenu(getArguments());
        } else if (eventId == 201) {
            showShareSelector(null);
        } else if (eventId == 202) {
            reloadPage();
        } else if (eventId == 203) {
            reloadAfterDelay();
        } else if (eventId == 9){
            long currentTime = System.currentTimeMillis();
            // Event 9 is forwarded to the activity as 202 at most once per second. For example,
            // events at 0, 600 and 1200 ms after a forward give one skip and then a second
            // forward, since only a gap over 1000 ms passes.
            if (lastEventTime == 0 || currentTime - lastEventTime > 1000){
                ((FragmentActivity)getActivity()).dispatchActivityEvent(202);
                lastEventTime = currentTime;
            }
        }
        return super.onEvent(eventId, data);
    }

    private long lastEventTime = 0;

    private void openHomeTab() {
        // Opens the main activity on tab 0 with a fixed column id and the startup scheme as the
        // scheme value.
        Intent intent = new Intent(getActivity(), com.netease.nr.phone.main.MainActivity.class);
        intent.putExtra("main_tab_index", 0);
        intent.putExtra("news_column_tid", "T1348647909107");
        intent.putExtra("scheme_value", "newsapplite://startup");
        startActivity(intent);
    }

    private void openPersonalCenter() {
        // Same pattern as openHomeTab, but on tab 2 with the personal-center scheme value.
        Intent intent = new Intent(getActivity(), com.netease.nr.phone.main.MainActivity.class);
        intent.putExtra("main_tab_index", 2);
        intent.putExtra("scheme_value", "pushview://mainpersonalcenter");
        startActivity(intent);
    }

    private void openApp(String targetUrl) {
        Activity act = getActivity();
        if (TextUtils.isEmpty(targetUrl) || act == null) {
            return;
        }

        boolean openSuccess = false;
        try {
            Uri uri = Uri.parse(targetUrl);
            String packageName = uri.getHost();
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = act.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                    openSuccess = true;
                }
            }
        } catch (Exception e) {
        }

        if (openSuccess) {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_openapp_done();})()");
        } else {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_openapp_failed();})()");
        }
    }

    private void sendOtherAppInfo(String targetUrl) {
        android.support.v4.app.FragmentActivity act = getActivity();
        if (TextUtils.isEmpty(targetUrl) || act == null) {
            return;
        }

        String packageName = "";
        String host = null;
        boolean installed = false;
        try {
            Uri uri = Uri.parse(targetUrl);
            host = uri.getHost();
            installed = DeviceInfo.getPackageInfo(host) != null;
        } catch (Exception e) {
        }
        if (installed) {
            try {
                String infoStr = "{name:'" + host + "',isinstall:true}";
                JsLoader.load(getWebView(), "javascript:(function(){__newsapp_otherappinfo_done(" + infoStr + ");})()");
                return;
            } catch (Exception e) {
                packageName = host;
            }
        }
        String infoStr = "{name:'" + packageName + "',isinstall:false}";
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_otherappinfo_done(" + infoStr + ");})()");
    }

    private void openFeedback(String value) {
        // The value has the form content/tag. The content is URL-decoded and wrapped in # signs
        // for the form, and the tag is passed as "tagCode". For example "bug%20x/7" gives "#bug
        // x#" with tag "7".
        if (getView() == null) {
            return;
        }
        String content = "";
        String tag = "";

        if (!TextUtils.isEmpty(value)) {
            String[] strs = value.split("/");
            if (strs != null) {
                if (strs.length > 0) {
                    content = strs[0];
                }
                if (strs.length > 1) {
                    tag = strs[1];
                }
            }

            try {
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(getActivity(), CreateNewFeedBack.class);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("fb_content","#"+content+"#");
        }
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("tagCode", tag);
        }
        startActivity(intent);
    }

    private void openAccountCenter() {
		// A logged-in user sees their profile; anyone else is sent to login with the "WEB页面"
		// source label.
		if (getView() != null) {
			if (AccountHelper.isLogin()) {
                AccountHelper.openProfile(getActivity(), AccountHelper.getProfileKey(), "", false);
            } else {
                AccountHelper.startLogin(getContext(), "WEB页面");
            }
        }
    }

    private void openProfileSetting() {
        if (getView() != null) {
            if (AccountHelper.isLogin()) {
                // Request code -1 means no result comes back. A user who is not logged in is sent
                // to login instead.
                startActivityForResult(FragmentIntents.createIntent(getActivity(),
                        MyProfileSettingFragment.class.getName(), "MyProfileSettingFragment",
                        null), -1);
            } else {
                AccountHelper.startLogin(getContext(), "WEB页面");
            }
        }
    }

    private void openMyTask() {
        if (getView() != null) {
            NewsNavigator.startMyTask(getContext());
        }
    }

    private void refreshProfile() {
        if (getView() != null) {
            // Re-fetches the current user's profile; the request's result is handled by the shared
            // request machinery.
            executeRequest(ProfileRequests.create(AccountHelper.getUserId(), null, false));
        }
    }

    private void openFontList() {
		if (getView() != null) {
			Bundle args = new Bundle();
			// The refresh flag in arguments is read by FontListFragment.
			args.putBoolean("param_refresh", true);
			startActivity(FragmentIntents.createIntent(getActivity(), FontListFragment.class.getName(), "FontListFragment", args));
		}
	}

    private void openHuatian(WebView webView, String targetUrl) {
        if (webView == null || TextUtils.isEmpty(targetUrl)) {
            return;
        }
        try {
            String userId = Uri.parse(targetUrl).getPath();
            if (!TextUtils.isEmpty(userId)) {
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.netease.huatian");
                if (launchIntent != null) {
                    Intent intent = new Intent("com.netease.huatian.action.VIEW_PROFILE");

                    if (DeviceInfo.canResolveIntent(intent)) {
                        intent.putExtra("user_id", userId.substring(1, userId.length()));
                        startActivity(intent);
                    } else {
                        startActivity(launchIntent);
                    }
                } else {
                    webView.loadUrl(NewsConstants.BASE_URL + "links/4377");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The listed view id opens the share selector, the same as event 201.
        switch (view.getId()) {
            case R.id.ej:
                showShareSelector(null);
                break;
        }
    }

    private void startSaveImage(String targetUrl) {
        // Cancels any earlier save before starting the new one, so only the latest menu request
        // completes.
        if (getWebView() != null) {
            if (saveImageTask != null) {
                saveImageTask.cancel(true);
                saveImageTask = null;
            }
            saveImageTask = new SaveImageTask(getActivity(), targetUrl);
            TaskExecutor.getInstance().execute(saveImageTask);
        }
    }

    private void goBack() {
		WebView webView = getWebView();
		if (webView != null) {
			webView.goBack();
		}
	}

    private void goForward() {
		WebView webView = getWebView();
		if (webView != null) {
			webView.goForward();
		}
	}

    private void reloadPage() {
        // stopLoading first, so a load still in progress does not race the reload.
        WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
            webView.reload();
        }
    }

    private void reloadAfterDelay() {
        // Unlike reloadPage, this loads the fixed reload URL through the base class's onLoadStart
        // and loadUrl after 300 ms, on the main looper, instead of reloading the current page.
        final WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = DeviceInfo.buildUrl(NewsConstants.RELOAD_URL);
                    onLoadStart();
                    loadUrl(url);
                }
            }, 300);
        }
    }

    private void openInBrowser() {
		// Hands the current page URL to an external app; an empty URL does nothing.
		WebView webView = getWebView();
		if (webView != null) {
			String targetUrl = webView.getUrl();
			if (!TextUtils.isEmpty(targetUrl)) {
				startViewIntent(getActivity(), targetUrl);
			}
		}
	}

    private void reportPage2() {
        WebView webView = getWebView();
        if (webView != null) {
            // The current URL is passed in both URL slots of the report with the "网页" type label.
            String url = webView.getUrl();
            ReportFragment.startReport(getContext(), null,
                    webView.getTitle(), "网页", url, url,
                    null, false, false, false);
        }
    }

    private void addAlarm() {
        sendAlarmDialog(true);
    }

    private void removeAlarm() {
        sendAlarmDialog(false);
    }

    private void sendAlarmDialog(boolean isAdd) {
        // Reads date, title, message and URL from the alarm marker elements and calls
        // _newsapp_alarm_dialog with isAdd written into the script as true or false.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function(){")
                .append("addPrompt='';")
                .append("date='';")
                .append("title='';")
                .append("message='';")
                .append("url='';")
                .append("isAdd='';")
                .append("var ele = document.getElementById('__newsapp_alarm_addprompt');")
                .append("if(ele){addPrompt=ele.innerHTML;}")
                .append("ele = document.getElementById('__newsapp_alarm_date');")
                .append("if(ele){date=ele.innerHTML;}")
                .append("ele = document.getElementById('__newsapp_alarm_title');")
                .append("if(ele){title=ele.innerHTML;}")
                .append("ele = document.getElementById('__newsapp_alarm_message');")
                .append("if(ele){message=ele.innerHTML;}")
                .append("ele = document.getElementById('__newsapp_alarm_url');")
                .append("if(ele){url=ele.innerHTML;}")
                .append("isAdd=").append(isAdd).append(";")
                .append("if(window.extra){window.extra._newsapp_alarm_dialog(date, title, message, url, isAdd);}")
                .append("})()");
        loadJsUrl(sb.toString());
    }

    private boolean loadJsUrl(String jsString) {
        if (TextUtils.isEmpty(jsString)) {
            return false;
        }

        WebView webView = getWebView();
        if (webView == null) {
            return false;
        }

        webView.loadUrl(jsString);
        return true;
    }

    private void checkAlarm() {
        // Reads the alarm URL marker and asks the bridge's _newsapp_alarm_check for its state; the
        // answer comes back through sendAlarmResult.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function(){")
                .append("url='';")
                .append("var ele = document.getElementById('__newsapp_alarm_url');")
                .append("if(ele){url=ele.innerHTML;}")
                .append("if(window.extra){window.extra._newsapp_alarm_check(url);}")
                .append("})()");
        loadJsUrl(sb.toString());
    }

    private void openInviteCode() {
        InviteCodeHelper.open();
    }

    public boolean showShareSelector(String shareTag) {
        // Resets the share fields to defaults from the current page, then injects a script that
        // reads the share marker elements. The bridge's _newsapp_show_snsselectfragment overrides
        // the defaults and starts the share. Returns false only without a WebView.
        WebView webView = getWebView();
        if (webView == null) {
            return false;
        }

        shareTitle = title;
        shareImageUrl = "http://cdn.example/share/default.png";
        shareUrl = url2;
        shareThumbUrl = null;
        shareContentTitle = title;
        shareContentDigest = title;

        // The tag is appended as it is, so a null tag becomes the text 'null' and later matches no
        // source code. The thumb, title and digest markers are read only inside the branch where
        // __newsapp_sharewxurl exists.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function(){")
                .append("shareTag='").append(shareTag).append("';")
                .append("shareText='';")
                .append("shareImg='';")
                .append("shareUrl='';")
                .append("shareThumbUrl='';")
                .append("shareTitle='';")
                .append("shareDigest='';")
                .append("var ele=document.getElementById('__newsapp_sharewxtext');")
                .append("if(ele){shareText=ele.innerHTML;}")
                .append("ele=document.getElementById('__newsapp_sharephotourl');")
                .append("if(ele){shareImg=ele.innerHTML;}")
                .append("ele=document.getElementById('__newsapp_sharewxurl');")
                .append("if(ele){shareUrl=ele.innerHTML;")
                .append("ele=document.getElementById('__newsapp_sharewxthumburl');")
                .append("if(ele){shareThumbUrl=ele.innerHTML;}")
                .append("ele=document.getElementById('__newsapp_sharewxtitle');")
                .append("if(ele){shareTitle=ele.innerHTML;}")
                .append("ele=document.getElementById('__newsapp_sharewxtext');")
                .append("if(ele){shareDigest=ele.innerHTML;}")
                .append("}")
                .append("if (window.extra){")
                .append("window.extra._newsapp_show_snsselectfragment(shareTag, shareText, shareImg, shareUrl, shareThumbUrl, shareTitle, shareDigest);")
                .append("}")
                .append("})()");
        webView.loadUrl(sb.toString());
        return true;
    }

    private void handleSnsShare(String source) {
        // Nothing happens without a share title. Source codes map to targets: 201 "sina", 204
        // "qzone", 205 "yixin", 206 "yixin_timeline", 207 "qq", 208 "weixin", 209
        // "weixin_timeline". 211 starts invite sharing instead.
        android.support.v4.app.FragmentActivity act = getActivity();
        if (act == null || getWebView() == null || TextUtils.isEmpty(shareTitle)) {
            return;
        }

        String snsName = null;
        if ("201".equals(source)) {
            snsName = "sina";
        } else if ("204".equals(source)) {
            snsName = "qzone";
        } else if ("205".equals(source)) {
            snsName = "yixin";
        } else if ("206".equals(source)) {
            snsName = "yixin_timeline";
        } else if ("207".equals(source)) {
            snsName = "qq";
        } else if ("208".equals(source)) {
            snsName = "weixin";
        } else if ("209".equals(source)) {
            snsName = "weixin_timeline";
        } else if ("211".equals(source)) {
            InviteShareHelper.start("");
            return;
        }

        // With a known target it shares directly, and SnsManager gets the bundle from buildSnsArgs
        // through this fragment as callback. Any other source opens the selector dialog below.
        if (!TextUtils.isEmpty(snsName)) {
            SnsManager.share(act, snsName, "", null, this, null);
            return;
        }

        SnsSelectFragment.ArgsBuilder builder = new SnsSelectFragment.ArgsBuilder() {
            @Override
            public Bundle buildSnsArgs(DialogFragment snsFragment, String snsName) {
                return BaseWebFragment2.this.buildSnsArgs(snsFragment, snsName);
            }
        };
        builder.create()
                .setTitle(getActivity().getString(R.string.xe))
                .setCallback(this)
                .show((FragmentActivity) getActivity());
    }

    private void openCommentPanel() {
        // Opens the reply box only when the page declared a board and doc id and the panel exists
        // and is available.
        if (TextUtils.isEmpty(commentBoardId) || TextUtils.isEmpty(commentDocId) ||
                getActivity() == null || commentPanel == null) {
            return;
        }
        if (!commentPanel.isAvailable()) {
            return;
        }
        CommentBean tiedInfoMsg = null;
        // A reply id from the page turns the box into a level-1 reply to that comment; without one
        // a new comment is written.
        if (!TextUtils.isEmpty(commentReplyId)) {
            tiedInfoMsg = new CommentBean();
            CommentSingleBean tieSingleBean = new CommentSingleBean();
            tieSingleBean.setCommentId(commentReplyId);
            List<CommentSingleBean> tieSingleBeans = new ArrayList<CommentSingleBean>();
            tieSingleBeans.add(tieSingleBean);
            tiedInfoMsg.setCommentList(tieSingleBeans);
            tiedInfoMsg.setLevelNum(1);
        }
        commentPanel.setEditMode(false);
        commentPanel.setReplyTarget(tiedInfoMsg);
        commentPanel.setToolbarVisible(true);
    }

    private void sendDeviceInfo() {
        if (getActivity() == null){
            return;
        }

        // Builds the device JSON by hand. "id" and "n" are always empty strings, and "o" is the
        // SDK level.
        String versionName = DeviceInfo.getVersionName();
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"id\":\"").append("\",")
                .append("\"m\":\"").append(Build.MODEL).append("\",")
                .append("\"mid\":\"").append(DeviceInfo.getMid()).append("\",")
                .append("\"n\":\"").append("\",")
                .append("\"o\":\"").append(Build.VERSION.SDK_INT).append("\",")
                .append("\"u\":\"").append(DeviceInfo.getDeviceId()).append("\",")
                .append("\"udid\":\"").append(DeviceInfo.getUdid()).append("\",")
                .append("\"v\":\"").append(versionName).append("\",")
                .append("\"mac\":\"").append(GalaxyDeviceUtils.getMac(BaseApplication.getInstance())).append("\",")
                .append("\"udevice\":\"").append(DeviceInfo.getUDevice()).append("\",")
                .append("\"userial\":\"").append(DeviceInfo.getUSerial()).append("\",")
                .append("\"uaid\":\"").append(DeviceInfo.getUaid()).append("\"}");
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_device_done(" + sb.toString() + ");})()");
    }

    public void login(String targetUrl) {
        if (getActivity() == null){
            return;
        }

        // Without a login, opens login with request code 1001 so onActivityResult can report a
        // cancel. The source label is the page title from arguments. A logged-in user goes through
        // the token exchange instead. Also called with null by the account listener.
        if (!AccountHelper.isLogin()) {
            String position = "";
            if (getArguments() != null) {
                position = getArguments().getString("param_title");
            }
            Bundle params = new Bundle();
            params.putString("params_login_from_click_position", "浏览器_" + position);
            // One specific path value turns on this flag; any other value, including null, leaves
            // it false.
            params.putBoolean("params_login_from_only_netease", "onlynetease".equals(targetUrl));
            // The gold-mall hint type is added only when the page title equals the sf string.
            if (getString(R.string.sf).equals(position)) {
                params.putString("param_login_hint_type", "param_login_hint_type_gold_mall");
            }
            Intent intent = AccountHelper.getLoginIntent(getContext(), params);
            startActivityForResult(intent, 1001);
        } else {
            loginWithToken();
        }
    }

    private void updateScore() {
        ScoreManager.getInstance().update();
    }

    private void loginWithToken() {
        // Requests a ticket token for the "param_url" argument. Success passes the token on, while
        // an error or a null request passes "", which redirectAfterLogin turns into a plain cookie
        // sync.
        NewsRequest<TokenToTicketBean> request = AccountHelper.requestTokenToTicket(getWebViewClient(), showErrorPage(), new RequestCallback<TokenToTicketBean>() {
            @Override
            public void onSuccess(int what, TokenToTicketBean result) {
                String token = result != null ? result.getToken() : "";
                redirectAfterLogin(token);
            }

            @Override
            public void onError(int what, VolleyError error) {
                redirectAfterLogin("");
            }
        });
        if (request == null){
            redirectAfterLogin("");
        } else {
            executeRequest(request);
        }
    }

    private void redirectAfterLogin(String token) {
        // Subclasses can stop the redirect by overriding shouldRedirectLogin.
        if (shouldRedirectLogin(token)) {
            return;
        }
        if (TextUtils.isEmpty(token)){
            syncCookies();
        } else {
            String type = "var iframe = document.createElement('iframe'); iframe.id='__newsapp_loginredirect';iframe.style.display = 'none'; "
                    + "iframe.src = '%s'; document.body.appendChild(iframe);iframe.onload = iframe.onreadystatechange =function(){document.body.removeChild(iframe);location.href='loginredirectdone://';};";
            JsLoader.load(getWebView(), "javascript:(function(){"+String.format(type, new Object[]{token})+"})()");
        }
    }

    protected String getWebViewClient() {
		// Returns the "param_url" argument, or null when it is absent or empty.
		Bundle arguments = getArguments();
		if (arguments != null) {
			String url = arguments.getString("param_url");
			if (!TextUtils.isEmpty(url)) {
				return url;
			}
		}
		return null;
	}

	/**
	 * Hook passed to the token request; the base value is false.
	 */
	protected boolean showErrorPage() {
		return false;
	}

	protected boolean shouldRedirectLogin(String token) {
		return false;
	}

    private void syncCookies() {
        WebView webView = getWebView();
        // The page is told only when the WebView has a URL. CookieSyncManager errors are ignored
        // so that the login-done callback still runs.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            try {
                CookieSyncManager.createInstance(BaseApplication.getInstance());
                CookieSyncManager.getInstance().sync();
            } catch (Exception e) {}
            sendLoginDone();
        }
    }

    private void sendUserInfo() {
        android.support.v4.app.FragmentActivity act = getActivity();
        if (act == null){
            return;
        }

        // Sends the same user JSON as sendExploreUserInfo, but to a different page callback.
        String userStr = buildUserJson(act);
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_userinfo_done(" + userStr + ");})()");
    }

    private void sendExploreUserInfo() {
        android.support.v4.app.FragmentActivity act = getActivity();
        if (act == null){
            return;
        }

        String userStr = buildUserJson(act);
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_explore_userinfo_done(" + userStr + ");})()");
    }

    private void sendAccountInfo() {
        if (getActivity() == null){
            return;
        }
        // Headers are sent only when a user is logged in and the current URL passes
        // WebUrlUtils.isTrustedUrl. Otherwise the callback runs with an empty argument list.
        String userStr = getWebView() != null && WebUrlUtils.isTrustedUrl(getWebView().getUrl()) ? buildAccountJson() : "";
        JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_accountinfo_done(" + userStr + ");})()");
    }

    private String buildAccountJson() {
        String accountStr = "";
        try {
            if (AccountHelper.isLogin()) {
                // Common request headers plus the User-R value, serialised to JSON. Any exception
                // yields "".
                Map<String, String> params = CommonHeaders.build();
                String ur = UserHeaderUtils.getUserR();
                params.put("User-R", ur);
                accountStr = JsonParser2.toJson(params);
            }
        } catch (Exception e) {}
        return accountStr;
    }

    private String buildUserJson(Context act) {
        // Returns "" when no user id exists. Each optional field closes the previous quoted value
        // before opening its own, and the final "\"}" closes the last one. Point and margin are
        // unquoted numbers.
        String userStr = "";
        String userId = AccountHelper.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            String userName = AccountHelper.getNickname(act);
            String userImg = AccountHelper.getAvatar();
            String account = AccountHelper.getLoginAccount();
            String level = AccountHelper.getLevel();
            String score = AccountHelper.getPoint();
            String margin = AccountHelper.getMargin();
            String honorTitle = AccountHelper.getHonorTitle();

            String loginType = "";
            // An empty account gets a fixed login type. Otherwise SnsManager checks the account
            // for "qq", "sina" and "wechat", and any other account becomes "other".
            if (TextUtils.isEmpty(account)) {
                loginType = "netease";
            } else if (SnsManager.isQQ(account)) {
                loginType = "qq";
            } else if (SnsManager.isSina(account)) {
                loginType = "sina";
            } else if (SnsManager.isWeixin(account)) {
                loginType = "wechat";
            } else {
                loginType = "other";
            }

            StringBuilder sb = new StringBuilder();
            // For example, user u1 with nickname N and score 5 gives
            // {"name":"u1","nickname":"N","point":5,"loginType":"other"}. Without a score, the
            // quote that closes the nickname comes from the score branch instead.
            sb.append("{\"name\":\"").append(userId)
                    .append(TextUtils.isEmpty(userName) ? "" : "\",\"nickname\":\"" + userName)
                    .append(TextUtils.isEmpty(userImg) ? "" : "\",\"head\":\"" + userImg)
                    .append(TextUtils.isEmpty(level) ? "" : "\",\"level\":\"" + level)
                    .append(TextUtils.isEmpty(score) ? "\"" : "\",\"point\":" + score)
                    .append(TextUtils.isEmpty(margin) ? "" : ",\"margin\":" + margin)
                    .append(TextUtils.isEmpty(loginType) ? "" : ",\"loginType\":\"" + loginType)
                    .append(TextUtils.isEmpty(honorTitle) ? "" : "\",\"title\":\"" + honorTitle)
                    .append("\"}");
            userStr = sb.toString();
        }
        return userStr;
    }

	protected void onDocModeToolbar(String buttonId) {
		if (TextUtils.isEmpty(buttonId)) {
		}
	}
	
	private void setDocTitle(String docTitle) {
    	if (getView() != null) {
			try {
                // The decoded title is set as both user agent and screen title. A decoding failure
                // keeps the raw text.
                docTitle = URLDecoder.decode(docTitle, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			setUserAgent(docTitle);
			setTitle(docTitle);
		}
    }

    private void setActionButton(String action) {
        if (getView() != null) {
            // An empty value turns the action button off. Otherwise the decoded text becomes the
            // button text, and invalidating the menu reruns onPrepareOptionsMenu with it.
            if (TextUtils.isEmpty(action)) {
                actionButtonEnabled = false;
                actionButtonText = null;
            } else {
                try {
                    action = URLDecoder.decode(action, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
                actionButtonEnabled = true;
                actionButtonText = action;
            }
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void copyText(String content) {
        if (getView() != null && !TextUtils.isEmpty(content)) {
            try {
                try {
                    content = URLDecoder.decode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The newer ClipboardManager is used from Honeycomb on, the text one before.
                // NoClassDefFoundError is caught for missing classes on older platforms. The page
                // gets the decoded text back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, content);
                    manager.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager manager =
                            (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(content);
                }

                Logger.info(TAG, "copy: " + content);
                JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_copy_done('" + content + "');})()");
            } catch (NoClassDefFoundError e) {}
        }
    }

    private void handleLocationScheme(String targetUrl) {
        if (getView() == null || TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // "current" sends the city at once. "switch" opens the city picker with request code 1002,
        // and onActivityResult sends the city afterwards.
        if ("current".equals(targetUrl)) {
            sendLocation();
        } else if ("switch".equals(targetUrl)) {
            startActivityForResult(FragmentIntents.createIntent(getActivity(), NewarchSelectCityFragment.class.getName(), "NewarchSelectCityFragment", null), 1002);
        }
    }

    private void sendLocation() {
        if (getView() == null) {
            return;
        }
        BeanCity city = CityManager.getCurrentCity(getActivity(), false, false);
        // Without a valid city the page gets an empty string literal instead of an object.
        String cityString = "\"\"";
        if (CityManager.isValidCity(city)) {
            cityString = "{\"province\":\"" + city.getProvince() + "\",\"city\":\"" + city.getName() + "\"}";
        }
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_location_done(" + cityString + ");})()");
    }

    @Override
	public Bundle buildSnsArgs(DialogFragment snsFragment, String snsName) {
        if (!TextUtils.isEmpty(url2)) {
            // Logs at most the last 37 characters of the page URL. For example, a 50-character URL
            // logs characters 13 to 49.
            GalaxyClickLogger.logShare("web", url2.length() > 37 ? url2.substring(url2.length() - 37) : url2, snsName);
        }
		return buildShareBundle(snsFragment, snsName, shareTitle, shareImageUrl, shareUrl, shareThumbUrl, shareContentTitle, shareContentDigest);
	}

    public Bundle buildShareBundle(DialogFragment snsFragment, String snsName, String shareTitle, String shareImageUrl, String shareUrl, String shareThumbUrl, String shareContentTitle, String shareContentDigest) {
        // Builds the share bundle for one target from the share fields. Returns null without a
        // WebView, or when both the title and the digest are empty.
        WebView webView = getWebView();
        if (webView == null) {
            return null;
        }

        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContentDigest)) {
            return null;
        }

        Bundle bundle = new Bundle();
        // share_title prefers the page's content title and falls back to the WebView title.
        // share_content is added only when the share title differs from the WebView title.
        bundle.putString("share_title", TextUtils.isEmpty(shareContentTitle) ? webView.getTitle() : shareContentTitle);
        if (webView.getTitle() != null && !webView.getTitle().equals(shareTitle)) {
            bundle.putString("share_content", TextUtils.isEmpty(shareContentDigest) ? shareTitle : shareContentDigest);
        }

        // The share image wins over the thumbnail as the picture.
        String picUrl = (TextUtils.isEmpty(shareImageUrl)) ? shareThumbUrl : shareImageUrl;
        if (!TextUtils.isEmpty(picUrl)) {
            bundle.putString("share_pic", picUrl);
        }
        // For the "weixin" targets, share_content prefers the digest and is set when the digest
        // differs from the page title. The web URL goes into share_other, except for the timeline
        // target.
        if (SnsManager.isWeixin(snsName) || SnsManager.isWeixinTimeline(snsName)) {
            if (webView.getTitle() != null && !webView.getTitle().equals(shareContentDigest)) {
                bundle.putString("share_content", !TextUtils.isEmpty(shareContentDigest) ? shareContentDigest : shareTitle);
            }

            Bundle otherBundle = new Bundle();
            if (!TextUtils.isEmpty(shareUrl) && !SnsManager.isWeixinTimeline(snsName)) {
                otherBundle.putString("weixin_web_url", shareUrl);
            }
            bundle.putBundle("share_other", otherBundle);
        } else if (SnsManager.isQQ(snsName)) {
            // For "qq" targets, QQShareArgs rebuilds the bundle with the share URL or a fixed
            // fallback URL. The summary is null when the share title equals the page title, and
            // otherwise the content or the title.
            if (!TextUtils.isEmpty(webView.getTitle()) && webView.getTitle().equals(shareTitle)) {
                bundle = QQShareArgs.build(getActivity(), snsName, shareContentTitle, null, picUrl, TextUtils.isEmpty(shareUrl) ? "http://m.example/newsapp/" : shareUrl, bundle);
            } else {
                String content = bundle.getString("share_content");
                bundle = QQShareArgs.build(getActivity(), snsName, shareContentTitle, TextUtils.isEmpty(content) ? shareTitle : content, picUrl, TextUtils.isEmpty(shareUrl) ? "http://m.example/newsapp/" : shareUrl, bundle);
            }

            // With no share URL but a picture, the bundle switches to image sharing: req_type 5,
            // imageUrl and force_img. "qzone" also gets the picture as its target URL.
            if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(picUrl)) {
                bundle.putInt("req_type", 5);
                bundle.putString("imageUrl", picUrl);
                bundle.putBoolean("force_img", true);
                if ("qzone".equals(snsName)) {
                    bundle.putString("targetUrl", picUrl);
                }
            }
        } else if (SnsManager.isSina(snsName)) {
            shareContentDigest = !TextUtils.isEmpty(shareTitle) ? shareTitle : shareContentDigest;
            StringBuilder sb = new StringBuilder(shareContentDigest);
            sb.append(" ").append(shareUrl);
            if (sb.toString().length() <= 140) {
                bundle.putString("share_content", sb.toString());
            } else {
                bundle.putString("share_content", shareContentDigest);
            }
        } else if ("ydnote".equals(snsName)) {
            // "ydnote" and "more" pass the share URL as a wap URL with the original-URL flag;
            // "more" also builds its text from the xv string.
            bundle.putString("share_wap_url", shareUrl);
            bundle.putBoolean("sns_share_url_use_original", true);
        } else if ("more".equals(snsName)) {
            bundle.putString("share_content", SnsShareHelper.buildShareText(getContext(), R.string.xv, shareTitle));
            bundle.putString("share_wap_url", shareUrl);
            bundle.putBoolean("sns_share_url_use_original", true);
        }
        // 设置分享类型
        if(!TextUtils.isEmpty(shareUrl)) {
            // This applies to every target: any non-empty share URL marks content type 6 with the
            // URL as its key.
            bundle.putInt("share_content_type", 6);
            bundle.putString("share_content_key", shareUrl);
        }

        return bundle;
    }

    private void sendAlarmResult(boolean alarm, int method) {
        // Method 1 answers a check with the stored state. Otherwise an add or remove is answered,
        // always with true.
        if (method == 1) {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_alarm_check_done(" + alarm + ");})()");
        } else if (alarm) {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_alarm_add_done(" + (true) + ");})()");
        } else {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_alarm_remove_done(" + (true) + ");})()");
        }
    }

    private void sendNetCheckResult(String jsonStr) {
        // Hands the request bridge's JSON result to the page.
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_netrequest_checkresult(" + jsonStr + ");})()");
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = getWebView();
        if (webView != null) {
            String url = webView.getUrl();
            // Pages showing RESUME_RELOAD_URL are reloaded each time the fragment resumes.
            if (NewsConstants.RESUME_RELOAD_URL.equals(url)) {
                webView.reload();
            }
        }
    }

    @Override
    public void onShake() {
        // Forwards the shake only while the page enabled shaking. The detector is then stopped
        // either way, so the page must call __newsapp_shake_start again for the next shake.
        if (shakeEnabled) {
            JsLoader.load(getWebView(), "javascript:__newsapp_shake()");
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onLocationResult(LocationInfo info) {
        if (locationPending) {
            locationPending = false;

            StringBuilder sb = new StringBuilder();
            sb.append("javascript:__newsapp_location(");
            // A null result calls __newsapp_location() with no argument. Coordinates are written
            // as unquoted numbers.
            if (info != null) {
                sb.append("{latitude:").append(info.latitude).append(",longitude:").append(info.longitude).append("}");
            }
            sb.append(")");
            JsLoader.load(getWebView(), sb.toString());
        }
    }

    @Override
    public void onSnsSharedSuccess() {
        String columnName = ColumnManager.getCurrentColumnName();
        // The page is told only outside the main activity, or inside it when the current column
        // name equals the le string.
        if (!(getActivity() instanceof com.netease.nr.phone.main.MainActivity) || getString(R.string.le).equals(columnName)) {
            WebView webView = getWebView();
            if (webView != null) {
                webView.loadUrl("javascript:if(__newsapp_share_done)__newsapp_share_done()");
            }
        }
    }

    public void sendLoginCanceled() {
        // Called from onActivityResult when login request 1001 returns RESULT_CANCELED.
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_login_canceled();})()");
    }

    private void sendLoginDone() {
		android.support.v4.app.FragmentActivity act = getActivity();
		if (act == null){
			return;
		}
		
		String userStr = buildUserJson(act);
		JsLoader.load(getWebView(), "javascript:(function(){__newsapp_login_done(" + userStr + ");})()");
	}

    private void startGyro() {
        if (getView() == null) {
            return;
        }

        // The sensor is reused between starts. When it is not available, the page is told, but the
        // listener stays registered.
        if (gyroscope == null) {
            gyroscope = new GyroscopeSensor(getActivity());
        }

        gyroscope.addListener(this);
        gyroscope.start();
        if (!gyroscope.isAvailable()) {
            JsLoader.load(getWebView(), "javascript:(function(){__newsapp_gyro_not_available();})()");
        }
    }

    private void stopGyro() {
        // Clearing the field also stops onGyroChanged from forwarding any late callback.
        if (gyroscope != null) {
            gyroscope.removeListener(this);
            gyroscope.stop();
            gyroscope = null;
        }
    }

    @Override
    public void onGyroChanged(float x, float y, float z) {
        // Late readings after stopGyro or view destruction are dropped.
        if (getView() == null || gyroscope == null) {
            return;
        }

        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_update_gyro(" + x + "," + y + "," + z + ");})()");
    }

    private void startDecibel() {
        if (getView() == null) {
            return;
        }
        // Reuses a running meter and takes the first reading right away.
        if (decibelMeter == null) {
            decibelMeter = new DecibelMeter();
        }
        decibelMeter.start();
        updateDecibel();
    }

    private void updateDecibel() {
        if (getView() == null || decibelMeter == null) {
            return;
        }
        // Removing first keeps a single pending post, so calling startDecibel twice does not
        // double the loop. Readings go to the page about 14 times a second, since 1000 / 70 is
        // about 14.3.
        getHandler().removeCallbacks(decibelRunnable);
        decibelMeter.update();
        float value = decibelMeter.getDecibel();
        JsLoader.load(getWebView(), "javascript:(function(){__newsapp_update_decibel(" + value + ");})()");
        getHandler().postDelayed(decibelRunnable, 70);
    }

    private void stopDecibel() {
        if (decibelMeter != null) {
            decibelMeter.stop();
            decibelMeter = null;
        }
        // Removing the callback is safe to do even when no loop is pending.
        getHandler().removeCallbacks(decibelRunnable);
    }

    private void showWebMenu(Bundle args) {
        WebView webView = getWebView();
        if (webView != null) {
            WebViewMenuDialogFragment dialogFragment = new WebViewMenuDialogFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                // Copies the menu flags from the fragment's arguments and adds the current URL,
                // which decides whether the save-image button shows. The target fragment lets the
                // dialog hand clicks back to handleMenuClick.
                arguments.putAll(args);
            }
            arguments.putString("param_url", webView.getUrl());
            dialogFragment.setArguments(arguments);
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.showDialog(getActivity());
        }
    }

    private void handleMenuClick(int id, Object tag) {
        switch (id) {
            case R.id.a6_:
                // The save button's tag holds the page URL that showWebMenu passed, so that URL is
                // what gets saved.
                startSaveImage(tag != null ? tag.toString() : null);
                break;

            case R.id.a6a:
                goBack();
                break;

            case R.id.a6b:
                goForward();
                break;

            case R.id.a6c:
                reloadPage();
                break;

            case R.id.a6d:
                openInBrowser();
                break;

            case R.id.a6e:
                showShareSelector(null);
                break;

            case R.id.a6f:
                reportPage2();
                break;
        }
    }

	public void setArgumentBoolean(String key, boolean value) {
		Bundle args = this.args;
		// Writes the flag into the fragment's arguments and broadcasts the whole bundle, so an
		// open menu dialog updates its buttons at once.
		if (args != null && !TextUtils.isEmpty(key)) {
			args.putBoolean(key, value);
			WebMenuStateManager.notifyMenuState(args);
		}
	}

    @Override
    public void onChange(String key, int oldValue, int newValue, Boolean data) {
        // Forwards the new setting value to the page's __headlineCard_open; other keys and null
        // data are ignored.
        if ("key_seeting_collect_card".equals(key) && data != null) {
            JsLoader.load(getWebView(), "javascript:(function(){__headlineCard_open(" + data + ");})()");
        }
    }

    /**
     * Methods exposed to page script as window.extra. WebView calls them on its bridge thread
     * rather than the main thread, so most UI work is posted to the fragment's handler or the
     * WebView.
     */
    public class Js {

        @JavascriptInterface
        public void __newsapp_init(String shareTitle, String shareImageUrl, String commentBoardId, String commentReplyId, String commentDocId, String shakeEnabled) {
            // Empty values keep what onPageFinished2 set. Shaking is only switched on here and
            // never off, and the page is told through __newsapp_shake_ready.
            if (!TextUtils.isEmpty(shareTitle)) {
                BaseWebFragment2.this.title = shareTitle;
            }
            if (!TextUtils.isEmpty(commentBoardId)) {
                BaseWebFragment2.this.commentBoardId = commentBoardId;
            }
            if (!TextUtils.isEmpty(commentReplyId)) {
                BaseWebFragment2.this.commentReplyId = commentReplyId;
            }
            if (!TextUtils.isEmpty(commentDocId)) {
                BaseWebFragment2.this.commentDocId = commentDocId;
            }
            if ("true".equals(shakeEnabled)) {
                BaseWebFragment2.this.shakeEnabled = true;
                JsLoader.load(getWebView(), "javascript:(function(){__newsapp_shake_ready();})()");
            }
            // Removing before posting collapses repeated init calls into one run of shareRunnable.
            getHandler().removeCallbacks(shareRunnable);
            getHandler().post(shareRunnable);
        }

        @JavascriptInterface
        public String __newsapp_encrypt(String params) {
            // Returns "" when the params are empty, when there is no activity, or when a "userid"
            // field names anyone other than the logged-in user. Params that are not JSON skip the
            // user check and are encrypted anyway.
            if (getActivity() == null || TextUtils.isEmpty(params)) {
                return "";
            }
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (jsonObj != null && jsonObj.has("userid")) {
                    String userId = jsonObj.getString("userid");
                    String user = AccountHelper.getUserId();
                    if (TextUtils.isEmpty(user) || !user.equals(userId)) {
                        return "";
                    }
                }
            } catch (Exception e) {}
            Encrypt.getEncryptedParams(params);
            return Encrypt.getEncryptedParams(params);
        }

        @JavascriptInterface
        public String __newsapp_encrypt_type(String params, String type) {
            if (TextUtils.isEmpty(params)) {
                return "";
            }
            try {
                JSONObject jsonObj = new JSONObject(params);
                if (jsonObj != null && jsonObj.has("userid")) {
                    String userId = jsonObj.getString("userid");
                    String user = AccountHelper.getUserId();
                    if (TextUtils.isEmpty(user) || !user.equals(userId)) {
                        return "";
                    }
                }
            } catch (Exception e) {}

            // "finance" selects code 2 and "underpants" code 3; any other type uses 0. Unlike
            // __newsapp_encrypt, no activity check is made.
            int encryptCode = 0;
            if ("finance".equals(type)) {
                encryptCode = 2;
            } else if ("underpants".equals(type)) {
                encryptCode = 3;
            }
            return Encrypt.getEncryptedParams(params, encryptCode);
        }

        @JavascriptInterface
        public String __newsapp_deviceid() {
            // Returns "" once the fragment is detached.
            return (getActivity() == null) ? "" : DeviceInfo.getDeviceId();
        }

        @JavascriptInterface
        public void __newsapp_shake_start() {
            // Starts only when the current page enabled shaking.
            if (shakeEnabled && shakeDetector != null) {
                shakeDetector.start();
            }
        }

        @JavascriptInterface
        public void __newsapp_shake_stop() {
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
        }

        @JavascriptInterface
        public void __newsapp_request_location() {
            // Marks the request pending so onLocationResult forwards the next result. Without a
            // helper, nothing is requested.
            if (locationHelper != null) {
                locationPending = true;
                locationHelper.requestLocation();
            }
        }

        @JavascriptInterface
        public void _newsapp_show_snsselectfragment(final String shareSource, String shareTitle, String shareImageUrl, String shareUrl, String shareThumbUrl, String shareContentTitle, String shareContentDigest) {
            try {
                // The first values are decoded with TextCodec. A share image without a share URL
                // clears shareUrl, which sends "qq" targets into image sharing. An exception
                // leaves the remaining decoded fields unchanged.
                if (!TextUtils.isEmpty(shareTitle)) {
                    BaseWebFragment2.this.shareTitle = TextCodec.decode(shareTitle);
                }
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    BaseWebFragment2.this.shareImageUrl = TextCodec.decode(shareImageUrl);
                }

                if (!TextUtils.isEmpty(shareUrl)) {
                    BaseWebFragment2.this.shareUrl = TextCodec.decode(shareUrl);
                    // The decoded URL is also checked for the box marker and logged.
                    reportWechatBox(BaseWebFragment2.this.shareUrl);
                } else if (!TextUtils.isEmpty(shareImageUrl)) {
                    BaseWebFragment2.this.shareUrl = "";
                }
                BaseWebFragment2.this.shareThumbUrl = TextCodec.decode(shareThumbUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The content title and digest are stored without decoding.
            if (!TextUtils.isEmpty(shareContentTitle)) {
                BaseWebFragment2.this.shareContentTitle = shareContentTitle;
            }
            if (!TextUtils.isEmpty(shareContentDigest)) {
                BaseWebFragment2.this.shareContentDigest = shareContentDigest;
            }
            if (getWebView() != null) {
                // The share itself runs on the WebView's thread, because it shows dialogs.
                getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        handleSnsShare(shareSource);
                    }
                });
            }
        }

        @JavascriptInterface
        public void _newsapp_alarm_dialog(String date, String title, String message, String url, boolean isAdd) {
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(url)) {
                return;
            }

            int type = 1;
            String key = url;
            if (url.contains("newsapplite://live/")) {
                key = url.replace("newsapplite://live/", "");
                type = 0;
            }

            if (url.contains("newsapplite://luobo/")) {
                key = url.replace("newsapplite://luobo/", "");
                type = 2;
                if (key.contains("/")) {
                    String[] strs = key.split("/");
                    key = strs[0];
                }
            }

            if (!TextUtils.isEmpty(key)) {
                // The page is answered before the alarm is stored, and the answer always reports
                // success.
                sendAlarmResult(isAdd, 0);
                TimedAlarmManager.setAlarm(getContext(), key, date, title, message, type);
                if (isAdd) {
                    ToastHelper.show(getContext(), R.string.k_);
                }
            }

        }

        @JavascriptInterface
        public void _newsapp_alarm_check(String url) {
            String key = url;
            // Derives the key with the same rules as _newsapp_alarm_dialog, so a check finds
            // alarms that were added through it.
            if (url.contains("newsapplite://live/")) {
                key = url.replace("newsapplite://live/", "");
            }

            if (url.contains("newsapplite://luobo/")) {
                key = url.replace("newsapplite://luobo/", "");
                if (key.contains("/")) {
                    String[] strs = key.split("/");
                    key = strs[0];
                }
            }
            boolean alarm = ConfigAlarm.getAlarm(key);
            sendAlarmResult(alarm, 1);
        }

        @JavascriptInterface
        public void _newsapp_alert_update(String id, String start, String end, String pattern, String title, String message, String url, int score) {
            JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(id);
            pushBean.setStart(start);
            pushBean.setEnd(end);
            pushBean.setPattern(pattern);
            pushBean.setTitle(title);
            pushBean.setMessage(message);
            pushBean.setUrl(url);
            String js = TimedPushJs.buildAlertJs(score, pushBean);
            JsLoader.load(getWebView(), js);
        }

        @JavascriptInterface
        public void _newsapp_alert_remove(String id) {
            // Only the id is set; code 3 is passed where the update passes the page's score.
            JsRepeatAlarmPushBean pushBean = new JsRepeatAlarmPushBean(id);
            String js = TimedPushJs.buildAlertJs(3, pushBean);
            JsLoader.load(getWebView(), js);
        }

        @JavascriptInterface
        public void __newsapp_nepay_param(String instanceId, String param) {
            // Parses the pay parameters and starts payment with the cookies stored for the last
            // finished page URL. Empty params do nothing.
            if (!TextUtils.isEmpty(param)) {
                EpayBean epayBean = JsonParser2.fromJson(param, EpayBean.class);
                // 获取Cookie
                String cookie = "";
                if (getWebView() != null) {
                    cookie = CookieManager.getInstance().getCookie(url2);
                }
                EpayHelper.startPay(getActivity(), cookie, instanceId, epayBean);
            }
        }

        @JavascriptInterface
        public void _newsapp_request_param(final String requestId, String param) {
            // Runs only for non-empty params and when the last finished page URL passes
            // WebUrlUtils.isTrustedUrl.
            if (TextUtils.isEmpty(param) || !WebUrlUtils.isTrustedUrl(url2)) {
                return;
            }

            final NetRequestBean bean = JsonParser2.fromJson(param, NetRequestBean.class);
            if (bean == null) {
                return;
            }

            final NetResponseBean response = new NetResponseBean();
            // Each answer carries the page's request id and name. A success has code 200 and the
            // body. An error has the HTTP status and message when a response exists, and -1 with
            // "" otherwise.
            if ("get".equals(bean.getMethod())) {
                String url = bean.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // The parser returns the raw body string unchanged.
                NewsRequest callStringGet = new NewsRequest<>(
                        RequestFactory.createGet(url, (List) null),
                        new ResponseParser() {
                            @Override
                            public Object parseResponse(String volleyResult) {
                                return toResult(volleyResult);
                            }

                            public String toResult(String volleyResult) {
                                return volleyResult;
                            }
                        });
                callStringGet.setCallback(new RequestCallback<String>() {

                    @Override
                    public void onSuccess(int what, String result) {
                        if (response != null) {
                            response.setId(requestId);
                            response.setName(bean.getName());
                            response.setCode(200);
                            response.setResponse(result);

                            sendNetCheckResult(JsonParser2.toJson(response));
                        }
                    }

                    @Override
                    public void onError(int what, VolleyError volleyError) {
                        if (response != null) {
                            response.setId(requestId);
                            response.setName(bean.getName());
                            if (volleyError != null && volleyError.networkResponse != null) {
                                response.setCode(volleyError.networkResponse.statusCode);
                                response.setResponse(!TextUtils.isEmpty(volleyError.getMessage()) ? volleyError.getMessage() : "");
                            } else {
                                response.setCode(-1);
                                response.setResponse("");
                            }
                            sendNetCheckResult(JsonParser2.toJson(response));
                        }
                    }
                });
                NetManager.enqueue((Request) callStringGet);
            } else if ("post".equals(bean.getMethod())) {
                // A JSON object param is flattened into form fields, with values converted by
                // String.valueOf. For example {"a":1,"b":"x"} posts a=1 and b=x.
                String url = bean.getUrl();
                String requestParam = bean.getParam();
                List<KeyValuePair> paramsList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(requestParam);
                    Map<String, Object> params = JsonUtils.toMap(jsonObj);
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                                KeyValuePair requestParamItem = new KeyValuePair(entry.getKey(), String.valueOf(entry.getValue()));
                                paramsList.add(requestParamItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NewsRequest request;
                // When no fields result, for example an empty object or a parse failure, the raw
                // param is posted as a JSON body instead.
                if (!paramsList.isEmpty()) {
                    request = new NewsRequest<>(
                            RequestFactory.createFormPost(url, paramsList),
                            new StringResponseParser());
                } else {
                    request = new NewsJsonRequest<>(
                            RequestFactory.createJsonPost(url, requestParam),
                            new StringResponseParser());
                }
                request.setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int what, String result) {
                        if (response != null) {
                            response.setId(requestId);
                            response.setName(bean.getName());
                            response.setCode(200);
                            response.setResponse(result);

                            sendNetCheckResult(JsonParser2.toJson(response));
                        }
                    }

                    @Override
                    public void onError(int what, VolleyError error) {
                        if (response != null) {
                            response.setId(requestId);
                            response.setName(bean.getName());
                            if (error != null && error.networkResponse != null) {
                                response.setCode(error.networkResponse.statusCode);
                                response.setResponse(!TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "");
                            } else {
                                response.setCode(-1);
                                response.setResponse("");
                            }
                            sendNetCheckResult(JsonParser2.toJson(response));
                        }
                    }
                });
                NetManager.enqueue((Request) request);
            } else {
                // Any method other than "get" or "post" is answered at once with code -1.
                response.setId(requestId);
                response.setName(bean.getName());
                response.setCode(-1);
                response.setResponse("");
                sendNetCheckResult(JsonParser2.toJson(response));
            }
        }
    }

	/**
	 * Saves the image from the menu. It looks up the cached file for the URL and copies it into
	 * the saved image directory, then tells the media scanner and shows a toast. Only .jpg and
	 * .png URLs are saved.
	 */
	private static class SaveImageTask extends ProgressTask {
        private final String url;

        /**
         * Both background entry points route to downloadToFile, whichever one ProgressTask calls.
         */
        @Override
        protected Object execInBackground(Void[] params) {
            return downloadToFile(params);
        }

		@Override
		protected Object doInBackground(Object[] params) {
            return downloadToFile((Void[]) params);
		}

        @Override
        protected void onPostExecute(Object result) {
            // onSaved calls the base onPostExecute before its own work.
            onSaved((File) result);
        }

        private SaveImageTask(android.support.v4.app.FragmentActivity activity, String url) {
            super(activity);
            Bundle config = new Bundle();
            // The progress title is the a6a string.
            config.putString(KEY_PROGRESS_TITLE, activity.getString(R.string.a6a));
            setProgressConfig(config);
            this.url = url;
        }

        /**
         * Returns ".jpg" or ".png" from the URL ending, and null for anything else, including
         * ".gif". The menu dialog also uses it to decide whether to show the save button.
         */
        public static String getImageExtension(String url) {
            String suffix = null;
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith(".jpg")) {
                    suffix = ".jpg";
                } else if (url.endsWith(".png")) {
                    suffix = ".png";
                }
            }
            return suffix;
        }

        protected File downloadToFile(Void... params) {
            // Returns null when the URL is empty, no cached file exists, the extension is not
            // supported, or the copy throws.
            File file = null;
            if (!TextUtils.isEmpty(url)) {
                File orignalFile = null;
                try {
                    String orignalPath = new CachedImageFile(ImageRequestProvider.get(), url).getFilePath();
                    if(!TextUtils.isEmpty(orignalPath)) {
                        orignalFile = new File(orignalPath);
                    }
                    if (orignalFile != null && orignalFile.exists() && !TextUtils.isEmpty(getImageExtension(url))) {
                        // The file name from FileNames is appended straight to the directory path.
                        file = new File(StoragePaths.getSavedImageDir() + FileNames.toFileName(url));
                        FileUtils.copy(orignalFile.toString(), file.toString());
                        return file;
                    }
                } catch (Exception e) {
                    file = null;
                }
            }
            return file;
        }

        protected void onSaved(File result) {
            super.onPostExecute(result);
            try {
                if (result != null && result.exists()) {
                    Uri contentUri = FileUtils.toUri(result);
                    if (contentUri != null) {
                        // Broadcasting the scan makes the new file visible to media apps.
                        getActivityContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    }
                    // Success shows the t2 toast and failure the sz toast; exceptions are
                    // swallowed.
                    ToastHelper.show(getActivityContext(), R.string.t2);
                } else {
                    ToastHelper.show(getActivityContext(), R.string.sz);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Menu dialog pinned to the bottom of the screen. Its buttons report to the target fragment.
     * While it exists it follows the menu state broadcast by setArgumentBoolean: it registers in
     * onCreate and unregisters on dismiss.
     */
    public static class WebViewMenuDialogFragment extends BaseDialogFragment2 implements View.OnClickListener, WebMenuStateManager.Listener {
        MyButton prevButton;
        MyButton nextButton;
        MyButton refreshButton;
        MyButton browserButton;
        MyButton snsShareButton;
        MyButton reportButton;
        MyButton cancelButton;
        MyButton shareButton;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WebMenuStateManager.addListener(this);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.setCanceledOnTouchOutside(true);
            // Pressing the menu key closes the dialog on key-down, and the key is consumed so it
            // does not reopen the menu.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismissSelf();
                        }
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }

        @Override
        protected void applyWindowStyle(@NonNull Window window) {
            super.applyWindowStyle(window);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.k3); // 指定窗口动画
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view =  inflater.inflate(R.layout.hk, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle args = getArguments();
            prevButton = (MyButton) view.findViewById(R.id.a6a);
            prevButton.setOnClickListener(this);
            // Initial visibility comes from arguments with per-button defaults. Share and report
            // show whenever arguments exist.
            setButtonVisible(prevButton, args == null ? true : args.getBoolean("menu_prev", false));

            nextButton = (MyButton) view.findViewById(R.id.a6b);
            nextButton.setOnClickListener(this);
            setButtonVisible(nextButton, args == null ? false : args.getBoolean("menu_next", false));

            refreshButton = (MyButton) view.findViewById(R.id.a6c);
            refreshButton.setOnClickListener(this);
            setButtonVisible(refreshButton, args == null ? true : args.getBoolean("menu_refresh", true));

            browserButton = (MyButton) view.findViewById(R.id.a6d);
            browserButton.setOnClickListener(this);
            setButtonVisible(browserButton, args == null ? true : args.getBoolean("menu_browser", true));

            snsShareButton = (MyButton) view.findViewById(R.id.a6e);
            snsShareButton.setOnClickListener(this);
            setButtonVisible(snsShareButton, args == null ? false : true);

            reportButton = (MyButton) view.findViewById(R.id.a6f);
            reportButton.setOnClickListener(this);
            setButtonVisible(reportButton, args == null ? false : true);

            cancelButton = (MyButton) view.findViewById(R.id.a69);
            cancelButton.setOnClickListener(this);
            setButtonVisible(cancelButton, args == null ? true : args.getBoolean("menu_cancel", true));

            final String url = args != null ? args.getString("param_url") : null;
            shareButton = (MyButton) view.findViewById(R.id.a6_);
            shareButton.setTag(url);
            shareButton.setOnClickListener(this);
            // The save button appears only for .jpg or .png page URLs.
            setButtonVisible(shareButton, TextUtils.isEmpty(SaveImageTask.getImageExtension(url)) ? false : true);
        }

        public  void setButtonVisible(View view, boolean visible){
            if ( view != null){
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the button id and tag to the fragment, then always dismisses.
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                if (fragment instanceof BaseWebFragment) {
                    ((BaseWebFragment2) fragment).handleMenuClick(v.getId(), v.getTag());
                }
            }
            dismissSelf();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            WebMenuStateManager.removeListener(this);
        }

        @Override
        protected void onApplyTheme(ThemeManager tm, View view) {
            super.onApplyTheme(tm, view);

            // The panel and each button get themed drawables, and the text color comes from the b6
            // color state list's default color.
            Drawable drawable = tm.getDrawable(getActivity(), R.drawable.nm);
            view.findViewById(R.id.a64).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6_).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6a).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6b).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6d).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6c).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6e).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a6f).setBackgroundDrawable(drawable);

            drawable = tm.getDrawable(getActivity(), R.drawable.ao);
            view.findViewById(R.id.a69).setBackgroundDrawable(drawable);

            int color = tm.getColorStateList(getActivity(), R.color.b6).getDefaultColor();
            ((Button)view.findViewById(R.id.a6a)).setTextColor(color);
            ((Button)view.findViewById(R.id.a6b)).setTextColor(color);
            ((Button)view.findViewById(R.id.a6c)).setTextColor(color);
            ((Button)view.findViewById(R.id.a6d)).setTextColor(color);
            ((Button)view.findViewById(R.id.a6e)).setTextColor(color);
            ((Button)view.findViewById(R.id.a6f)).setTextColor(color);
            ((Button)view.findViewById(R.id.a69)).setTextColor(color);
        }

        @Override
        public void onMenuStateChanged(Bundle args) {
            // Reapplies the same keys as onViewCreated, except that share now follows "menu_share"
            // and report is left as it was.
            if (prevButton != null) {
                setButtonVisible(prevButton, args != null ? args.getBoolean("menu_prev", false) : true);
            }

            if (nextButton != null) {
                setButtonVisible(nextButton, args != null ? args.getBoolean("menu_next", false) : false);
            }

            if (refreshButton != null) {
                setButtonVisible(refreshButton, args != null ? args.getBoolean("menu_refresh", true) : true);
            }

            if (browserButton != null) {
                setButtonVisible(browserButton, args != null ? args.getBoolean("menu_browser", true) : true);
            }

            if (snsShareButton != null) {
                setButtonVisible(snsShareButton, args != null ? args.getBoolean("menu_share", false) : false);
            }

            if (cancelButton != null) {
                setButtonVisible(cancelButton, args != null ? args.getBoolean("menu_cancel", true) : true);
            }

            if (shareButton != null) {
                final String url = args != null ? args.getString("param_url") : null;
                setButtonVisible(shareButton, TextUtils.isEmpty(SaveImageTask.getImageExtension(url)) ? false : true);
            }
        }
    }

    public class AdInfoListener implements AdResult.Listener {

        String vendor = null;
        String adSlot = null;

        public AdInfoListener(String vendor, String adSlot) {
            this.vendor = vendor;
            this.adSlot = adSlot;
        }

        @Override
        public void onAdUpdate(AdResult adData) {
            // Reads the outer adInfo field, so a later loadAds call replaces the groups this
            // listener uses.
            if (getActivity() != null && !getActivity().isFinishing() && adData != null && adInfo != null && adInfo.getInfo() != null && adInfo.getInfo().size() > 0) {
                List<AdInfoBean.AdInfoItemBean> list = adInfo.getInfo();
                JsonObject types = new JsonObject();
                for (AdInfoBean.AdInfoItemBean item : list) {
                    if (item == null) {
                        continue;
                    }
                    List<String> loc = item.getLocation();
                    JsonArray arrays = new JsonArray();
                    for (String s : loc) {
                        // 缓存广告数据
                        AdItemBean adItemBean = adData.getAd(s);
                        // Locations without an ad are skipped, and a group whose locations all
                        // lack ads is sent as an empty array.
                        if (adItemBean != null) {
                            adItems.add(adItemBean);
                            AdInfoBean.Ad ad = toAd(adItemBean);
                            try {
                                arrays.add(new JsonParser().parse(JsonParser2.toJson(ad)).getAsJsonObject());
                            } catch (Exception e) {}
                        }
                    }
                    types.add(item.getType(), arrays);
                }
                String strAds = types.toString();
                JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_getallads_done(" + strAds + ");})()");
                removeAdListener(vendor, adSlot);
            }
        }

        private void removeAdListener(String vendor, String slot) {
            ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (imageCacheManager != null) {
                imageCacheManager.removeAdListener(vendor, slot, this);
            }
        }

        /**
         * Copies the display fields, takes the first action's landing URL as the link, and sets
         * threshold to the rate height divided by 100, so 50 becomes 0.5.
         */
        private AdInfoBean.Ad toAd(AdItemBean item) {
            AdInfoBean.Ad ad = new AdInfoBean.Ad();
            if (item != null) {
                ad.setId(item.getAdId());
                ad.setTitle(item.getTitle());
                ad.setImgUrl(item.getImgUrl());
                if (item.getActionList() != null && item.getActionList().size() > 0) {
                    ad.setLink(((AdItemBean.ActionBean) item.getActionList().get(0)).getLandingUrl());
                }
                ad.setMode(AdStyleMapper.toMode(item.getStyle()));
                ad.setSource(item.getSource());
                ad.setTag(item.getTag());
                ad.setThreshold(item.getRateHeight() / 100.0f);
                ad.setImgUrls(item.getAImgsArray());
            }
            return ad;
        }
    }

    public class AdItemListener implements AdResult.Listener {

        String vendor = null;
        String adSlot = null;

        public AdItemListener(String vendor, String adSlot) {
            this.vendor = vendor;
            this.adSlot = adSlot;
        }

        @Override
        public void onAdUpdate(AdResult adData) {
            if (getActivity() != null && !getActivity().isFinishing() && adData != null) {
                // 缓存广告数据
                AdItemBean adItemBean = adData.getAd(adSlot);
                String strAd = "";
                if (adItemBean != null) {
                    adItems.add(adItemBean);
                    strAd = toJson(adData, adSlot);
                }
                JsLoader.load(getWebView(), "javascript:(function(){window.__newsapp_getads_done(" + strAd + ");})()");
                removeAdListener(vendor, adSlot);
            }
        }

        private void removeAdListener(String vendor, String slot) {
            ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (imageCacheManager != null) {
                imageCacheManager.removeAdListener(vendor, slot, this);
            }
        }

        /**
         * Builds the same fields as toAd, but into AdBean.Ad, and returns "" when the slot has no
         * ad.
         */
        private String toJson(AdResult adData, String adSlot) {
            String json = "";
            AdItemBean item = adData.getAd(adSlot);
            if (item != null) {
                AdBean.Ad ad = new AdBean.Ad();
                ad.setId(item.getAdId());
                ad.setTitle(item.getTitle());
                ad.setImgUrl(item.getImgUrl());
                if (item.getActionList() != null && item.getActionList().size() > 0) {
                    ad.setLink(((AdItemBean.ActionBean) item.getActionList().get(0)).getLandingUrl());
                }
                ad.setMode(AdStyleMapper.toMode(item.getStyle()));
                ad.setSource(item.getSource());
                ad.setTag(item.getTag());
                ad.setThreshold(item.getRateHeight() / 100.0f);
                ad.setImgUrls(item.getAImgsArray());
                json = JsonParser2.toJson(ad);
            }
            return json;
        }
    }

    AdInfoBean adInfo = null;

    public void requestAds(String vendor, String adSlot) {

        // The listener is added before the request is issued. Nothing happens when the application
        // has no image cache manager.
        ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
        if (imageCacheManager != null) {
            imageCacheManager.addAdListener(vendor, adSlot, new AdItemListener(vendor, adSlot), 0);
            imageCacheManager.requestAds(vendor, adSlot, 0, false);
        }
    }

    private void loadAds(String adGroups) {
        // The vendor is the first group's category. The slot string joins every group's locations,
        // each followed by a comma; for example groups [a,b] and [c] give "a,b,c,".
        adInfo = JsonParser2.fromJson(adGroups, AdInfoBean.class);
        if (adInfo != null && adInfo.getInfo() != null && adInfo.getInfo().size() > 0) {
            String vendor = ((AdInfoBean.AdInfoItemBean) adInfo.getInfo().get(0)).getCategory();
            StringBuilder sb = new StringBuilder();
            for (AdInfoBean.AdInfoItemBean item : adInfo.getInfo()) {
                if (item == null) {
                    continue;
                }
                if (item.getLocation().size() >= 0) {
                    sb.append(joinLocations(item.getLocation())).append(",");
                }
            }

            String adSlot = sb.toString();
            ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (imageCacheManager != null) {
                imageCacheManager.addAdListener(vendor, adSlot, new AdInfoListener(vendor, adSlot), 0);
                imageCacheManager.requestAds(vendor, adSlot, 0, false);
            }
        }
    }

    private String joinLocations(List<String> locations) {
        // Joins with commas and returns "" for null or empty input.
        if (locations == null || locations.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(locations.get(0));
        for (int i = 1; i < locations.size(); i++) {
            sb.append(",").append(locations.get(i));
        }
        return sb.toString();
    }

    /**
     * Ads received for this page, used by handleRecordEvent to report show and click events;
     * cleared in onDestroy.
     */
    private final List<AdItemBean> adItems = new ArrayList<>();

    /**
     * On any account change, refreshes the score and runs login(null). That opens login when
     * logged out, or exchanges a token when logged in.
     */
    private AccountHelper.AccountListener loginListener = new AccountHelper.AccountListener() {
        @Override
        public void onAccountChanged(String accountId) {
            updateScore();
            login(null);
        }
    };

    TaskStateNotifier.Listener taskListener = new TaskStateNotifier.Listener() {
        @Override
        public void onTaskStateChanged() {
            String url = getCurrentUrl();
            if (!TextUtils.isEmpty(url) && url.contains("weixin=true")) {
                showWeixinAuthDialog();
            }
        }
    };

    private void showAppCallDialog() {
        // Acts only when arguments name both a package and a call URL and that package is
        // installed. The positive button opens the call URL, or the package's launcher when
        // nothing resolves it. Custom titles are set for one specific package only.
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String appName = bundle.getString("app_package_name");
            final String appUrl = bundle.getString("app_call_url");
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appUrl)) {
                return;
            }

            if (DeviceInfo.isAppInstalled(appName)) {
                final NRSimpleDialog.Builder builder = DialogFactory.createSimpleDialog();
                if ("com.jingdong.app.mall".equals(appName)) {
                    builder.setTitle(getString(R.string.ge)).
                            setPositiveTitle(getString(R.string.a37)).
                            setNegativeTitle(getString(R.string.a31));
                }
                builder.setTarget(this, 0).
                        setCallback(new SimpleCallback() {
                            @Override
                            public boolean onPositiveClick(SimpleParams params) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                if (!DeviceInfo.canResolveIntent(intent)) {
                                    intent = BaseApplication.getInstance().getPackageManager().getLaunchIntentForPackage(appName);
                                }
                                startActivity(intent);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleParams params) {
                                return false;
                            }
                        }).show(getActivity());
            }
        }
    }

    /**
     * Logs the text after "wechatbox.html?boxId=" when that marker appears past the start. For
     * example ".../wechatbox.html?boxId=42" logs "42", while a URL beginning with the marker logs
     * nothing.
     */
    private void reportWechatBox(String shareUrl) {
        if (!TextUtils.isEmpty(shareUrl)) {
            final String WECHAT_BOX_WEBPAGE = "wechatbox.html?boxId=";
            int indx = shareUrl.indexOf(WECHAT_BOX_WEBPAGE);
            if (indx > 0) {
                String sub = shareUrl.substring(indx, shareUrl.length()).replace(WECHAT_BOX_WEBPAGE, "");
                if (!TextUtils.isEmpty(sub)) {
                    GalaxyClickLogger.logWechatBox(sub);
                }
            }
        }
    }
}
