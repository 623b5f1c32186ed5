package com.braridex.rainbowpages.network.service;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Gives the one HTTP client that all service calls share. Several background tasks call at once, so
 * its connections come from a thread-safe pool.
 */
public final class CustomHttpClient {

    /** Time allowed to open a connection, in milliseconds. */
    private static final int CONNECTION_TIMEOUT = 20000;

    /** Time allowed to wait for data once connected, in milliseconds. */
    private static final int SOCKET_TIMEOUT = 30000;

    private static HttpClient httpClient;

    private CustomHttpClient() {

    }

    /**
     * Creates the client on first use and returns the same one afterwards.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            // Waiting for a free pooled connection counts towards the connect time as well.
            ConnManagerParams.setTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params,
                    schemeRegistry);

            httpClient = new DefaultHttpClient(connectionManager, params);
        }
        return httpClient;
    }
}
