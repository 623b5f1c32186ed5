/*
 * ArrayAdapter of EmergencyNumber rows, each shown as a name and a number in the
 * important_contact_item layout. The list given to the constructor is shared with the ArrayAdapter
 * superclass. reload and reset therefore change it in place and notify the list view, and getView
 * reads rows straight from it.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImportantContactListAdapter extends ArrayAdapter<EmergencyNumber> {

    /*---------------------------VARIABLES----------------------------------------------------*/

    private List<EmergencyNumber> items;
    private Context mContext;
    private Set<String> citySet = new HashSet<String>();

    public ImportantContactListAdapter(Context context, List<EmergencyNumber> items) {
        // The superclass keeps the same list reference as items, so the count it reports follows
        // changes made through reload and reset.
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    public ImportantContactListAdapter(Context context) {
        // A new ArrayList is used because reload and reset mutate the backing list; a fixed-size
        // list would reject addAll.
        this(context,new ArrayList<EmergencyNumber>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            TextView contactName, contactNumber;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.important_contact_item, null);
            }

            EmergencyNumber importantContact = items.get(position);

            // A null entry leaves the row view as it came, recycled or freshly inflated.
            if (importantContact != null) {
                contactName = (TextView) v.findViewById(R.id.important_contact_name);
                contactName.setSelected(true);
                contactNumber = (TextView) v.findViewById(R.id.important_contact_number);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", contactName, contactNumber);

                if (contactName != null) {
                    contactName.setText(importantContact.getTitle());
                }

                if (contactNumber != null) {
                    contactNumber.setText(importantContact.getNumber());
                }

            }


        } catch (Exception e) {
            // Any failure while binding a row is caught here, and getView still returns the view
            // as far as it got.
            new TerminalException("ImportantContactListAdapter Exception", e);
        }
        return v;
    }

    public List<EmergencyNumber> getItems() {
        return items;
    }

    /**
     * Appends without clearing: reloading 3 numbers and then 2 gives 5 rows. reset below clears
     * first, so the same calls leave 2.
     */
    public void reload(Collection<EmergencyNumber> values) {
        items.addAll(values);
        notifyDataSetChanged();
    }

    public void reset(Collection<EmergencyNumber> values) {
        items.clear();
        items.addAll(values);
        notifyDataSetChanged();
    }

    public List<String> getCityList() {
        // Returns a new list, so callers cannot change the set through it.
        return new ArrayList<String>(citySet);
    }
}
