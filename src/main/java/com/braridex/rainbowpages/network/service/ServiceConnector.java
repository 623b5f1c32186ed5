/*
 * Sends a POST to a service URL and returns the decoded reply text. getResponse calls
 * isInternetAvailable, which throws when offline, then encodes any JSON body with
 * EncryptionService.encodeJSONValue and runs the request through executeWithRetry. It reads a 200
 * body with convertStreamToString and passes it to EncryptionService.decodeJSONValue. No state is
 * kept; each attempt takes its client from CustomHttpClient.getHttpClient().
 */
package com.braridex.rainbowpages.network.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.util.RootApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;

public final class ServiceConnector {
    
    private ServiceConnector() {
        
    }
    
    public static String getResponse(String url) throws ClientProtocolException, IOException,
            URISyntaxException {
        return getResponse(url, null);
    }
    
    public static String getResponse(String url, JSONObject jsonRequestData)
            throws ClientProtocolException, IOException {
        HttpPost request = null;
        StringEntity stringEntity = null;
        String result = null;
        // isInternetAvailable returns true or throws NetworkNotAvailableException, so this branch
        // runs whenever the call returns and a null result never means offline.
        if (isInternetAvailable()) {
            long startTime = System.currentTimeMillis();
            request = new HttpPost(url);
            if (jsonRequestData != null) {
                String encryptedRequest = EncryptionService.encodeJSONValue(jsonRequestData
                        .toString());
                stringEntity = new StringEntity(encryptedRequest);
                stringEntity.setContentEncoding("UTF-8");
            }
            request.setHeader("Content-Type", "application/json");
            request.setHeader("Accept", "application/json");
            // With no JSON body the entity is null and the POST goes out empty, though the JSON
            // headers are still set.
            request.setEntity(stringEntity);
            BasicHttpResponse response = (BasicHttpResponse) executeWithRetry(request);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
                // An answer that is not read must still give its pooled connection back.
                response.getEntity().consumeContent();
            }
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    InputStream instream = resEntity.getContent();
                    result = convertStreamToString(instream);
                    instream.close();
                    // decodeJSONValue checks the HMAC of the payload against the sent signature
                    // and yields null on a mismatch, so a 200 reply can still return null; its
                    // failures come out as TerminalException.
                    result = EncryptionService.decodeJSONValue(result);
                    // The time spans encoding, every attempt, reading and decoding, since
                    // startTime is taken before the request is built.
                    long executionTime = System.currentTimeMillis() - startTime;
                    Log.e(url, "execution time was ~" + executionTime + " ms");
                }
            } else if (statusLine.getStatusCode() == HttpStatus.SC_GATEWAY_TIMEOUT) {
                // Only 504 raises an exception; any other non-200 status, such as 404, falls
                // through and returns null.
                throw new ConnectionTimeoutException("Connection Time Out");
            }
        }
        return result;
    }
    
    private static HttpResponse executeWithRetry(HttpUriRequest request) {
        /*
         * Re-execute Http Request on exceptions. Giving maximum 2 attempts
         */
        int retry = 0;
        boolean connectionSuccessfull = false;
        HttpResponse response = null;
        // Trace: attempt one throws, retry is 1 and the loop goes on; attempt two throws, retry is
        // 2 and ConnectionTimeoutException is raised. So execute runs at most twice, and any
        // exception type counts as a failure.
        while (!connectionSuccessfull && (retry < 2)) {
            retry++;
            try {
                response = CustomHttpClient.getHttpClient().execute(request);
                connectionSuccessfull = true;
            } catch (Exception e) {
                if (retry >= 2) {
                    throw new ConnectionTimeoutException("Connection timed out");
                }
            }
        }
        return response;
    }
    
    public static String convertStreamToString(InputStream is) throws IOException {
        /*
         * To convert the InputStream to String we use the BufferedReader.readLine() method. We
         * iterate until the BufferedReader returns null which means there's no more data to read.
         * Each line will appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder("");
        String line = null;
        try {
            // Each line, the last one too, gets a \n appended, so \r\n endings become \n and a
            // body without a final newline gains one; decodeJSONValue trims it off.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
        } finally {
            if (reader != null) {
                try {
                    // The finally block also closes the reader when readLine throws; after the
                    // close inside try, this second close does nothing.
                    reader.close();
                } catch (IOException e) {
                    Log.d("ServiceConnector:convertStreamToString",
                            "Error occurred while closing BufferedReader");
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * method to check the network reachability of the mobile device.
     *
     */
    
    public static boolean isInternetAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) RootApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A missing active network, or one that is not connected, throws
        // NetworkNotAvailableException, so the method never returns false.
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new NetworkNotAvailableException("Network not available");
        }
        return true;
    }
}
