// Stand-in for the Maps API's com.google.android.gms.maps.CameraUpdate: where the camera of a
// GoogleMap (stand-in) looks, and how close.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
