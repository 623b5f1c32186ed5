/*
 * Shows one string per row, taken by position from the list given to the constructor; a row handed
 * back by the list for reuse is filled again, and a new row is inflated and given its font only
 * when none is passed in.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.List;

/**
 * Rows of the location picker: one city name a row. getItem gives the name itself, which the
 * picker hands back to its caller.
 */
public class LocationListAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private List<String> items;

    public LocationListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView locationName = (TextView) view;
        // A reused row already carries the custom font, so only a newly inflated row needs it set.
        if (locationName == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it; the list adds the returned row itself.
            locationName = (TextView) inflater.inflate(R.layout.location_list_item, viewGroup, false);
            CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", locationName);
        }
        locationName.setText(items.get(position));
        return locationName;
    }
}
