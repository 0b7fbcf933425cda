/*
 * Builds an OkHttp client builder whose TLS checks servers against the platform's default trust
 * store.
 */
package org.jaltavia.sdk.adapter.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpsUtils {
    /** A client builder whose TLS checks servers with the platform's X509 trust manager. */
    public static OkHttpClient.Builder getX509TrustHttpsClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // The factory may return several managers; OkHttp's sslSocketFactory needs an
            // X509TrustManager next to the socket factory.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(null, new TrustManager[]{manager}, null);
                    builder.sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) manager);
                    // Only the first X509 manager is used.
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            // the client keeps OkHttp's own defaults
        }
        return builder;
    }
}
