/*
 * Binds Category objects to rows showing the category name and an image that
 * CommonUtils.getPopularCategoryImage picks from the category id. Each newly inflated row stores a
 * ViewHolderItem as its tag, so recycled rows reuse the looked-up views instead of searching the
 * layout again. reload replaces the whole backing list, which ArrayAdapter holds as the same
 * object, and then notifies the list view.
 */
package com.braridex.rainbowpages.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorySearchResultListAdapter extends ArrayAdapter<Category> {
    private Context mContext;
    private List<Category> items;

    public CategorySearchResultListAdapter(Context context) {
        this(context, new ArrayList<Category>());
    }

    public CategorySearchResultListAdapter(Context context, List<Category> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        try {
            Category category = items.get(position);
            // New rows get their font and holder once; recycled rows skip both.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.category_item_layout, null);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", (TextView) convertView.findViewById(R.id.category_result_item_layout_category_name));
                viewHolder = new ViewHolderItem();
                viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_result_item_layout_category_name);
                viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.category_result_item_layout_category_image);
                convertView.setTag(viewHolder);
            }else{
                // The cast relies on every recycled row having been inflated and tagged by the
                // branch above.
                viewHolder= (ViewHolderItem) convertView.getTag();
            }

            if (category != null) {
                if (viewHolder.categoryName != null) {
                    viewHolder.categoryName.setText(category.getCategoryName());
                }
                if (viewHolder.categoryImage != null) {
                    // The image is chosen from the category id alone, so categories that share an
                    // id show the same picture.
                    viewHolder.categoryImage.setImageDrawable(CommonUtils.getPopularCategoryImage(category.getId()));
                }
            }
        } catch (Exception e) {
            // Exceptions from binding are caught here, so getView goes on to return convertView.
            new TerminalException("BusinessDetailsListAdapter Exception", e);
        }
        return convertView;
    }

    public List<Category> getItems() {
        return items;
    }

    /**
     * Clears first, so reload replaces the items rather than appending to them.
     */
    public void reload(List<Category> categories) {
        this.items.clear();
        this.items.addAll(categories);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's two views so that getView needs no findViewById on recycled rows.
     */
    static class ViewHolderItem {
        TextView categoryName;
        ImageView categoryImage;
    }

}
