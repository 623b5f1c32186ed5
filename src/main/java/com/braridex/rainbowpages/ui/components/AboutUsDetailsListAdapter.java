/*
 * Fills a list with LinkType rows, each showing the item's link text beside an icon taken from the
 * drawable resource id of its tag. The adapter keeps the same list object it hands to
 * ArrayAdapter, so reload appends to that list, the superclass count follows it, and
 * notifyDataSetChanged redraws the rows. Every row is enabled for clicks.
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
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutUsDetailsListAdapter extends ArrayAdapter<LinkType> {

    private Context mContext;
    private List<LinkType> items;
    boolean ignoreDisabled = false;

    public AboutUsDetailsListAdapter(Context context, List<LinkType> items) {
        // getView never calls the superclass, so the simple_list_item_2 layout given here is not
        // used for drawing rows.
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    public AboutUsDetailsListAdapter(Context context) {
        this(context, new ArrayList<LinkType>());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View listItemView = view;
        try {
            // A recycled view is reused as it is; only a fresh row inflates the layout, with no
            // parent.
            if (listItemView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItemView = inflater.inflate(R.layout.business_details_item_layout, null);
            }

            LinkType details = items.get(position);
            if (details != null) {
                ImageView detaisImage =
                        (ImageView) listItemView.findViewById(R.id.business_details_image);
                TextView detailsTitle =
                        (TextView) listItemView.findViewById(R.id.business_details_title);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", detailsTitle);
                if (detailsTitle != null) {
                    detailsTitle.setText(details.getLink());
                }

                if (detaisImage != null) {
                    detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                            details.getTag().getResourceId()));
                }
            }
        } catch (Exception e) {
            // The TerminalException is created but not thrown, so after a failure the row is
            // returned as far as it was bound.
            new TerminalException("AboutUsDetailsListAdapter Exception", e);
        }
        return listItemView;
    }

    public List<LinkType> getItems() {
        return items;
    }

    public void reload(List<LinkType> values) {
        // Appends without clearing, so calling reload twice shows both batches.
        items.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
