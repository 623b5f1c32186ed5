/*
 * Parses a departments response into a Business, or just counts its departments.
 * getResponseDepartmentDetails reads the "result" block first. It then turns each "Departments"
 * entry into a Department with its name, area code and number, and attaches the list to a new
 * Business. getResponseDepartment parses the same text again and returns only the array length.
 * Both throw JSONException on malformed text or a missing key.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Department;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentsDetailByIdResponse {

    public static Business getResponseDepartmentDetails(String jSonResultString) throws JSONException {

        Business business = new Business();
        List<Department> departmentList = new ArrayList<Department>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);

        // The "result" value is read as text and parsed a second time as its own JSON object; each
        // of its three keys must be present or getString throws.
        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // getJSONArray throws JSONException when "Departments" is absent or not an array; an empty
        // array yields a Business with an empty department list.
        JSONArray jsonDepartmentArray = jsonResponse.getJSONArray("Departments");

        if (jsonDepartmentArray != null) {

            for (int i = 0; i < jsonDepartmentArray.length(); i++) {
                Department department = new Department();
                // The department's "name" is stored through setBusinessName, and every entry must
                // also carry "areaCode" and "number".
                department.setBusinessName(jsonDepartmentArray.getJSONObject(i).getString("name"));
                department.setAreaCode(jsonDepartmentArray.getJSONObject(i).getString("areaCode"));
                department.setNumber(jsonDepartmentArray.getJSONObject(i).getString("number"));
                departmentList.add(department);
            }
            business.setDepartmentList(departmentList);
        }
        return business;
    }

    public static int getResponseDepartment(String jSonResultString) throws JSONException {

        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONArray jsonDepartmentArray = jsonResponse.getJSONArray("Departments");
        // Count only: an array of three entries returns 3.
        return jsonDepartmentArray.length();

    }
}
