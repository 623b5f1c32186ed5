/*
 * Shows a list of phone numbers the user can pick to dial. onCreate first fills the list with the
 * built-in contacts from CommonUtils. checkConfiguration then either reuses a list kept across a
 * configuration change or asks CommonUiService for numbers, and importantContactUpdater receives
 * the reply. The updater swaps in the service list, or falls back to the built-in contacts when
 * the reply is empty or failed for network reasons. Tapping a row dials its number and closes the
 * screen.
 */
package com.braridex.rainbowpages.ui.components;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braridex.rainbowpages.BaseActivity;
import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.util.ArrayList;
import java.util.List;

public class ImportantContactDialogView extends BaseActivity implements AdapterView.OnItemClickListener {

    /*--------------------------- COMMONLY USED VARIABLE LIST----------------------------------------------------*/
    private CommonUiService commonUiService;

    /*---------------------------COMPONENT LIST----------------------------------------------------*/
    private ListView commonListView;

    /*---------------------------VARIABLES----------------------------------------------------*/
    private List<EmergencyNumber> emergencyNumberList = new ArrayList<EmergencyNumber>();
    private ImportantContactListAdapter importantContactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_listview);
        initializeComponents();
        setCurrentClass(ImportantContactDialogView.class);
        // The built-in list goes up first so rows are visible before checkConfiguration replaces
        // the adapter with retained or service data.
        populateData();
        checkConfiguration();
    }

    /**
     * Registered on the service in loadEmergencyNumbers; updatePreUi opens a progress dialog and
     * updatePostUi closes it once the reply is handled.
     */
    private IUpdate<ValueOrException<List<EmergencyNumber>>> importantContactUpdater = new IUpdate<ValueOrException<List<EmergencyNumber>>>() {

        @Override
        public void updatePreUi() {
            showProgressDialog();
            // An empty adapter replaces the built-in rows while the request is pending.
            importantContactListAdapter = new ImportantContactListAdapter(ImportantContactDialogView.this);
            commonListView.setAdapter(importantContactListAdapter);
        }

        @Override
        public void updatePostUi(ValueOrException<List<EmergencyNumber>> returnList) {

            List<EmergencyNumber> serviceReturndValues = returnList.getValue();

            // A non-null value is used as the result. An empty list still ends in the built-in
            // contacts, so a reply of zero numbers shows the CommonUtils list instead of a blank
            // dialog.
            if (serviceReturndValues != null) {
                emergencyNumberList = serviceReturndValues;
                populateServiceData(emergencyNumberList);
                if (emergencyNumberList.size() == 0 || emergencyNumberList == null) {
                    populateData();
                } else {
                    setTitle(getResources().getString(R.string.CHOOSE_A_NUMBER));
                }
            } else if (returnList.getTerminalException().getCause() instanceof NetworkNotAvailableException || returnList.getTerminalException().getCause() instanceof ConnectionTimeoutException) {
                populateData();
            }

            // Reached on every branch above, so the dialog opened in updatePreUi is dismissed.
            closeProgressDialog();
        }
    };

    @Override
    protected void initializeComponents() {
        commonListView = (ListView) findViewById(R.id.custom_dialog_common_listview);
        commonListView.setOnItemClickListener(this);
        commonUiService = ServiceRepository.getService(CommonUiService.class);
    }

    private void checkConfiguration() {
        // getLastNonConfigurationInstance returns what onRetainNonConfigurationInstance handed
        // over before the activity was recreated, and null on a fresh start, which triggers the
        // service load.
        emergencyNumberList = (List<EmergencyNumber>) getLastNonConfigurationInstance();
        if (emergencyNumberList == null) {
            loadEmergencyNumbers();
        } else {
            populateServiceData(emergencyNumberList);
        }
    }

    public Object onRetainNonConfigurationInstance() {
        return emergencyNumberList;
    }

    private void loadEmergencyNumbers() {
        ((ICallbackSupport) commonUiService).setUpdaterCallback(importantContactUpdater);
        commonUiService.getEmergencyNumberList();
    }

    protected void populateServiceData(List<EmergencyNumber> emergencyNumberList) {
        // A fresh adapter is built each time because ImportantContactListAdapter.reload appends
        // rather than replaces.
        importantContactListAdapter = new ImportantContactListAdapter(this);
        importantContactListAdapter.reload(emergencyNumberList);
        commonListView.setAdapter(importantContactListAdapter);
    }

    protected void populateData() {
        importantContactListAdapter = new ImportantContactListAdapter(this);
        importantContactListAdapter.reload(CommonUtils.getImportantContactList());
        commonListView.setAdapter(importantContactListAdapter);
        setTitle(getResources().getString(R.string.CHOOSE_A_NUMBER));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from whichever adapter is attached at click time, holding either service
        // or built-in numbers.
        EmergencyNumber contact = (EmergencyNumber) parent.getAdapter().getItem(position);
        CommonUtils.call(contact.getNumber(), ImportantContactDialogView.this);
        this.finish();
    }
}
