/*
 * An SSLSocketFactory that layers TLS over an already-connected socket, using the host given at
 * construction for SNI and session caching. Only the layered createSocket overload builds a
 * socket; every other overload returns null and both cipher suite lists are empty. Below API 17
 * the hostname is set by reflection, otherwise through SSLCertificateSocketFactory.setHostname
 * with session tickets turned on. The handshake runs before the socket is returned, and any
 * failure sets the failed flag and yields null.
 */
package com.netease.httpdns.network;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.netease.httpdns.HttpDnsManager;

public class SniSocketFactory extends SSLSocketFactory {

    private final String tag = SniSocketFactory.class.getSimpleName();

    private boolean failed = false;
    private String host;

    public SniSocketFactory(String host) {
        this.host = host;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    /**
     * The host argument is ignored in favour of this.host, and an empty this.host returns null
     * before any TLS work. 10000 is the handshake timeout in milliseconds given to getDefault, and
     * the session cache is backed by the manager's context.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        if (TextUtils.isEmpty(this.host)) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT < 17) {
                SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(HttpDnsManager.getInstance().getContext()));
                SSLSocket ssl = (SSLSocket) factory.createSocket(s, this.host, port, autoClose);
                // Every supported protocol is enabled, not just the default set.
                ssl.setEnabledProtocols(ssl.getSupportedProtocols());
                // SNI via reflection on older platforms
                Method method = ssl.getClass().getMethod("setHostname", String.class);
                method.invoke(ssl, this.host);
                // Handshaking here makes TLS errors surface inside this try rather than on the
                // first read or write.
                ssl.startHandshake();
                return ssl;
            } else {
                SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(HttpDnsManager.getInstance().getContext()));
                SSLSocket ssl = (SSLSocket) factory.createSocket(s, this.host, port, autoClose);
                factory.setUseSessionTickets(ssl, true);
                ssl.setEnabledProtocols(ssl.getSupportedProtocols());
                factory.setHostname(ssl, this.host);
                ssl.startHandshake();
                return ssl;
            }
        } catch (Throwable e) {
            // Any Throwable lands here, including reflection failures from setHostname lookup or
            // invocation.
            failed = true;
        }
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    /**
     * Equal only when both hosts are non-empty and identical; an instance with an empty host is
     * not equal even to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (TextUtils.isEmpty(this.host)) {
            return false;
        }
        if (o instanceof SniSocketFactory) {
            String str = ((SniSocketFactory) o).host;
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            return this.host.equals(str);
        }
        return false;
    }
}
