/*
 * Bridges to an optional HTTP DNS SDK that is reached only through reflection, so this class works
 * whether or not that SDK is on the classpath. The static initializer looks up the SDK classes and
 * methods once. Each public lookup then checks that its Method was found, lazily obtains the SDK
 * singleton through initHttpdnsObject, invokes the method on it and swallows any failure. A
 * missing SDK, a missing method, a null argument or an exception therefore becomes null, an empty
 * list, 0 or a partly filled result rather than an error.
 */
package com.netease.mam.agent.util;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DnsUtils {
    /**
     * Stays null when the SDK class is absent; every later getMethod call then throws inside its
     * try block, leaving all Method fields null.
     */
    private static Class httpdnsClass;//httpdns类，用于反射httpdns的sdk
    private static Class dnsEntityClass;//dnsentity类，用于反射httpdns的sdk

    private static Method instanceMethod;//获取httpdns单例的方法
    private static Method serverListMethod;//获取httpdns 服务器列表的方法
    private static Method getHostByIpMethod;//获取httpdns 根据ip反解host的方法
    private static Method getEntityFromCacheMethod;//获取httpdns根据域名获取dnsEntry的方法
    private static Method getIpsMethod;//获取dnsEntry中的ip列表的方法
    private static Method getDnsServerIpMethod;//获取dnsEntry中的server ip的方法
    private static Method getClientIpMethod;//获取httpdns中的本地客户端ip的方法
    private static Method getClientLineMethod;//获取httpdns中的客户端线路的方法

    private static Method getDispatchTypeMethod;
    private static Method getVendorByHostAndIPMethod;
    private static Method getCnameByHostAndIPMethod;

    /**
     * Lazily created SDK singleton shared by every lookup; each public method retries creating it
     * while it is still null.
     */
    private static Object httpdnsObject;

    private static final String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";

    public static boolean isIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            if (ip.length() >= 7 && ip.length() <= 15) {//判断长度符合要求
                return ip.matches(REGEX_IPV4);//判断格式也符合要求
            }
        }
        return false;
    }

    /**
     * Returns the host parsed by android.net.Uri, or null for null or empty input, for a string
     * without a host, or when parsing throws.
     */
    public static String getHost(String urlString) {
        String host = null;
        if (!TextUtils.isEmpty(urlString)) {
            try {
                Uri uri = Uri.parse(urlString);
                host = uri.getHost();
            }catch (Exception e){
                host = null;
            }
        }
        return host;
    }

    static {
        // The lookups are split into four independent try blocks, so a method missing from a later
        // group does not stop an earlier group from loading; within one group, the first missing
        // method leaves that field and the rest of its group null.
        try {//反射httpdns的sdk相关的类
            httpdnsClass = Class.forName("com.netease.hearttouch.hthttpdns.HTHttpDNS");
            dnsEntityClass = Class.forName("com.netease.hearttouch.hthttpdns.model.DNSEntity");
        } catch (Exception e) {

        }
        try {//反射httpdns的sdk相关的方法
            instanceMethod = httpdnsClass.getMethod("getInstance");
            serverListMethod = httpdnsClass.getMethod("getServerIps");
            getHostByIpMethod = httpdnsClass.getMethod("getHostsByIp", String.class);
            getEntityFromCacheMethod = httpdnsClass.getMethod("getEntityFromCache", String.class);
            getIpsMethod = dnsEntityClass.getMethod("getIps");
            getDnsServerIpMethod = dnsEntityClass.getMethod("getDnsServerIp");
        } catch (Exception e) {

        }
        try {
            getClientIpMethod = httpdnsClass.getMethod("getClientIP");
            getClientLineMethod = httpdnsClass.getMethod("getClientLine");
        } catch (Exception e) {

        }
        try {
            getDispatchTypeMethod = httpdnsClass.getMethod("getDispatchType", String.class, String.class);
            getVendorByHostAndIPMethod = httpdnsClass.getMethod("getVendorByHostAndIP", String.class, String.class);
            getCnameByHostAndIPMethod = httpdnsClass.getMethod("getCnameByHostAndIP", String.class, String.class);
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized so concurrent first calls are serialized; a failing or absent getInstance
     * leaves httpdnsObject null, which callers treat as the SDK being unavailable.
     */
    private synchronized static void initHttpdnsObject() {
        if (httpdnsClass != null) {
            try {
                httpdnsObject = instanceMethod.invoke(null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns null when the method or the singleton is unavailable; otherwise it returns whatever
     * the SDK call returns, or the pre-built empty list if the call throws.
     */
    public static List<String> getHttpDnsServerList() {
        if (serverListMethod != null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return null;
                }
            }
            List<String> serverList = new ArrayList<String>();
            try {
                serverList = (List<String>) serverListMethod.invoke(null);
            } catch (Exception e) {

            }
            return serverList;
        }
        return null;
    }

    /**
     * Returns null when the method, the host or the singleton is missing, or when the cache has no
     * entry for host. If reading the IPs or the server IP throws, the partly filled result is
     * still returned, so either field may be null.
     */
    public static DnsResult getDnsEntity(String host) {
        if (getEntityFromCacheMethod != null && host != null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return null;
                }
            }

            Object entity;
            DnsResult dnsResult = new DnsResult();
            try {
                entity = getEntityFromCacheMethod.invoke(httpdnsObject, host);
                if (null == entity){
                    return null;
                }
                dnsResult.setIpList((List<String>) getIpsMethod.invoke(entity));
                dnsResult.setDnsServerIp((String) getDnsServerIpMethod.invoke(entity));
            } catch (Throwable e) {
                // ignore
            }
            return dnsResult;
        }
        return null;
    }

    /**
     * Holder for the IP list and DNS server IP copied from one cache entry; the setters are
     * package-private, so only code in this package fills it.
     */
    public static class DnsResult {

        private List<String> ipList;
        private String dnsServerIp;

        public List<String> getIpList() {
            return ipList;
        }

        void setIpList(List<String> ipList) {
            this.ipList = ipList;
        }

        public String getDnsServerIp() {
            return dnsServerIp;
        }

        void setDnsServerIp(String dnsServerIp) {
            this.dnsServerIp = dnsServerIp;
        }
    }

    /**
     * 根据ip反向获取域名
     * @param ip
     * @return
     */
    public static List<String> getHostByIp(String ip) {
        // Null means the method, the singleton or the ip is missing, while an empty list means the
        // reflective call threw.
        if (getHostByIpMethod != null && ip != null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return null;
                }
            }
            List<String> hosts = new ArrayList<String>();
            try {
                hosts = (List<String>) getHostByIpMethod.invoke(httpdnsObject, ip);
            } catch (Exception e) {

            }
            return hosts;
        }
        return null;
    }

    /**
     * 获取客户端ip
     * @return
     */
    public static String getClientIp() {
        if (getClientIpMethod == null) {
            return null;
        }
        if (httpdnsObject == null) {
            initHttpdnsObject();
            if (httpdnsObject == null) {
                return null;
            }
        }
        String ip = null;

        try {
            ip = (String) getClientIpMethod.invoke(httpdnsObject);
        } catch (Exception e) {

        }
        return ip;
    }

    /**
     * 获取客户端线路
     * @return
     */
    public static int getClientLine() {
        if (getClientLineMethod == null) {
            return 0;
        }
        if (httpdnsObject == null) {
            initHttpdnsObject();
            if (httpdnsObject == null) {
                return 0;
            }
        }
        int line = 0;

        try {
            // The Object from invoke is cast to Integer and unboxed; a null or non-Integer return
            // throws, is swallowed and leaves the fallback 0.
            line = (int) getClientLineMethod.invoke(httpdnsObject);
        } catch (Exception e) {

        }
        return line;
    }

    public static int getDispatchType(String host, String method) {
        int type = 0;
        // 0 is also returned for a missing method, a null argument, an unavailable singleton and a
        // failed call, so it cannot be told apart from an SDK answer of 0.
        if (getDispatchTypeMethod != null && host != null && method != null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return 0;
                }
            }
            try {
                type = (int) getDispatchTypeMethod.invoke(httpdnsObject, host,method);
            } catch (Exception e) {

            }
        }
        return type;
    }

    public static String getCnameByHostAndIP(String host, String ip) {
        String result = null;
        if (getCnameByHostAndIPMethod != null && host != null && ip!= null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return null;
                }
            }
            try {
                result = (String) getCnameByHostAndIPMethod.invoke(httpdnsObject, host, ip);
            } catch (Exception e) {

            }

        }
        return result;
    }
    /**
     * Invokes the SDK method getVendorByHostAndIP with host then ip; null arguments, a missing
     * method or singleton, or a thrown exception all give null.
     */
    public static String getVendorByHosAndIP(String host,String ip){
        String result = null;
        if (getVendorByHostAndIPMethod != null && host != null && ip!= null) {
            if (httpdnsObject == null) {
                initHttpdnsObject();
                if (httpdnsObject == null) {
                    return null;
                }
            }
            try {
                result = (String) getVendorByHostAndIPMethod.invoke(httpdnsObject, host, ip);
            } catch (Exception e) {

            }

        }
        return result;
    }

}
