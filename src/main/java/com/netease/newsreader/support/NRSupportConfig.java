/*
 * Settings bundle for NRSupport, assembled with the nested Builder. The Builder collects the
 * context, debug flag, header provider, location class, device id, sns, router and download
 * configs and the serializer class. build copies these into a new NRSupportConfig that exposes
 * them only through getters, so values are fixed once built. Apart from the context passed in,
 * only the location class has a default, GaodeLocationProvider; other references stay null and
 * debug stays false until set.
 */
package com.netease.newsreader.support;

import android.content.Context;

import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.downloader.DownloadConfig;
import com.netease.newsreader.support.location.LocationProvider;
import com.netease.newsreader.support.location.gaode.GaodeLocationProvider;
import com.netease.newsreader.support.request.util.HeaderProvider;
import com.netease.newsreader.support.router.RouterConfig;
import com.netease.newsreader.support.serializer.Serializer;
import com.netease.newsreader.support.sns.SnsConfig;

public class NRSupportConfig implements IPatchBean {


    static final long serialVersionUID = 5168814537554660276L;
    private Context context;
    private HeaderProvider modifier;
    private boolean isDebug;
    private Class<? extends LocationProvider> locationImplClazz;

    private String deviceId;

    private SnsConfig snsConfig;

    private RouterConfig routerConfig;

    private DownloadConfig downloadConfig;

    private Class<? extends Serializer> serializerManagerImplClazz;

    /**
     * Copies each builder field, so later changes to the builder do not alter a config already
     * built.
     */
    private NRSupportConfig(Builder builder) {
        this.context = builder.context;
        this.isDebug = builder.debug;
        this.modifier = builder.modifier;
        this.locationImplClazz = builder.locationImplClazz;
        this.deviceId = builder.deviceId;
        this.snsConfig = builder.snsConfig;
        this.routerConfig = builder.routerConfig;
        this.downloadConfig = builder.downloadConfig;
        this.serializerManagerImplClazz = builder.serializerManagerImplClazz;
    }

    public Context getContext() {
        return context;
    }

    public HeaderProvider getModifier() {
        return modifier;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Class<? extends LocationProvider> getLocationImplClazz() {
        return locationImplClazz;
    }

    public RouterConfig getRouterConfig() {
        return routerConfig;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Class<? extends Serializer> getSerializerManagerImplClazz(){
        return serializerManagerImplClazz;
    }

    /**
     * Named without the get prefix; NRSupport.getSnsConfig reads it.
     */
    public SnsConfig snsConfig() {
        return snsConfig;
    }

    public static class Builder implements IPatchBean {

        static final long serialVersionUID = 7109256705376019252L;
        private Context context;
        private HeaderProvider modifier;
        private boolean debug;
        private Class<? extends LocationProvider> locationImplClazz;
        private String deviceId;
        private RouterConfig routerConfig;
        private DownloadConfig downloadConfig;
        private Class<? extends Serializer> serializerManagerImplClazz;

        /**
         * The context is required up front; GaodeLocationProvider stays the location default until
         * registerILocationImpl replaces it.
         */
        public Builder(Context context) {
            this.context = context;
            this.locationImplClazz = GaodeLocationProvider.class;
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public Builder debug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public Builder requestModifier(HeaderProvider modifier) {
            this.modifier = modifier;
            return this;
        }

        /**
         * Passing null clears the default, and NRSupport.getLocation then hands null to
         * LocationManager.
         */
        public Builder registerILocationImpl(Class<? extends LocationProvider> locationImplClazz) {
            this.locationImplClazz = locationImplClazz;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Declared among the methods but set and copied like the other builder fields.
         */
        private SnsConfig snsConfig;

        public Builder snsConfig(SnsConfig config) {
            this.snsConfig = config;
            return this;
        }

        public Builder routerConfig(RouterConfig routerConfig){
            this.routerConfig = routerConfig;
            return this;
        }

        public Builder serializerManagerImpl(Class<? extends Serializer> serializerManagerImplClazz){
            this.serializerManagerImplClazz = serializerManagerImplClazz;
            return this;
        }

        public Builder downloadConfig(DownloadConfig downloadConfig) {
            this.downloadConfig = downloadConfig;
            return this;
        }

        /**
         * Each call returns a new config snapshot, so one builder can produce several configs.
         */
        public NRSupportConfig build() {
            return new NRSupportConfig(this);
        }
    }
}
