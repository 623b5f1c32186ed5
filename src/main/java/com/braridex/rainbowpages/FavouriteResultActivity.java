/*
 * Lists the user's favourite businesses, fetched page-wise through BusinessUiService using a
 * PaginationAdapter's limit and offset, and opens BusinessDetailsActivity for a tapped entry.
 * loadFavouriteListUpdater refills values from each successful response and resets the list
 * adapter with it. It shows a no-businesses layout when the result is empty and hands failures to
 * handleTerminalException. onResume resets pagination and reloads when didConfigurationChanged
 * reports true. values is retained across configuration changes and the pagination state goes into
 * the saved instance state.
 */
package com.braridex.rainbowpages;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.ui.components.BusinessSearchResultListAdapter;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.util.ArrayList;
import java.util.List;

public class FavouriteResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private BusinessUiService businessUiService;
    private ListView favouriteResultListView;
    private BusinessSearchResultListAdapter favouriteSearchResultListAdapter;
    /**
     * Refilled in place on each response (cleared, then filled) rather than replaced.
     */
    private List<Business> values = new ArrayList<Business>();

    private FrameLayout spinnerFrame;
    private Button locationButton;
    private TextView locationText;

    /**
     * Limit and offset come from Constants in initializeContols before the first request;
     * onSaveInstanceState stores this object.
     */
    private PaginationAdapter paginationAdapter = new PaginationAdapter();
    private final IUpdate<ValueOrException<List<Business>>> loadFavouriteListUpdater = new IUpdate<ValueOrException<List<Business>>>() {

        @Override
        public void updatePreUi() {

        }

        @Override
        public void updatePostUi(ValueOrException<List<Business>> result) {
            List<Business> serviceReturndValues = result.getValue();
            if (serviceReturndValues != null) {
                handleErrorMsg(false);
                // Clearing before adding means each response replaces the previous contents rather
                // than appending a page.
                values.clear();
                values.addAll(serviceReturndValues);
                favouriteSearchResultListAdapter.reset(values);
                // An empty response still resets the adapter to an empty list before the no-items
                // layout is shown.
                if (values.size() == 0) {
                    handleErrorMsg(true);
                    setFailureLayout(false, R.drawable.business_list_no_items, R.string.NO_BUSINESSES);
                }
            } else {
                handleTerminalException(result.getTerminalException(), true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_result_layout);
        initializeComponents();
        // Must follow initializeComponents, which obtains businessUiService and sets up the
        // pagination limit and offset.
        loadFavourites();
        setActionBarTitle(R.string.FAVOURITE_TITLE);
        handleAdBar(false);
        setActionBarBackButtonVisibility(false);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the reload is requested before the base class resumes.
        if (didConfigurationChanged()) {
            ((ICallbackSupport) businessUiService).setUpdaterCallback(loadFavouriteListUpdater);
            paginationAdapter.reset();
            loadFavourites();
            CommonUtils.saveInPreferences("Preferences_Key", "false");
        }
        super.onResume();
    }

    /**
     * A null retained list becomes an empty one, which triggers a fresh load. A non-empty list is
     * shown again with the pagination restored from savedInstanceState, which must then be
     * non-null.
     */
    void checkConfiguration(Bundle savedInstanceState) {
        values = (List<Business>) getLastNonConfigurationInstance();
        if (values==null) {
            values=new ArrayList<Business>();
        }
        if (values != null && values.isEmpty()) {
            loadFavourites();
        } else {
            paginationAdapter = (PaginationAdapter) savedInstanceState.getSerializable("Saved_State_Key");
            favouriteSearchResultListAdapter.reload(values);
        }
    }


    /**
     * Saves pagination under the same key that checkConfiguration reads back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("Saved_State_Key", paginationAdapter);
        super.onSaveInstanceState(outState);
    }

    protected void initializeComponents() {
        super.initializeComponents();
        initializeUiComponents();
        initializeContols();
        registerForContextMenu(favouriteResultListView);
    }

    protected void initializeUiComponents() {
        favouriteResultListView = (ListView) findViewById(R.id.business_result_layout_result_listview);
        locationButton = (Button) findViewById(R.id.business_result_filter_button_);
        locationText = (TextView) findViewById(R.id.business_list_layout_no_items_layout_text_location);
        spinnerFrame = (FrameLayout) findViewById(R.id.business_list_layout_no_items_layout_spinner_layout);
        spinnerFrame.setVisibility(View.GONE);
        locationButton.setVisibility(View.GONE);
        locationText.setVisibility(View.GONE);
        favouriteResultListView.setOnItemClickListener(this);
        super.activityNavigationIndicateHandler(FavouriteResultActivity.class);
    }

    protected void initializeContols() {
        businessUiService = ServiceRepository.getService(BusinessUiService.class);
        ((ICallbackSupport) businessUiService).setUpdaterCallback(loadFavouriteListUpdater);
        // Must be set before loadFavourites, which passes paginationAdapter to the service.
        paginationAdapter.setLimit(Constants.BusinessConfig.LIMIT);
        paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);
        favouriteSearchResultListAdapter = new BusinessSearchResultListAdapter(this);
        favouriteResultListView.setAdapter(favouriteSearchResultListAdapter);
        initializeNetworkImages();

    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return values;
    }

    private void loadFavourites() {
        ((ICallbackSupport) businessUiService).setUpdaterCallback(loadFavouriteListUpdater);
        businessUiService.findAllFavouriteBusinsses(paginationAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Marks the business as a favourite before handing it on. The bundle keys are the
        // root-activity and business keys that DepartmentsDetailsActivity reads from its own
        // bundle.
        Business business = (Business) adapterView.getAdapter().getItem(position);
        business.setFavourite(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Root_Activity_Key", FavouriteResultActivity.class);
        bundle.putSerializable("Business_Details_Request_Key", business);
        super.navigate(BusinessDetailsActivity.class, bundle);
    }

    @Override
    public boolean isRefreshNeeded() {
        // Always true, so the base class treats this screen as refreshable.
        return true;
    }

    /**
     * Unlike the departments screen, this reloads on every refresh, using the current pagination
     * state without resetting it.
     */
    public void dorefresh() {
        loadFavourites();
        super.dorefresh();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
