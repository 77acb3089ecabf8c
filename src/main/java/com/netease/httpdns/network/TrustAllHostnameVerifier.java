/*
 * A HostnameVerifier that delegates to the platform default verifier, checking the certificate
 * against the host given at construction or, when that is empty, against the host being connected
 * to. equals uses the same rule as SniSocketFactory: only instances holding the same non-empty
 * host are equal.
 */
package com.netease.httpdns.network;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {

    private String host;

    public TrustAllHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        String expected = TextUtils.isEmpty(this.host) ? s : this.host;
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(expected, sslSession);
    }

    @Override
    public boolean equals(Object o) {
        if (TextUtils.isEmpty(this.host)) {
            return false;
        }

        if (o instanceof TrustAllHostnameVerifier) {
            String str = ((TrustAllHostnameVerifier) o).host;
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            return this.host.equals(str);
        }
        return false;
    }
}
