/*
 * Process-wide singleton that drives one location provider through a main-looper handler and fans
 * each result out to registered callbacks. requestLocation starts the provider now or after a
 * delay and arms a 30-second timeout. A provider result, the no-network case or the timeout each
 * end in notifyLocation, which caches the value for getLocation, informs the callbacks and cancels
 * the timeout. addCallback, removeCallback and notifyLocation all lock the callbacks list.
 */
package com.netease.newsreader.support.location;

import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationManager implements LocationService {

    private static volatile LocationManager instance;

    private LocationProvider provider;

    private final Handler handler;

    private final List<LocationCallback> callbacks;

    private LocationInfo location;

    /**
     * If the provider class cannot be instantiated, provider stays null and every later request
     * just reports null after its delay.
     */
    private LocationManager(Class<? extends LocationProvider> clz){
        handler = new Handler(Looper.getMainLooper());
        callbacks = new ArrayList<>();
        try {
            provider = clz.newInstance();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile field; clz matters only on the first call, and later
     * calls get the existing instance whatever class they pass.
     */
    public static LocationService getInstance(Class<? extends LocationProvider> clz){
        if(instance == null){
            synchronized (LocationManager.class){
                if(instance == null){
                    instance = new LocationManager(clz);
                }
            }
        }
        return instance;
    }

   private final Runnable refreshRunnable = new Runnable() {
       @Override
       public void run() {
           requestLocation(0);
       }
   };

   /**
    * Fires 30 s after a request unless a result cancelled it; callbacks get null and the provider
    * is stopped.
    */
   private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            notifyLocation(null);
            stop();
        }
    };

    @Override
    public void requestLocation(long delay){
        if(provider == null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyLocation(null);
                }
            }, delay);
            return;
        }
        // A request made while the provider is already locating is dropped, so no second timeout
        // is armed.
        if(provider.isLocating()){
            return;
        }
        if(delay <= 0){
            // An immediate request cancels any delayed refresh still pending.
            handler.removeCallbacks(refreshRunnable);
            if(NetworkUtils.isNetworkAvailable()){
                provider.start(new LocationCallback() {
                    @Override
                    public void onLocated(LocationInfo info) {
                        notifyLocation(info);
                    }
                });
            }else{
                // Without network, callbacks get null at once and no timeout is armed.
                notifyLocation(null);
                return;
            }
        }else{
            handler.postDelayed(refreshRunnable, delay);
        }
        // Counted from this call, so with delay 10000 the provider has about 20 s after it starts
        // before the timeout fires.
        handler.postDelayed(timeoutRunnable, 30 * 1000);
    }

    @Override
    public void refresh(){
        requestLocation(0);
    }

    @Override
    public void stop() {
        if(provider != null){
            provider.stop();
        }
    }

    @Override
    public LocationInfo getLocation() {
        return location;
    }

    @Override
    public void addCallback(LocationCallback callback){
        synchronized (callbacks){
            if(callback != null){
                callbacks.add(callback);
            }
        }
    }

    @Override
    public void removeCallback(LocationCallback callback){
        synchronized (callbacks){
            // Only the first equal entry is removed, so a callback added twice stays registered
            // once.
            if(callback != null && callbacks.contains(callback)){
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext()){
                    LocationCallback item = (LocationCallback)iterator.next();
                    if(callback.equals(item)){
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread for handler posts, or on whichever thread the provider reports on.
     * Callbacks are iterated over a copy, so they may add or remove callbacks; a null info also
     * overwrites the cached location.
     */
    private void notifyLocation(LocationInfo info){
        synchronized (callbacks){
            this.location = info;
            List<LocationCallback> list = new ArrayList<>();
            list.addAll(callbacks);
            for (LocationCallback item: list){
                if(item != null){
                    item.onLocated(info);
                }
            }
            handler.removeCallbacks(timeoutRunnable);
        }
    }

}
