/*
 * BaseAdapter for a grid of popular categories. Each cell shows an image and a short name that
 * CommonUtils looks up from the category id, not from the category's own name. Cells are recycled
 * through a ViewHolderItem stored as the view tag. reload replaces the backing list in place
 * before notifying the grid.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PopularCategoriesGridAdapter extends BaseAdapter {

    /*---------------------------VARIABLES----------------------------------------------------*/

    private List<Category> popularCategoryList;
    private Context mContext;

    public PopularCategoriesGridAdapter(Context context) {
        this(context, new ArrayList<Category>());
    }

    public PopularCategoriesGridAdapter(Context context, List<Category> items) {
        this.mContext = context;
        // Kept by reference, so reload also changes the list the caller passed in.
        this.popularCategoryList = items;
    }

    public int getCount() {
        return popularCategoryList.size();
    }

    public Object getItem(int position) {
        return popularCategoryList.get(position);
    }

    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    // ViewHolderItem pattern for view recycling
    static class ViewHolderItem {
        /**
         * Filled once per inflated view so recycled cells skip findViewById.
         */
        ImageView categoryImage;
        TextView categoryName;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            ViewHolderItem viewHolder;
            if (view == null){
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.popular_category_item_layout, null);
                // The font is applied only when a cell is first inflated; recycled cells keep it.
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", (TextView) view.findViewById(R.id.popular_category_name));

                viewHolder = new ViewHolderItem();
                viewHolder.categoryImage = (ImageView) view.findViewById(R.id.popular_category_image);
                viewHolder.categoryName = (TextView) view.findViewById(R.id.popular_category_name);

                view.setTag(viewHolder);
            } else {
                // Views handed back for reuse were inflated by the branch above, which set a
                // ViewHolderItem as their tag.
                viewHolder = (ViewHolderItem) view.getTag();
            }

            Category popularCategory = popularCategoryList.get(position);

            if (popularCategory != null) {
                if (viewHolder.categoryImage != null) {
                    // Image and label both depend only on the id, so two categories with the same
                    // id render alike.
                    viewHolder.categoryImage.setImageDrawable(CommonUtils.getPopularCategoryImage(popularCategory.getId()));

                }

                if (viewHolder.categoryName != null) {
                    viewHolder.categoryName.setText(CommonUtils.fetchPopularCategoryShortName(popularCategory.getId()));
                }
            }

        } catch (Exception e) {
            // Binding errors are caught so getView still returns the view.
            new TerminalException("ImportantContactListAdapter Exception", e);
        }

        return view;
    }

    public List<Category> getItems() {
        return popularCategoryList;
    }

    public void reload(List<Category> values) {
        // values must not be the list returned by getItems, since clear would empty it before
        // addAll copies from it.
        this.popularCategoryList.clear();
        this.popularCategoryList.addAll(values);
        notifyDataSetChanged();
    }
}
