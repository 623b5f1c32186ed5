// Stand-in for the Maps API's com.google.android.gms.maps.model.Marker: a marker placed on a
// GoogleMap (stand-in), which shows its title at its position.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
