/*
 * A single-line, blue, centred text button that carries out one suggested action from an error
 * dialog. bindAction sets the action's title as the text and installs a click handler. On each
 * click the handler records a tracking event, then branches on action.way to dismiss the dialog,
 * end the SDK flow through ExitUtil.failCallback, open the dialer, open an in-app web page or
 * launch an outside app. isHomeUrl and the close listener are read when the click happens, so they
 * can be set at any time before it. A way value that matches no case does nothing beyond the
 * tracking call.
 */
package com.netease.epay.sdk.suggest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.datac.DATrackUtil;

/**
 * SuggestAction view, performs the bound SuggestAction when clicked
 */
public class SuggestActionView extends TextView {
    private SuggestAction suggestAction;
    private boolean isHomeUrl;
    private View.OnClickListener closeClickListener;

    public SuggestActionView(Context context) {
        super(context);
        // set default styles
        setTextColor(Color.parseColor("#007aff"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * bind SuggestAction
     */
    public void bindAction(@NonNull final DialogFragment dialog, @NonNull final SuggestAction action, final String code, final String desc) {
        suggestAction = action;
        setText(action.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs on every click, even for a way value that matches no case.
                DATrackUtil.trackSuggestActionOccur(action.way, code, desc);
                switch (action.way) {
                    case "route":
                        // "route" only closes the dialog and notifies the listener; the SDK flow
                        // keeps running.
                        if (closeClickListener != null) {
                            closeClickListener.onClick(v);
                        }
                        dialog.dismissAllowingStateLoss();
                        break;
                    case "quit":
                        // Ends the whole flow as a failure, using the dialog's code and desc. The
                        // dialog is not dismissed here.
                        ExitUtil.failCallback(code, desc);
                        break;
                    case "cus_service":
                        // With empty content no dialer is opened, but the dialog still closes.
                        if (!TextUtils.isEmpty(action.content)) {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                            dialIntent.setData(Uri.parse("tel:" + action.content));
                            getContext().startActivity(dialIntent);
                        }
                        if (closeClickListener != null) {
                            closeClickListener.onClick(v);
                        }
                        dialog.dismissAllowingStateLoss();
                        break;
                    case "redirect_inner":
                        if (!TextUtils.isEmpty(action.content)) {
                            Intent webIntent = new Intent(getContext(), WebViewActivity.class);
                            webIntent.putExtra("url", action.content);
                            // code and desc go to the web page only when isHomeUrl is set;
                            // otherwise the page receives just the url.
                            if (isHomeUrl) {
                                webIntent.putExtra("epaysdk_shutdown_after_web_page_code", code);
                                webIntent.putExtra("epaysdk_shutdown_after_web_page_desc", desc);
                            }
                            getContext().startActivity(webIntent);
                        }
                        dialog.dismissAllowingStateLoss();
                        break;
                    case "redirect_outer":
                        String url = null;
                        // subContent wins only when that package is installed and subContent is
                        // non-empty. For example, if the package is installed but subContent is
                        // empty, content is used; if both are empty, url stays null.
                        if (AppUtils.isPackageInstalled("com.netease.epay", getContext()) && !TextUtils.isEmpty(action.subContent))
                            url = action.subContent;
                        else if (!TextUtils.isEmpty(action.content))
                            url = action.content;

                        final Intent browsableIntent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
                        // Needed because the intent is started later from the application context,
                        // which is not an activity.
                        browsableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A null url or an intent that no app can handle is skipped, which avoids
                        // ActivityNotFoundException. The flow still exits below.
                        if (url != null && browsableIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            // start the external activity after a short delay, using the application context
                            final Context appContext = getContext().getApplicationContext();
                            // failCallback runs immediately and finishes the SDK activities, so
                            // the 500 ms delayed launch uses the application context instead of
                            // this view's activity context.
                            new Handler().postDelayed(new DelayedActivityStarter(appContext, browsableIntent), 500);
                        }
                        dialog.dismissAllowingStateLoss();
                        // Runs whether or not an outside app was scheduled, and always before the
                        // delayed launch.
                        ExitUtil.failCallback(code, desc);
                        break;
                    case "close":
                        // Unlike "route", the dialog is dismissed before the listener is notified.
                        dialog.dismiss();
                        if (closeClickListener != null) {
                            closeClickListener.onClick(v);
                        }
                        break;
                }
            }
        });
    }

    public void setIsHomeUrl(boolean isHomeUrl) {
        this.isHomeUrl = isHomeUrl;
    }

    public void setCloseClick(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * Static, so the pending runnable does not hold a reference to the view or its activity.
     */
    private static class DelayedActivityStarter implements Runnable {

        private Context context;
        private Intent intent;

        DelayedActivityStarter(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            // Runs on the looper of the thread that posted it, 500 ms after the click.
            context.startActivity(intent);
        }
    }
}
