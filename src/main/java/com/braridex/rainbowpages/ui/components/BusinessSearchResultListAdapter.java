/*
 * Binds a list of Business objects to rows that show the business name and the city of its first
 * contact. It also acts as a SectionIndexer for fast scrolling by first letter. The letter index
 * is rebuilt inside getView whenever row 0 is bound, so getSections and getPositionForSection
 * return what sections and alphaIndexer held after that last pass. The backing list is the one
 * given to the constructor, which ArrayAdapter also holds, so reload, reset and
 * reloadWithoutUpdate change what is shown. Only reload and reset notify the list view.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessSearchResultListAdapter extends ArrayAdapter<Business> implements SectionIndexer {
    /**
     * Scratch set reused by getCityList; it is cleared at the start of each call, so it holds only
     * the cities from the latest pass.
     */
    private Set<String> citySet = new HashSet<String>();
    private Context mContext;
    private List<Business> items;
    /**
     * Distinct upper-cased first letters of the business names, sorted; null until getView has
     * bound position 0.
     */
    String[] sections;
    /**
     * Maps each section letter to the position of the first item that starts with it; names Apex,
     * Acme, Bolt give A to 0 and B to 2.
     */
    HashMap<String, Integer> alphaIndexer;

    public BusinessSearchResultListAdapter(Context context) {
        // Starts from a fresh empty list that reload or reset later fills.
        this(context, new ArrayList<Business>());
    }

    public BusinessSearchResultListAdapter(Context context, List<Business> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The index is rebuilt only when row 0 is bound, so items appended by reload are not
        // indexed until row 0 is bound again.
        if (position == 0) {
            alphaIndexer = new HashMap<String, Integer>();
            int size = items.size();
            for (int x = 0; x < size; x++) {
                // substring(0, 1) needs a name of at least one character, and this runs outside
                // the try, so an empty name throws out of getView.
                String ch = items.get(x).getBusinessName().toString().toUpperCase().substring(0, 1);
                ch = ch.toUpperCase();
                // Keeps only the earliest position of each letter; in an unsorted list Bolt, Apex,
                // Bay, B maps to 0 and A maps to 1.
                if (!alphaIndexer.containsKey(ch))
                    alphaIndexer.put(ch, x);
            }
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Sorted so the fast-scroll letters appear alphabetically whatever order the items are
            // in.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);
        }
        try {
            Business business = items.get(position);
            // A recycled row already has its fonts applied, so inflation and font setup happen
            // only for new rows.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.business_result_item_layout, null);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", (TextView) convertView.findViewById(R.id.business_result_item_layout_business_name), (TextView) convertView.findViewById(R.id.business_result_item_layout_business_city));
            }
            if (business != null) {
                TextView businessName = (TextView) convertView.findViewById(R.id.business_result_item_layout_business_name);
                TextView businessCity = (TextView) convertView.findViewById(R.id.business_result_item_layout_business_city);
                if (businessName != null) {
                    businessName.setText(business.getBusinessName());
                }
                if (businessCity != null) {
                    // The city is taken from the first contact only. A business without contacts
                    // has none, so the row hides it.
                    String cityName = business.getContactList().isEmpty() ? "" : business.getContactList().get(0).getAddress().getCity();
                    businessCity.setText(cityName);
                    if (cityName.equals("")) {
                        businessCity.setVisibility(View.GONE);
                    } else {
                        businessCity.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while binding is logged here and the row is still returned.
            Log.e("BusinessSearchResultListAdapter", "Could not bind row " + position, e);
        }
        return convertView;
    }

    public List<Business> getItems() {
        return items;
    }

    /**
     * Appends without notifyDataSetChanged, so the caller must notify before the list view shows
     * the new items.
     */
    public void reloadWithoutUpdate(Collection<Business> items) {
        this.items.addAll(items);
    }

    public void reload(Collection<Business> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; clearing items also empties the adapter, because ArrayAdapter holds
     * this same list.
     */
    public void reset(Collection<Business> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Cities are copied out of a HashSet, so the returned list has no duplicates and no defined
     * order.
     */
    public List<String> getCityList() {
        // Filled from the current items: the city of each business's first contact.
        citySet.clear();
        for (Business business : items) {
            if (!business.getContactList().isEmpty()) {
                citySet.add(business.getContactList().get(0).getAddress().getCity());
            }
        }
        return new ArrayList<String>(citySet);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Indexes past the last section fall back to 0; with sections [A, B] and A to 0, B to 2,
        // index 1 gives 2 and index 5 gives 0. sections must already be built by binding position
        // 0.
        return sectionIndex >= sections.length ? 0 : alphaIndexer.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }
}
