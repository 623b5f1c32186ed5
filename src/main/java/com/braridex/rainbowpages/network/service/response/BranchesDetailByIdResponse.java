/*
 * Reads the "branches" array of a JSON reply, either into Branch objects on a Business or only as
 * a count. getResponseBranchDetails first reads the "result" block, then builds one Branch per
 * element from its "name", "areaCode", "number" and "branchID" strings. getResponseBranch returns
 * the element count alone and does not read "result".
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Branch;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchesDetailByIdResponse {

    /**
     * Only the branch list is set on the returned Business. A missing "result" or "branches" key
     * throws JSONException.
     */
    public static Business getResponseBranchDetails(String jSonResultString) throws JSONException {
        Business business = new Business();

        List<Branch> branchList = new ArrayList<Branch>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        JSONArray jsonBranchArray = jsonResponse.getJSONArray("branches");

        if (jsonBranchArray != null) {
            // Each element must be an object holding all four keys; one incomplete branch fails
            // the whole call. The list keeps array order.
            for (int i = 0; i < jsonBranchArray.length(); i++) {
                Branch branch = new Branch();
                branch.setBusinessName(jsonBranchArray.getJSONObject(i).getString("name"));
                branch.setAreaCode(jsonBranchArray.getJSONObject(i).getString("areaCode"));
                branch.setNumber(jsonBranchArray.getJSONObject(i).getString("number"));
                branch.setBranchID(jsonBranchArray.getJSONObject(i).getString("branchID"));
                branchList.add(branch);
            }
            business.setBranchList(branchList);
        }
        return business;
    }

    /**
     * Returns 0 for an empty array, but a missing "branches" key throws JSONException instead of
     * yielding 0.
     */
    public static int getResponseBranch(String jSonResultString) throws JSONException {
        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONArray jsonBranchArray = jsonResponse.getJSONArray("branches");
        return jsonBranchArray.length();
    }
}
