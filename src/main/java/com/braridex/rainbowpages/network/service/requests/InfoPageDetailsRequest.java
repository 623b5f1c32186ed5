/*
 * Loads the info page details on an AsyncTask background thread. ServiceConnector reads the fixed
 * info-details URL and InfoPageDetailsResponse parses the reply into the task's InfoDetails
 * result.
 */
package com.braridex.rainbowpages.network.service.requests;

import android.os.AsyncTask;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.InfoDetails;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.ServiceConstants;
import com.braridex.rainbowpages.network.service.response.InfoPageDetailsResponse;

public class InfoPageDetailsRequest extends AsyncTask<String, String, InfoDetails> {

    public InfoPageDetailsRequest() {

    }

    @Override
    protected InfoDetails doInBackground(String... params) {
        // An empty InfoDetails is the default, so the task yields a non-null object even when
        // loading fails.
        InfoDetails infoDetails = new InfoDetails();
        try {
            infoDetails = InfoPageDetailsResponse.getResponseInfoPageDetails(ServiceConnector.getResponse(ServiceConstants.ServiceURLs.INFO_DETAILS_URL));
        } catch (Exception e) {
            new TerminalException("InfoPageDetailsRequest Exception " + e.getMessage());
        }
        return infoDetails;
    }
}
