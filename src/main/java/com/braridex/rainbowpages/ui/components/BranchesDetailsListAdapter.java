/*
 * Lists Branch rows by business name and gives the list fast-scroll letters through
 * SectionIndexer. getView fills alphaIndexer with the first position of each upper-cased initial
 * and sorts those letters into sections. getSections and getPositionForSection read these fields,
 * so they reflect the list as it was at the last rebuild. Rows use a view holder stored in the
 * row's tag, and reload appends items and notifies the list.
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
import com.braridex.rainbowpages.model.Branch;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BranchesDetailsListAdapter extends ArrayAdapter<Branch> implements SectionIndexer {

    /**
     * Maps each initial letter to the first position whose name starts with it; for the names
     * "apple", "Avon" and "bank" it holds A to 0 and B to 2, and sections becomes [A, B].
     */
    HashMap<String, Integer> alphaIndexer;
    String[] sections;
    String businessName;
    private Context mContext;
    private List<Branch> items;
    boolean ignoreDisabled = false;

    public BranchesDetailsListAdapter(Context context, List<Branch> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    public BranchesDetailsListAdapter(Context context) {
        this(context, new ArrayList<Branch>());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View listItemView = view;

        // The index is rebuilt on every request for row 0, and on the first request for any row
        // while sections is still null. This block is outside the try below: an empty business
        // name throws from substring here.
        if (position == 0 || sections == null || sections.length == 0) {
            // generate alphabetical indexer
            alphaIndexer = new HashMap<>();
            int size = items.size();
            for (int x = 0; x < size; x++) {
                // The second substring keeps one character, because toUpperCase can turn one
                // character into several, as with the German sharp s becoming SS.
                String ch = items.get(x).getBusinessName().substring(0, 1).toUpperCase()
                                .substring(0, 1);
                ch = ch.toUpperCase();
                if (!alphaIndexer.containsKey(ch)) {
                    alphaIndexer.put(ch, x);
                }
            }

            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Sorting makes sections alphabetical even when items are not; alphaIndexer still
            // points into items in their own order.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);
        }


        try {
            ViewHolderItem viewHolder;
            if (listItemView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItemView = inflater.inflate(R.layout.branches_result_item_layout, null);

                // The TextView is looked up once and kept in the tag, so recycled rows skip
                // findViewById.
                viewHolder = new ViewHolderItem();
                viewHolder.detailsTitle =
                        (TextView) listItemView
                                        .findViewById(R.id.branch_result_item_layout_business_name);

                listItemView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolderItem) listItemView.getTag();
            }

            Branch details = items.get(position);
            if (details != null) {
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", viewHolder.detailsTitle);
                if (viewHolder.detailsTitle != null) {
                    try {

                        // Commas become line breaks and a space is prefixed, so "Main, North"
                        // shows as " Main" and " North" on two lines.
                        businessName = details.getBusinessName().toString().replace(',', '\n');
                        viewHolder.detailsTitle.setText(" " + businessName);

                    } catch (NumberFormatException e) {

                        viewHolder.detailsTitle.setText(details.getBusinessName());
                    }



                }

            }
        } catch (Exception e) {
            new TerminalException("BusinessDetailsListAdapter Exception", e);
        }
        return listItemView;
    }

    public List<Branch> getItems() {
        return items;
    }

    public void reload(List<Branch> values) {
        items.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Needs sections built by an earlier getView. An index past the end maps to position 0;
        // with sections [A, B] from the example above, index 1 gives position 2.
        return sectionIndex >= sections.length ? 0 : alphaIndexer.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    static class ViewHolderItem {

        TextView detailsTitle;
    }

}
