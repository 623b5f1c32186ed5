/*
 * Fetches the marquee advertisement on an AsyncTask background thread. ServiceConnector reads the
 * fixed advertisement URL and AdvertisementResponse turns the reply into the Advertisement that
 * becomes the task's result.
 */
package com.braridex.rainbowpages.network.service.requests;

import android.os.AsyncTask;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.ServiceConstants;
import com.braridex.rainbowpages.network.service.response.AdvertisementResponse;

public class AdvertisementRequest extends AsyncTask<String, String, Advertisement> {

    public AdvertisementRequest() {

    }

    /**
     * Arguments passed to execute are not read, because the URL comes from ServiceConstants.
     */
    @Override
    protected Advertisement doInBackground(String... params) {
        // Starting from an empty Advertisement means the task still yields a non-null object when
        // fetching or parsing fails.
        Advertisement advertisement = new Advertisement();
        try {
            advertisement = AdvertisementResponse.getResponseMarqueeAd(ServiceConnector.getResponse(ServiceConstants.ServiceURLs.ADVERTISEMENT_URL));
        } catch (Exception e) {
            if (e instanceof NetworkNotAvailableException || e instanceof ConnectionTimeoutException) {
                try {
                    throw e;
                } catch (Exception e1) {
                    new TerminalException("", e);
                }
            }
        }
        return advertisement;
    }
}
