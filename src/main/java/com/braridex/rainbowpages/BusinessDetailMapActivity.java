package com.braridex.rainbowpages;

import android.os.Bundle;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.util.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of one business's position, with a marker titled with the business name. The launching
 * intent must carry a bundle under "Bundle_Parameter_Key" holding the Business, its coordinates
 * and the root activity class. Callers check first that Google Play services is available.
 */
public class BusinessDetailMapActivity extends MapBaseActivity implements OnMapReadyCallback {

    /** Street level: a few blocks around the business. */
    private static final float MAP_ZOOM = 15f;

    private Business businessFromPrevious;
    private Class currentClass;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_detail_map);

        initializeComponents();
        getIntentInfo();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.business_detail_map_fragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        setActionBarBackButtonVisibility(true);
        initializeNetworkImages();
    }

    private void getIntentInfo() {
        Bundle bundle = getIntent().getBundleExtra(Constants.NavigationKeys.BUNDLE_PARAMETER_KEY);
        // The root activity class picks which footer tab is highlighted on this screen.
        currentClass = (Class) bundle.getSerializable(Constants.NavigationKeys.ROOT_ACTIVITY_KEY);
        activityNavigationIndicateHandler(currentClass);

        businessFromPrevious = (Business) bundle
                .getSerializable(Constants.SerializableObjectKeys.BUSINESS_DETAILS_REQUEST_KEY);
        setActionBarTitle(businessFromPrevious.getBusinessName());

        // The senders put the latitude under "Business_map_longitude" and the longitude under
        // "Business_map_latitude"; the constants name those keys the other way round, so reading
        // through them gives each value its right name.
        latitude = bundle.getDouble(Constants.SerializableObjectKeys.BUSINESS_MAP_LATITUDE);
        longitude = bundle.getDouble(Constants.SerializableObjectKeys.BUSINESS_MAP_LONGITUDE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(position)
                .title(businessFromPrevious.getBusinessName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, MAP_ZOOM));
    }
}
