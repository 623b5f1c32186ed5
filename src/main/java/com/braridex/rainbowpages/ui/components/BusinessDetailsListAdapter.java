/*
 * Fills a list with LinkType rows showing the link text and an icon from the tag's drawable
 * resource id, and treats row 0 as a header. That row has its icon hidden and is reported as
 * disabled, so it cannot be clicked. reload appends to the list shared with the ArrayAdapter
 * superclass and notifies the view.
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

public class BusinessDetailsListAdapter extends ArrayAdapter<LinkType> {

    private Context mContext;
    private List<LinkType> items;
    boolean ignoreDisabled = false;

    public BusinessDetailsListAdapter(Context context, List<LinkType> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    public BusinessDetailsListAdapter(Context context) {
        this(context, new ArrayList<LinkType>());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View listItemView = view;
        try {
            if (listItemView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Only a fresh row is inflated; a recycled one keeps its views, which is why
                // visibility is reset for every position below.
                listItemView = inflater.inflate(R.layout.business_details_item_layout, null);
            }

            LinkType details = items.get(position);
            if (details != null) {
                ImageView detaisImage =
                        (ImageView) listItemView.findViewById(R.id.business_details_image);
                TextView detailsTitle =
                        (TextView) listItemView.findViewById(R.id.business_details_title);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", detailsTitle);
                // Only row 0 hides its icon; a recycled row shows it again.
                if (position == 0) {
                    detaisImage.setVisibility(View.GONE);
                } else {
                    detaisImage.setVisibility(View.VISIBLE);
                }
                if (detailsTitle != null) {
                    detailsTitle.setText(details.getLink());
                }

                if (detaisImage != null) {
                    // The icon is still set on row 0 even though it is hidden there.
                    detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                            details.getTag().getResourceId()));
                }
            }
        } catch (Exception e) {
            // Failures are wrapped but not thrown, and the partly bound row is returned.
            new TerminalException("BusinessDetailsListAdapter Exception", e);
        }
        return listItemView;
    }

    public List<LinkType> getItems() {
        return items;
    }

    public void reload(List<LinkType> values) {
        // Appends without clearing, so the first item in the list stays the header row.
        items.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // With three items, only positions 1 and 2 respond to clicks.
        return position != 0;
    }
}
