/*
 * Collects device and app identifiers for the web layer. It fetches a security token from the
 * mobile security SDK and fills a device-id response from build, app, telephony and network
 * values. It also returns the app's common request headers. The response holds the same fields
 * that WebSchemeHandler.buildDeviceJson writes as a JSON string.
 */
package com.netease.nr.base.scheme.device;

import android.os.Build;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetDeviceIdProtocolImpl;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.newarch.base.RequestUtils;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.thirdsdk.api.mobsecurity.IMobsecurityApi;

import java.util.Map;

public class DeviceInfoUtils {
    public static String getMobSecurityId() {
        return SdkToggle.getService(IMobsecurityApi.class).getSecurityToken(CoreContext.getContext());
    }

    /**
     * 获取设备信息
     */
    public static NEGetDeviceIdProtocolImpl.NEDeviceIdResponse buildDeviceInfo() {
        NEGetDeviceIdProtocolImpl.NEDeviceIdResponse response = new NEGetDeviceIdProtocolImpl.NEDeviceIdResponse();
        String v = SystemUtils.getLibraryVersion();
        String u = SystemUtils.getGalaxyId();
        response.setId(SdkToggle.getService(IGalaxyApi.class).getSessionId());
        response.setM(Build.MODEL);
        response.setMid(SystemUtils.getVersionName());
        response.setN("");
        response.setO(Build.VERSION.SDK_INT);
        response.setU(u);
        response.setV(v);
        response.setMac(SystemUtils.getGalaxyChannel());
        response.setUdevice(SystemUtils.getImei());
        response.setUserial(SystemUtils.getSimSerialNumber2());
        response.setUaid(com.netease.newsreader.common.utils.device.NetworkUtils2.getNetworkType());
        return response;
    }

    /**
     * Any exception while building headers becomes null, so callers must check for null before
     * reading the map.
     */
    public static Map<String, String> getCommonHeaders() {
        try {
            return RequestUtils.getHeaders();
        } catch (Exception e) {
            return null;
        }
    }
}
