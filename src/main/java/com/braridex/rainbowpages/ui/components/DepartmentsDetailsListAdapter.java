/*
 * Binds Department entries to rows that show the name from getBusinessName and the number. It also
 * acts as a SectionIndexer for fast scrolling by first letter. The letter index is rebuilt in
 * getView each time position 0 is bound, and getSections and getPositionForSection read what that
 * last pass left. reload appends to the list that ArrayAdapter holds and then notifies the list
 * view.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Department;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DepartmentsDetailsListAdapter extends ArrayAdapter<Department> implements SectionIndexer {
    private Context mContext;
    private List<Department> items;
    /**
     * Sorted distinct upper-cased first letters of department names; null until position 0 has
     * been bound.
     */
    String[] sections;
    boolean ignoreDisabled = false;
    /**
     * Letter to first position holding that letter; Admin, Audit, Billing give A to 0 and B to 2.
     */
    HashMap<String, Integer> alphaIndexer;

    public DepartmentsDetailsListAdapter(Context context) {
        this(context, new ArrayList<Department>());
    }

    public DepartmentsDetailsListAdapter(Context context, List<Department> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is used when one is given; only a null row is inflated.
        View row = convertView;
        // Rebuilt only when row 0 binds, so entries appended later stay unindexed until row 0
        // binds again.
        if (position == 0) {
            alphaIndexer = new HashMap<String, Integer>();
            int size = items.size();
            for (int x = 0; x < size; x++) {
                // Needs a name of at least one character; this runs outside the try, so a failure
                // here leaves getView.
                String ch = items.get(x).getBusinessName().toString().toUpperCase().substring(0, 1);
                ch = ch.toUpperCase();
                if (!alphaIndexer.containsKey(ch))
                    alphaIndexer.put(ch, x);
            }
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);
        }

        try {
            if (row == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.department_result_item_layout, null);
            }
            Department details = items.get(position);
            if (details != null) {
                TextView detailsTitle = (TextView) row.findViewById(R.id.department_name);
                TextView contactNo = (TextView) row.findViewById(R.id.department_number);
                // Fonts are applied on every bind, recycled rows included.
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", detailsTitle);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", contactNo);
                if (detailsTitle != null) {
                    detailsTitle.setText(details.getBusinessName());
                }
                if (contactNo != null) {
                    contactNo.setText(details.getNumber());
                }
            }
        } catch (Exception e) {
            // Exceptions from binding are caught here, so getView goes on to return row.
            new TerminalException("BusinessDetailsListAdapter Exception", e);
        }
        return row;
    }

    public List<Department> getItems() {
        return items;
    }

    /**
     * Appends rather than replaces: calling twice with the same three departments yields six rows.
     */
    public void reload(List<Department> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes map to position 0; with sections [A, B] and B to 2, index 1 gives 2
        // and index 3 gives 0.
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
