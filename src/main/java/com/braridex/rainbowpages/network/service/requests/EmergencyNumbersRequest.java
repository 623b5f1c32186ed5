/*
 * Loads the emergency number list on an AsyncTask background thread. ServiceConnector reads the
 * fixed emergency-numbers URL and EmergencyNumbersResponse parses the reply into the list returned
 * as the task's result.
 */
package com.braridex.rainbowpages.network.service.requests;

import android.os.AsyncTask;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.ServiceConstants;
import com.braridex.rainbowpages.network.service.response.EmergencyNumbersResponse;

import java.util.ArrayList;
import java.util.List;

public class EmergencyNumbersRequest extends AsyncTask<String, String, List<EmergencyNumber>> {

    public EmergencyNumbersRequest() {

    }

    @Override
    protected List<EmergencyNumber> doInBackground(String... params) {
        // An empty list is the default, so callers get a non-null, empty list when the fetch or
        // parse fails.
        List<EmergencyNumber> emegencyNumberList = new ArrayList<>();
        try {
            emegencyNumberList = EmergencyNumbersResponse.getResponseEmergencyNumbers(ServiceConnector.getResponse(ServiceConstants.ServiceURLs.EMERGENCY_NUMBERS_URL));
        } catch (Exception e) {
            new TerminalException("EmergencyNumbersRequest Exception");
        }
        return emegencyNumberList;
    }
}
