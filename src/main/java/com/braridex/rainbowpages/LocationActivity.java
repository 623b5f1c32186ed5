/*
 * Shows a list of address strings handed over by the launching activity and returns the one the
 * user taps as this activity's result. onCreate sets the layout, looks up the views, registers
 * click listeners and only then reads the list, because the list view must exist before an adapter
 * is attached. The chosen string goes back under the ACTIVITY key with RESULT_OK.
 */
package com.braridex.rainbowpages;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.rainbowpages.ui.components.LocationListAdapter;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
                                                              View.OnClickListener {

    //Variable Declaration
    public static String ACTIVITY = "Result";

    //Variable Initialisation
    private ListView list;
    private ArrayList<String> addressList;
    private LocationListAdapter locationListAdapter;
    private TextView title;
    private RelativeLayout backButtonLayout;

    /**
     * Method onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_list);

        initialize();

        //set the listener
        setlistener();

        //retrieve the data from the bundle
        getDataFromBundle();

    }

    /**
     * Method initialize
     */
    private void initialize() {
        list = (ListView) findViewById(R.id.location_listview);
        title = (TextView) findViewById(R.id.actionbar_txt);
        title.setText(R.string.SPINNER_DROPDOWN_HEADDING);

        backButtonLayout = (RelativeLayout) findViewById(R.id.action_bar_first_layout);


    }

    /**
     * Method setlistener
     */
    private void setlistener() {

        list.setOnItemClickListener(this);
        backButtonLayout.setOnClickListener(this);

    }

    /**
     * Retrieves the address list from the bundle and fills the list view.
     */
    @TargetApi(11)
    private void getDataFromBundle() {
        Intent intent = getIntent();
        // The list sits in a Bundle stored under "Bundle_Parameter_Key", the same key
        // MapBaseActivity's navigate helpers use when they attach a Bundle.
        addressList = intent.getBundleExtra("Bundle_Parameter_Key").getStringArrayList("AddressList");
        // An empty list is only logged; no adapter is set, so the screen shows no rows.
        if (addressList.size() == 0) {
            Log.e("LocationActivity", "AddressList is empty");
        } else {
            locationListAdapter = new LocationListAdapter(this, addressList);
            list.setAdapter(locationListAdapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(LocationActivity.ACTIVITY, selectedItem);

        setResult(RESULT_OK, returnIntent);
        finish();
    }


}
