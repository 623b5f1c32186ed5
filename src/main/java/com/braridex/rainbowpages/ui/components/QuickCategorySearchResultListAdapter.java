/*
 * ArrayAdapter of category search results that also serves as a SectionIndexer keyed by the first
 * letter of each name. getView rebuilds the letter index when needed, then binds the row through a
 * ViewHolderItem. reload replaces the list in place and drops the index. The three SectionIndexer
 * methods answer from alphaIndexer and sections as last built.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class QuickCategorySearchResultListAdapter extends ArrayAdapter<Category> implements SectionIndexer {

    /*---------------------------VARIABLES----------------------------------------------------*/

    private List<Category> items;
    private Context mContext;
    /**
     * Maps an upper-case first letter to the position of the first category starting with it.
     */
    HashMap<String, Integer> alphaIndexer;
    /**
     * Sorted letters taken from alphaIndexer; positions in this array are section numbers.
     */
    String[] sections;

    public QuickCategorySearchResultListAdapter(Context context) {
        this(context, new ArrayList<Category>());
    }

    public QuickCategorySearchResultListAdapter(Context context, List<Category> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // build the first-letter section index
        if (position == 0 || sections == null || sections.length == 0) {
            // This rebuild runs whenever row 0 is drawn or no sections exist yet. reload drops the
            // index, so the next row drawn rebuilds it.
            alphaIndexer = new HashMap<String, Integer>();
            // Every category name needs at least one character, since substring(0, 1) runs outside
            // the try block.
            int groupSize = items.size();

            for (int i = 0; i < groupSize; i++) {
                String key = items.get(i).getCategoryName().substring(0, 1).toUpperCase().substring(0, 1);
                key = key.toUpperCase();

                // Only the first position per letter is kept. For names "bakery", "Bank", "cafe"
                // the map holds B to 0 and C to 2.
                if (!alphaIndexer.containsKey(key)) {
                    alphaIndexer.put(key, i);
                }
            }

            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Sorting makes the section order alphabetical whatever the HashMap order; the example
            // gives sections B, C.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);
        }

        View view = convertView;
        try {
            Category category = items.get(position);
            ViewHolderItem viewHolder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.category_item_layout, null);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", (TextView) view.findViewById(R.id.category_result_item_layout_category_name));

                viewHolder = new ViewHolderItem();
                viewHolder.categoryName = (TextView) view.findViewById(R.id.category_result_item_layout_category_name);
                viewHolder.categoryImage = (ImageView) view.findViewById(R.id.category_result_item_layout_category_image);

                view.setTag(viewHolder);
            } else {
                // Recycled views come from the branch above, so their tag holds a ViewHolderItem.
                viewHolder = (ViewHolderItem) view.getTag();
            }

            if (category != null) {
                if (viewHolder.categoryName != null) {
                    viewHolder.categoryName.setText(category.getCategoryName());
                }

                if (viewHolder.categoryImage != null) {
                    // The image is looked up by category id with the same helper the
                    // popular-categories grid uses.
                    viewHolder.categoryImage.setImageDrawable(CommonUtils.getPopularCategoryImage(category.getId()));
                }

            }

        } catch (Exception e) {
            // Binding errors are caught so the view is still returned.
            new TerminalException("BusinessDetailsListAdapter Exception", e);
        }
        return view;
    }

    public List<Category> getItems() {
        return items;
    }

    public void reload(List<Category> values) {
        this.items.clear();
        // As in the grid adapter, values must not be the list from getItems, or clear empties it
        // before the copy.
        this.items.addAll(values);
        sections = null;
        notifyDataSetChanged();
    }

    static class ViewHolderItem {
        ImageView categoryImage;
        TextView categoryName;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With sections B, C, index 1 returns position 2, and any index of 2 or more returns 0,
        // the top of the list.
        return sectionIndex >= sections.length ? 0 : alphaIndexer.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Null until getView has run, and again after reload until the next row is drawn.
        return sections;
    }
}
