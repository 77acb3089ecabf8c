/*
 * A guide popup that fills its host activity's window, resized to 270 by 420 dp with a transparent
 * background, and is driven entirely by its arguments: image path and URL, target URL, state,
 * each-pop flag, style and texts. The style, 1 to 3, picks which stub is inflated, how the image
 * corners are rounded and resized, and which views take clicks. Clicking the image or entry text
 * records the action and either opens the target URL or starts a login, after which loginListener
 * opens it. If the image conditions in setupImage fail, or the image cannot be loaded, the host
 * activity is finished at once.
 */
package com.netease.nr.phone.main.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.glide.GlideCacheUtils;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.nr.base.config.popup.PopupStatistics;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.view.FitImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.nr.biz.score.ScoreManager;
import com.netease.util.bitmap.BitmapUtils;
import com.netease.util.image.ImageTypeUtils;
import com.netease.util.sys.DeviceInfo;
import com.netease.util.theme.ThemeManager;

import pl.droidsonroids.gif.GifDrawable;

public class UcPopupGuideDialogFragment extends BaseFragment implements View.OnClickListener {

    private ImageView closeButton;
    private FitImageView fitImageView;
    private MyTextView contentText;
    private MyTextView entryText;
    private RelativeLayout containerLayout;
    private String localImagePath = null;
    private String imageUrl = null;
    private String skipUrl = null;
    private String popupName;
    private String popupContent;
    private String popupEntryText;
    /**
     * These defaults match the getInt fallbacks in onCreate, so they apply both without arguments
     * and with missing keys.
     */
    private int popupState = 2;
    private int eachPop = 0;
    private int popupStyle = 1;

    /**
     * Set only when a click starts a login, so a login begun anywhere else never opens the target
     * URL; openTargetUrl clears it.
     */
    private boolean waitingForLogin = false;

    /**
     * Registered in onCreate and removed in onDestroy; only onLoginSuccess acts.
     */
    private AccountHelper.AccountListener loginListener = new AccountHelper.AccountListener() {
        @Override
        public void onLoginSuccess(String token) {
            if(waitingForLogin){
                openTargetUrl();
            }
        }

        @Override
        public void onLoginError(String error) {

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onAccountChanged(String token) {

        }

        @Override
        public void onProfileLoaded(BeanProfile profile) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountHelper.addAccountListener(loginListener);
        //修改宽高
        Window window = getActivity().getWindow();
        if(window != null){
            window.setLayout((int) DeviceInfo.dpToPx(getResources(), 270)
                    , (int) DeviceInfo.dpToPx(getResources(), 420));
            View decorView = window.getDecorView();
            if(decorView != null){
                decorView.setBackgroundResource(android.R.color.transparent);
            }
        }

        Bundle data = getArguments();
        if (data != null) {
            // Missing keys become "", but with no arguments bundle at all the string fields stay
            // null.
            localImagePath = data.getString("image_local_path", "");
            skipUrl = data.getString("url_skip_to", "");
            imageUrl = data.getString("image_url","");
            popupState = data.getInt("popup_state", 2);
            eachPop = data.getInt("popup_each_pop", 0);
            popupStyle = data.getInt("popup_style", 1);
            popupName = data.getString("popup_name","");
            popupContent = data.getString("popup_content","");
            popupEntryText = data.getString("popup_entry_text","");
        }
        initData();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.i5, null);
        initViews(view);
        // The exposure event is logged each time the view is created.
        GalaxyClickLogger.logEvent("navi_pc","曝光",this.popupName);
        return view;
    }

    private void initViews(View view) {
        // Each style inflates its own stub; for any other style none is inflated, and views that
        // exist only inside a stub are null, which the later null checks allow for.
        switch (popupStyle){
            case 1:
                ((ViewStub)view.findViewById(R.id.a7x)).inflate();
                break;
            case 2:
                ((ViewStub)view.findViewById(R.id.a7y)).inflate();
                break;
            case 3:
                ((ViewStub)view.findViewById(R.id.a7z)).inflate();
                break;
            default:
                break;
        }
        // Binding must follow stub inflation because findViewById only sees inflated views, and
        // setupImage and bindClickListeners use the bound fields.
        bindViews(view);
        reportPage();
        setupImage(popupStyle);
        bindClickListeners(popupStyle);
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.u4);
        fitImageView = (FitImageView) view.findViewById(R.id.u3);
        contentText = (MyTextView) view.findViewById(R.id.a82);
        entryText = (MyTextView) view.findViewById(R.id.a81);
        containerLayout = (RelativeLayout) view.findViewById(R.id.a80);
    }

    private void reportPage() {
        // Checked for null because the style decides which text views exist.
        if (contentText != null) {
            contentText.setText(this.popupContent);
        }
        if (entryText != null) {
            entryText.setText(this.popupEntryText);
        }
    }

    /**
     * Style 1 makes the image clickable, style 3 the entry text, and style 2 leaves only the close
     * button.
     */
    private void bindClickListeners(int popupStyle) {
        if (popupStyle == 1) {
            if (fitImageView != null) fitImageView.setOnClickListener(this);
        }
        if (closeButton != null) closeButton.setOnClickListener(this);
        if (popupStyle == 3) {
            if (entryText != null) entryText.setOnClickListener(this);
        }
    }

    private void setupImage(int popupStyle) {
        if (fitImageView != null) {
            switch (popupStyle) {
                case 1:
                    // Style 1 rounds all corners with radius 5; styles 2 and 3 round only the top
                    // two, with text below.
                    fitImageView.setRoundR(5);
                    break;
                case 2:
                case 3:
                    fitImageView.setRoundR(5);
                    fitImageView.setCornerFlags(true, true, false, false);
                    break;
                default:
                    break;
            }
            // && binds tighter than ||, so the image shows when eachPop is 1, or eachPop is 0 and
            // popupState is 1, and Glide has the URL cached and a local path exists. With the
            // defaults, eachPop 0 and popupState 2, the activity is finished. Nothing happens at
            // all when fitImageView is null.
            if ((eachPop == 1 || eachPop == 0 && popupState == 1) && GlideCacheUtils.isCached(imageUrl)
                    && !TextUtils.isEmpty(localImagePath)) {
                try {
                    if (ImageTypeUtils.isGif(localImagePath)) {
                        // GIFs are decoded straight from the file and shown at their own size,
                        // without resizing or the detach listener.
                        GifDrawable gifDrawable = new GifDrawable(localImagePath);
                        fitImageView.setImageDrawable(gifDrawable);
                    } else {
                        Drawable drawable = new BitmapDrawable(getResources(), localImagePath);
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        Bitmap resized = null;
                        switch (popupStyle) {
                            case 1:
                                // Style 1 is scaled to 270 by 360 dp, styles 2 and 3 to 270 by 238
                                // dp.
                                resized = BitmapUtils.resizeBitmap(bitmap, (int) DeviceInfo.dpToPx(getResources(), 270)
                                        , (int) DeviceInfo.dpToPx(getResources(), 360));
                                break;
                            case 2:
                            case 3:
                                resized = BitmapUtils.resizeBitmap(bitmap, (int) DeviceInfo.dpToPx(getResources(), 270)
                                        , (int) DeviceInfo.dpToPx(getResources(), 238));
                                break;

                            default:
                                break;
                        }
                        // When the image view leaves the window, the bitmap it then shows is
                        // recycled to free its memory.
                        fitImageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                Drawable drawable = ((ImageView) v).getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    bitmap.recycle();
                                }
                            }
                        });
                        fitImageView.setImageBitmap(resized);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decode or load failure closes the popup by finishing the host activity.
                    getActivity().finish();
                }

            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Image and entry text share one action, recorded with code 2 before the login check.
            case R.id.u3:
            case R.id.a81:
                PopupStatistics.recordPopupAction(popupName, 2);
                GalaxyClickLogger.logEvent("navi_pc", "点击", popupName);
                if(!AccountHelper.isLoggedIn()){
                    // The URL is not opened now; loginListener opens it on login success while
                    // this flag is set.
                    waitingForLogin = true;
                    AccountHelper.login(getContext(), "个人中心弹窗");
                }else{
                    openTargetUrl();
                }
                break;
            case R.id.u4:
                GalaxyClickLogger.logEvent("navi_pc", "关闭", popupName);
                // Closing records the same action code, 2, as a click.
                getActivity().finish();
                PopupStatistics.recordPopupAction(popupName, 2);
                break;
            default:
                break;
        }
    }

    private void openTargetUrl() {

        String targetUrl = skipUrl;
        if(!TextUtils.isEmpty(targetUrl)&& targetUrl.endsWith("redpacket.html")) {
            // A target ending in redpacket.html gets the parameter "4" through
            // DeviceInfo.addUrlParam.
            targetUrl = DeviceInfo.addUrlParam(targetUrl,"4");
        }

        // A task.html target opens through openTaskPage only while ScoreManager.taskEnabled is
        // false; everything else, including an empty URL, goes to openUrl.
        if (!TextUtils.isEmpty(targetUrl) && targetUrl.endsWith("task.html") && !ScoreManager.taskEnabled) {
            NewsNavigator.openTaskPage(getActivity(), targetUrl, true);
        } else {
            NewsNavigator.openUrl(getActivity(), targetUrl);
        }

        // The popup is closed once navigation starts, then the login wait is cleared.
        getActivity().finish();

        waitingForLogin = false;
    }

    @Override
    protected void applyTheme(ThemeManager manager, View parentView) {
        super.applyTheme(manager, parentView);
        manager.setBackground((View) closeButton, R.drawable.a26);
        manager.setTextColor(contentText, R.color.p6);
        manager.setBackground((View) contentText, R.drawable.gc);
        manager.setBackground((View) entryText, R.drawable.gb);
        manager.setTextColor(entryText, R.color.p4);
        manager.setBackground(containerLayout, R.drawable.gc);
    }

    @Override
    protected boolean onBackPressed() {
        // A back press is recorded with the same code as a click or close.
        PopupStatistics.recordPopupAction(popupName, 2);
        return super.onBackPressed();
    }

    @Override
    public boolean onEvent(int type, IEventData data) {
        if (type == 1) {
            // Event type 1 is recorded and logged the same way as the close button.
            PopupStatistics.recordPopupAction(popupName, 2);
            GalaxyClickLogger.logEvent("navi_pc", "关闭", popupName);
        }
        return super.onEvent(type, data);
    }

    @Override
    public void onDestroy() {
        // Removal pairs with the add in onCreate, so the listener stops acting once the fragment
        // is destroyed.
        AccountHelper.removeAccountListener(loginListener);
        super.onDestroy();
    }
}
