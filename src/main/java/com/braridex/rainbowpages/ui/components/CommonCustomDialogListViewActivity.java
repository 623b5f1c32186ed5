/*
 * Shows a list of strings passed in the launching intent and acts on the one tapped, according to
 * a BusinessDetailsType. onCreate runs its steps in a fixed order: views, then the intent bundle,
 * then adapter and title. populateData needs both the list view and the type read from the bundle.
 * Tapping a CALL, EMAIL or WEB entry hands the string to the matching CommonUtils action, and
 * every tap then closes the activity.
 */
package com.braridex.rainbowpages.ui.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonCustomDialogListViewActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView commonListView;
    private List<String> selectedList = new ArrayList<String>();
    private BusinessDetailsType businessDetailsType;
    private BusinessDetailsDialogListAdapter businessDetailsDialogListAdapter;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_listview);
        // Must precede populateData, which sets the adapter on commonListView.
        initializeComponents();
        getDataFromIntent();
        populateData();
    }

    protected void initializeComponents() {
        commonListView = (ListView) findViewById(R.id.custom_dialog_common_listview);
        commonListView.setOnItemClickListener(this);
    }

    protected void getDataFromIntent() {
        // Expects a Bundle under Bundle_Parameter_Key holding the string list and a serializable
        // BusinessDetailsType; a launch without it throws here.
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
        selectedList = bundle.getStringArrayList("Common_bundle_key");
        businessDetailsType = (BusinessDetailsType) bundle.getSerializable("Common_bundle_type");
    }

    protected void populateData() {
        businessDetailsDialogListAdapter = new BusinessDetailsDialogListAdapter(this);
        businessDetailsDialogListAdapter.reload(selectedList, businessDetailsType);
        commonListView.setAdapter(businessDetailsDialogListAdapter);
        // FAX gets its own title although a tap on a fax entry starts no action in onItemClick.
        switch (businessDetailsType) {
            case CALL:
                this.setTitle(getResources().getString(R.string.CHOOSE_A_NUMBER));
                break;
            case EMAIL:
                this.setTitle(getResources().getString(R.string.CHOOSE_AN_EMAIL));
                break;
            case WEB:
                this.setTitle(getResources().getString(R.string.CHOOSE_A_WEBSITE));
                break;
            case FAX:
                this.setTitle(getResources().getString(R.string.AVAILABLE_FAX_NUMBERS));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts to String, relying on the adapter returning the strings it was loaded with.
        String selectedString = (String) parent.getAdapter().getItem(position);
        switch (businessDetailsType) {
            case CALL:
                CommonUtils.call(selectedString, this);
                break;
            case EMAIL:
                CommonUtils.sendMail(selectedString, this, false);
                break;
            case WEB:
                CommonUtils.displayWebPage(selectedString, this);
                break;
            // FAX and any other type start no action; the activity still closes below.
            default:
                break;
        }
        finish();
    }
}
