package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyNumbersResponse {

    /**
     * A null input returns an empty list without any parsing.
     */
    public static List<EmergencyNumber> getResponseEmergencyNumbers(String jSonResultString) throws JSONException {
        List<EmergencyNumber> emergencyNumberList = new ArrayList<EmergencyNumber>();

        if (jSonResultString != null) {

            JSONObject jsonResponse = new JSONObject(jSonResultString);
            JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

            Result result = new Result();
            result.setResultCode(jsonResultObject.getString("resultCode"));
            result.setDescription(jsonResultObject.getString("description"));
            result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));


            JSONArray jsonNumberList = jsonResponse.optJSONArray("emergencyList");

            if (jsonNumberList != null) {
                for (int i = 0; i < jsonNumberList.length(); i++) {
                    JSONObject jsonNumberObject = jsonNumberList.getJSONObject(i);
                    EmergencyNumber emergencyNumber = new EmergencyNumber();
                    // Each "name" packs a title and a number separated by a comma. For example,
                    // "Police, 119" gives the title "Police" and the number "119". Text after a
                    // second comma is dropped. A name with no comma makes nameParts[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] nameParts = jsonNumberObject.getString("name").split(",");
                    emergencyNumber.setTitle(nameParts[0].trim());
                    emergencyNumber.setNumber(nameParts[1].trim());
                    emergencyNumberList.add(emergencyNumber);
                }
            }
        }
        return emergencyNumberList;
    }
}
