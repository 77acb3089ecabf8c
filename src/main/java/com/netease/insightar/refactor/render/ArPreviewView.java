/*
 * Hosts the AR preview on screen. It inflates a layout around a TextureView and forwards surface
 * events and touches to the InsightArManager. It also overlays a landing tip, an author avatar
 * with popup, and a flag-state label. The lifecycle drives it: onCreate keeps the context,
 * onResume inflates the views, onPause2 releases them and tells the engine the surface is gone,
 * and onDestroy releases the last SurfaceTexture. Engine callbacks arrive through on3dEventMessage
 * and onFlagChanged, which open dialogs or toasts from JSON payloads or toggle overlays. showAr
 * reads the engine's data manager to choose overlays and only acts while the inflated views exist.
 */
package com.netease.insightar.refactor.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.refactor.view.ViewLifecycle;
import com.netease.insightar.refactor.view.ViewStateCallback;
import com.netease.insightar.refactor.render.data.ArDataManager;
import com.netease.insightar.refactor.data.DialogMessage;
import com.netease.insightar.refactor.data.ScheduledCommand;
import com.netease.insightar.refactor.profile.ProfileDetail;
import com.netease.insightar.refactor.profile.UserProfile;
import com.netease.insightar.refactor.resource.model.AlgoInfo;
import com.netease.insightar.refactor.resource.model.LandInfo;
import com.netease.insightar.refactor.resource.model.LandResource;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.Logger;
import com.netease.insightar.util.NetUtil;
import com.netease.insightar.util.ThumbnailCache;
import com.netease.insightar.view.CircleImageView;
import com.netease.insightar.view.CloudRecoTipView;
import com.netease.insightar.view.StickerPopupWindow;
import com.netease.insightar.view.TipPopup;
import com.netease.insightar.view.web.NEAIWebActivity;
import com.netease.newsreader.common.base.view.ToastHelper;

public class ArPreviewView extends AbstractArController implements OnArInsightResultListener, ViewStateCallback {
    private static final String TAG = "e";
    private static final String DEFAULT_TIP = "更多精彩AR内容>>";
    /**
     * Receives every surface, touch and rotation notification from this view; supplied once in the
     * constructor.
     */
    private final InsightArManager engine;
    private Gson gson;
    private View rootView;
    private TextureView textureView;
    private CircleImageView authorView;
    private CloudRecoTipView cloudRecoTipView;
    private TextView engineTypeView;
    /**
     * Latest surface description sent to the engine; each surface callback replaces it, and
     * onDestroy releases its SurfaceTexture.
     */
    private TextureInfo surfaceInfo;
    private boolean active;
    /**
     * Guards notifySurfaceDestroyed so the engine hears of one surface loss only once; cleared
     * again when a new surface becomes available.
     */
    private boolean textureDestroyed;
    private ViewLifecycle viewListener;
    /**
     * Set in onCreate and cleared in onDestroy; dialogs, toasts and the network check in
     * handleReload3dMessage all use it, so they need a live context.
     */
    private Context context;
    private TextView illegalStateView;
    private StickerPopupWindow authorPopup;

    public ArPreviewView(InsightArManager engine) {
        this.engine = engine;
        gson = new Gson();
    }

    /**
     * Packs the surface, its size and the current display rotation into a new TextureInfo and
     * hands it to engine.updateSurface; a null surface is ignored. The context must be an Activity
     * because of the cast.
     */
    private void notifySurfaceCreated(Context context, SurfaceTexture surface, int width, int height) {
        if (surface == null) {
            return;
        }
        int display_rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        surfaceInfo = new TextureInfo();
        surfaceInfo.surfaceTexture = surface;
        surfaceInfo.width = width;
        surfaceInfo.height = height;
        surfaceInfo.angle = display_rotation;
        engine.updateSurface(surfaceInfo);
    }

    private void initContext(Context context) {

    }

    /**
     * Opens the web activity with the landing redirect URL as its extra; an empty or null URL does
     * nothing.
     */
    private void openRedirectUrl(Context context, LandInfo landInfo) {
        if (TextUtils.isEmpty(landInfo.getRedirectUrl())) {
            return;
        }
        Intent intent = new Intent(context, NEAIWebActivity.class);
        intent.putExtra("ar_redirect_url", landInfo.getRedirectUrl());
        context.startActivity(intent);
    }

    /**
     * Shows the tip only when the resource carries LandInfo, and an empty title falls back to
     * DEFAULT_TIP. Tapping the tip opens the redirect URL through openRedirectUrl.
     */
    private void showLandingTip(final Context context, LandResource resource) {
        final LandInfo landInfo = resource.getLandInfo();
        if (landInfo == null) {
            return;
        }

        String title = landInfo.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = DEFAULT_TIP;
        }
        cloudRecoTipView.setText(title);
        cloudRecoTipView.setBackgroundResource(R.drawable.insight_ar_land_bg);
        cloudRecoTipView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cloudRecoTipView.getLayoutParams();
        cloudRecoTipView.applyBottomMargin(params);
        cloudRecoTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedirectUrl(context, landInfo);
            }
        });
    }

    /**
     * Takes down what this view shows for the current AR data: the landing tip and the author.
     */
    public void clearScene() {
        // Each view is null-checked, so this works both before inflation and after releaseViews.
        hideLandingTip();
        if (authorPopup != null && authorPopup.isShowing()) {
            authorPopup.dismiss();
        }
        if (authorView != null) {
            authorView.setVisibility(View.GONE);
        }
    }

    private void hideLandingTip() {
        if (cloudRecoTipView != null) {
            cloudRecoTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示作者信息
     */
    private void showAuthor(final Context context, final String algoId, final UserProfile profile) {
        // The avatar becomes visible only once the cache delivers a non-null bitmap, and only if
        // the views have not been released in the meantime.
        ThumbnailCache.getInstance().loadBitmap(profile.getAvatar(), new ThumbnailCache.LoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && authorView != null) {
                    authorView.setImageBitmap(bitmap);
                    authorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Registered right away; the popup then shows whatever drawable the avatar holds at tap
        // time.
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthorPopup(context, algoId, authorView, profile);
            }
        });

    }

    /**
     * Logs a tracking event, then reuses one StickerPopupWindow across taps and fills a
     * ProfileDetail from the id, the author name and the intro. The link setting from
     * ArSdkConfig.isLinkShow is read only when the popup is first created.
     */
    private void showAuthorPopup(Context context, String algoId, CircleImageView anchor, UserProfile profile) {
        //埋点
        TrackingFacade.trackWithExtra(algoId, "content_author_click", "作者");
        if (authorPopup == null) {
            authorPopup = new StickerPopupWindow((Activity) context, false, ArSdkConfig.getInstance().isLinkShow());
        }
        ProfileDetail detail = new ProfileDetail();
        detail.setTitle(algoId);
        detail.setCategory(profile.getName());
        detail.setTag(profile.getIntro());
        authorPopup.showSticker(detail, anchor.getDrawable());
    }

    /**
     * 拉起一个对话弹层
     */
    private void showCommonDialog(Common3dEventMessage event) {
        // The payload is a JSON DialogMessage; empty text or a message without content shows
        // nothing. Gson throws on malformed JSON, and nothing here catches it.
        String msg = event.getCommonMessage();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        DialogMessage message = gson.fromJson(msg, DialogMessage.class);
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return;
        }
        TipPopup tipPopup = new TipPopup((Activity) context, message.getContent());
        tipPopup.setSureText(message.getButton1());
        tipPopup.setTitleText(message.getTitle());
        tipPopup.show();
    }

    private void showCommonToast(Common3dEventMessage event) {
        String msg = event.getCommonMessage();

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ScheduledCommand command = gson.fromJson(msg, ScheduledCommand.class);
        if (command == null || TextUtils.isEmpty(command.getText())) {
            return;
        }
        // The duration comes from the payload's time in seconds and defaults to 3 when zero or
        // negative. A time of 5 gives 5000, which is passed as the toast duration.
        int intervalTime = command.getTime();
        if (intervalTime <= 0) {
            intervalTime = 3;
        }
        Toast toast = Toast.makeText(context, command.getText(), intervalTime * 1000);
        ToastHelper.showToast(toast);
    }

    private void handleReload3dMessage(Reload3dEventMessage eventMessage) {
        // Only a non-empty pid with a connected network hides the landing tip; the other two cases
        // just log.
        String pid = eventMessage.getPid();
        if (TextUtils.isEmpty(pid)) {
            Logger.error(TAG, "3d engine message pid is null");
        } else if (context == null || !NetUtil.isNetworkConnected(context)) {
            Logger.error(TAG, "3d engine message, has pid, but no network");
        } else {
            hideLandingTip();
        }
    }

    /**
     * 当播放器渲染窗口销毁时，通知Ar渲染引擎
     */
    private void notifySurfaceDestroyed(int id) {
        // Called from both onPause2 and the TextureView destroy callback. The flag turns the
        // second call into a no-op until onSurfaceTextureAvailable resets it.
        Logger.info(TAG, "onSurfaceTextureDestroyed: " + textureDestroyed);
        if (textureDestroyed) {
            return;
        }
        engine.onOutTime(id);
        textureDestroyed = true;
    }

    private void notifySurfaceChanged(Context context, SurfaceTexture surface, int width, int height) {
        if (surface == null) {
            return;
        }
        // Same packing as notifySurfaceCreated, but the info goes to engine.startRender instead of
        // updateSurface.
        int display_rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        surfaceInfo = new TextureInfo();
        surfaceInfo.surfaceTexture = surface;
        surfaceInfo.width = width;
        surfaceInfo.height = height;
        surfaceInfo.angle = display_rotation;
        engine.startRender(surfaceInfo);
    }

    /**
     * Maps the engine type code to a readable label; any code other than 1, 2 or 8 yields the same
     * text as 0.
     */
    private String describeArType(int type) {
        String typeInfo = null;
        switch (type) {
            case 0:
                typeInfo = "not support ar";
                break;
            case 1:
                typeInfo = "insight ar";
                break;
            case 2:
                typeInfo = "google ar core";
                break;
            case 8: {
                typeInfo = "hua wei ar";
                break;
            }
            default:
                typeInfo = "not support ar";
                break;
        }
        return typeInfo;
    }

    private void inflateLayout(Context context) {
        // Inflated without a parent; the view reaches its host only through
        // viewListener.onViewCreated below.
        rootView = LayoutInflater.from(context).inflate(R.layout.insight_ar_textureview, null);
        textureView = rootView.findViewById(R.id.textureView);
        authorView = rootView.findViewById(R.id.authorView);
        illegalStateView = rootView.findViewById(R.id.tvIllegalState);
        engineTypeView = rootView.findViewById(R.id.tvArEngineType);
        cloudRecoTipView = rootView.findViewById(R.id.cloudRecoTipView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.info(TAG, "onSurfaceTextureAvailable： " + surface + " width|height: " + width + "|" + height);
                // A new surface first starts rendering and then sends updateSurface. Clearing
                // textureDestroyed afterwards lets the next destroy reach the engine again.
                notifySurfaceChanged(context, surface, width, height);
                notifySurfaceCreated(context, surface, width, height);
                textureDestroyed = false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.info(TAG, "onSurfaceTextureSizeChanged:" + width + "," + height);
                // A resize only refreshes the surface info through updateSurface, without
                // restarting rendering.
                notifySurfaceCreated(context, surface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                notifySurfaceDestroyed(contextHash);
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        textureView.setOnTouchListener(touchListener);
        // viewListener must be set through setViewListener before the first onResume, since it is
        // dereferenced here without a check.
        viewListener.onViewCreated(rootView);
    }

    /**
     * Detaches the surface listener before dropping the view references. Because textureView
     * becomes null, the next onResume inflates a fresh layout.
     */
    private void releaseViews() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (authorPopup != null && authorPopup.isShowing()) {
            authorPopup.dismiss();
        }
        authorPopup = null;
        if (cloudRecoTipView != null) {
            cloudRecoTipView = null;
        }
        if (engineTypeView != null) {
            engineTypeView = null;
        }
        if (authorView != null) {
            authorView = null;
        }
        if (rootView != null) {
            rootView = null;
        }

    }

    @Override
    protected void onCreate(Context context, boolean isEngine) {
        initContext(context);
        this.context = context;
    }

    @Override
    protected void onStart2(Context context) {
    }

    @Override
    protected void onResume(Context context, boolean isEngine) {
        // Views live only from onResume to onPause2, so each resume after a pause inflates a new
        // layout.
        if (textureView == null) {
            inflateLayout(context);
        }
        active = true;
    }

    @Override
    protected void onPause2(Context context) {
        active = false;
        if (textureView != null) {
            // The host is told before releaseViews drops rootView, while the reference is still
            // set.
            viewListener.onViewDestroy(rootView);
            releaseViews();
        }
        // Runs even when no views were inflated; the destroyed flag keeps the engine from being
        // told twice if the texture callback already fired.
        notifySurfaceDestroyed(contextHash);
    }

    @Override
    protected void onStop2(Context context) {
    }

    @Override
    protected void onDestroy(Context context) {
        // Also releases the last SurfaceTexture handed to the engine and drops it along with
        // surfaceInfo.
        releaseViews();
        if (surfaceInfo != null) {
            if (surfaceInfo.surfaceTexture != null) {
                surfaceInfo.surfaceTexture.release();
                surfaceInfo.surfaceTexture = null;
            }
            surfaceInfo = null;
        }
        this.context = null;
    }

    public void setViewListener(ViewLifecycle viewListener) {
        this.viewListener = viewListener;
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on the texture goes to the engine and is reported as consumed, so views
            // beneath never receive it.
            engine.onTouch(v, event);
            return true;
        }
    };
    private OrientationListener orientationListener;

    /**
     * Returns null while the views are released or before the surface is available.
     */
    public Bitmap captureFrame() {
        Bitmap bitmap = null;
        if (textureView != null && textureView.isAvailable()) {
            bitmap = textureView.getBitmap();
        }
        return bitmap;
    }

    public class OrientationListener extends OrientationEventListener {

        int lastAngle;
        /**
         * Engine rotation code for the current bucket: 0° maps to 4, 90° to 2, 180° to 1 and 270°
         * to 3.
         */
        int rotation = 4;

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;  // 手机平放时，检测不到有效的角度
            }
            //只检测是否有四个角度的改变
            int newOrientation = ((orientation + 45) / 90 * 90) % 360;
            // Rounding snaps the sensor angle to the nearest quarter turn: 130 gives (175/90)*90 =
            // 90, and 350 gives 360 % 360 = 0. The engine is told only when this bucket changes.
            // Since lastAngle starts at 0, a first reading near 0 keeps the default rotation 4
            // without a call.
            if (newOrientation != lastAngle) {
                //这里只检测四个角度的改变
                switch (newOrientation) {
                    case 0:
                        rotation = 4;
                        break;
                    case 90:
                        rotation = 2;
                        break;
                    case 180:
                        rotation = 1;
                        break;
                    case 270:
                        rotation = 3;
                        break;
                    default:
                        break;
                }
                engine.setDisplayRotation(rotation);
                lastAngle = newOrientation;
            }
        }
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {

    }

    @Override
    public void onArRenderResult(ArInsightRenderResult result) {

    }

    @Override
    public void onFlagChanged(boolean isLegalState) {
        //设置授权状态
        Logger.info(TAG, "onGetVerificationResult: " + isLegalState);
        // INVISIBLE rather than GONE keeps the label's layout space. The label is not
        // null-checked, so this needs the inflated layout.
        illegalStateView.setVisibility(isLegalState ? View.INVISIBLE : View.VISIBLE);
    }

    public void hideIllegalState() {
        if (illegalStateView.getVisibility() == View.VISIBLE) {
            illegalStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage message) {
        // Each code routes to one handler, which casts the message to that handler's type; any
        // other code is ignored.
        int event = message.type();
        switch (event) {
            case 10006: {
                showCommonDialog((Common3dEventMessage) message);
                break;
            }
            case 10005: {
                showCommonToast((Common3dEventMessage) message);
                break;
            }
            case 102: {
                handleReload3dMessage((Reload3dEventMessage) message);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onStateChanged(int newState) {
        TextView typeView = engineTypeView;
    }

    public void showAr(final Context context, ArShowData data, boolean showLandTip) {
        // Does nothing until onResume has inflated the layout.
        if (rootView == null) {
            return;
        }
        // Both overlays are reset first, so each call shows only what the current data supports.
        authorView.setVisibility(View.GONE);
        cloudRecoTipView.setVisibility(View.GONE);
        ////////////////landing resource START/////////////////////
        ArDataManager dataManager = engine.getDataManager();
        LandResource landResource = dataManager.getRecoData();
        // The landing tip depends only on the reco data and the flag, not on the pid checks below.
        if (landResource != null && showLandTip) {
            showLandingTip(context, landResource);
        }
        ////////////////landing resource END/////////////////////
        String pid = data.getPid();
        // The author shows only when the pid is non-empty and the event data has an author with an
        // avatar. Its algo id must also equal that pid.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        AlgoInfo resource = dataManager.getEventData();
        if (resource == null) {
            return;
        }
        final UserProfile profile = resource.getAuthorInfo();
        if (profile == null) {
            return;
        }
        if (TextUtils.isEmpty(profile.getAvatar())) {
            return;
        }
        final String algoId = resource.getAlgoId();
        if (!pid.equals(algoId)) {
            return;
        }
        showAuthor(context, algoId, profile);
    }
}
