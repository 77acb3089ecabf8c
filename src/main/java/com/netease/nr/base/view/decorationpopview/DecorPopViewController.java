/*
 * Process-wide singleton that drives one bound DecorPopView at a time. bind stores the view and,
 * if the view's shown flag is set, creates a main-thread Handler and an auto-hide task. show
 * displays the view, restarts that task, notifies the listener, stores the current time for the
 * view's follow type and sends a popup event. hide undoes the showing state. The showing flag is
 * the controller's own record, separate from the view's isShown flag.
 */
package com.netease.nr.base.view.decorationpopview;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;

public class DecorPopViewController {

    public enum FollowType{
        MOTIF, USER
    }

    /**
     * volatile is needed for the double-checked locking below so another thread never sees a
     * partly built instance.
     */
    private static volatile DecorPopViewController instance;
    private DecorPopView view;
    private Handler handler;
    private Runnable hideTask;
    private boolean showing;
    private VisibilityListener listener;


    private DecorPopViewController(){}

    public static DecorPopViewController getInstance(){
        if (instance == null){
            synchronized (DecorPopViewController.class) {
                if (instance == null) {
                    instance = new DecorPopViewController();
                }
            }
        }
        return instance;
    }

    public boolean isShowing(){
        return showing;
    }

    public void bind(@NonNull DecorPopView view){
        if(view == null){
            return;
        }
        this.view = view;
        if(view.isShown()){
            initHandlers();
        }
    }

    public void show(){
        if(view == null){
            return;
        }
        // Auto-hide works only when bind found the shown flag set. Removing first keeps at most
        // one pending task, so repeated show calls restart the 5000 ms countdown instead of
        // stacking it.
        if(view.isShown() && handler != null && hideTask != null){
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 5000);
        }
        view.show();
        showing = true;
        if(listener != null){
            listener.onShow();
        }
        recordShowTime(view.getFollowType());
        // A follow type other than MOTIF or USER, including null, sends no event and records no
        // time.
        if(view.getFollowType() == FollowType.MOTIF){
            GalaxyEventSender.sendPopup("关注气泡-主题");
        }else if(view.getFollowType() == FollowType.USER){
            GalaxyEventSender.sendPopup("关注气泡-用户");
        }
    }

    public void hide(){
        // Without this guard, hide before any show would call into a view that may never have been
        // bound, and would fire onHide a second time.
        if(!showing){
            return;
        }
        if(handler != null){
            // Cancels the pending timed hide so it cannot hide the pop-up again later.
            handler.removeCallbacks(hideTask);
        }
        view.hide();
        showing = false;
        if(listener != null){
            listener.onHide();
        }
    }

    private void initHandlers(){
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if(hideTask == null){
            // The timed task repeats hide's steps but skips the showing check, so it also runs
            // after a manual hide if it was not cancelled.
            hideTask = new Runnable() {
                @Override
                public void run() {
                    view.hide();
                    showing = false;
                    if(listener != null){
                        listener.onHide();
                    }
                }
            };
        }
    }

    /**
     * Stores the current time in milliseconds under a separate config key for each follow type.
     */
    private void recordShowTime(FollowType followType){
        if(followType == FollowType.USER) {
            ConfigDefault.setLastUserFollowGuideShowTime(NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()));
        }
        if(followType == FollowType.MOTIF){
            ConfigDefault.setLastMotifFollowGuideShowTime(NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()));
        }
    }

}
