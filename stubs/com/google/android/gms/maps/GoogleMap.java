// Stand-in for the Maps API's com.google.android.gms.maps.GoogleMap. It draws no map tiles: its
// view is a plain background on which each marker shows as a dot followed by its title, placed by
// its offset from the camera target on a flat projection (256 pixels for 360 degrees at zoom 0,
// doubling with each zoom level).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private static final int BACKGROUND_COLOR = 0xFFE8E4D8;
    private static final int MARKER_COLOR = 0xFFD32F2F;
    private static final int DOT_SIZE = 16;

    private final FrameLayout view;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                layoutMarkers(right - left, bottom - top);
            }
        };
        view.setBackgroundColor(BACKGROUND_COLOR);
    }

    View getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(MARKER_COLOR);
        dot.setIntrinsicWidth(DOT_SIZE);
        dot.setIntrinsicHeight(DOT_SIZE);

        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle());
        label.setTextColor(Color.BLACK);
        label.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
        label.setCompoundDrawablePadding(DOT_SIZE / 2);
        label.setTag(marker);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        view.requestLayout();
    }

    /** Puts each marker's dot on the marker's point, the camera target being the view's centre. */
    private void layoutMarkers(int width, int height) {
        double pixelsPerDegree = 256 * Math.pow(2, cameraZoom) / 360;
        for (int i = 0; i < view.getChildCount(); i++) {
            View label = view.getChildAt(i);
            LatLng position = ((Marker) label.getTag()).getPosition();
            int x = (int) Math.round(width / 2.0
                    + (position.longitude - cameraTarget.longitude) * pixelsPerDegree);
            int y = (int) Math.round(height / 2.0
                    - (position.latitude - cameraTarget.latitude) * pixelsPerDegree);
            int left = x - DOT_SIZE / 2;
            int top = y - label.getMeasuredHeight() / 2;
            label.layout(left, top, left + label.getMeasuredWidth(), top + label.getMeasuredHeight());
        }
    }
}
