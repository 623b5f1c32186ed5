/*
 * Shows a list of plain strings, each beside one icon chosen by businessDetailsType, and that type
 * applies to every row at once. reload appends the new strings and replaces the type, so after
 * values of two types are loaded into one adapter, all rows show the icon of the last type. The
 * adapter shares its list with the ArrayAdapter superclass, so the count follows the appended
 * items.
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
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsDialogListAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private List<String> items;
    boolean ignoreDisabled = false;
    /**
     * Stays null until reload sets it; switching on a null enum throws NullPointerException, which
     * the catch below swallows, so the rows show their text but no new icon.
     */
    BusinessDetailsType businessDetailsType;

    public BusinessDetailsDialogListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_2, items);
        this.mContext = context;
        this.items = items;
    }

    public BusinessDetailsDialogListAdapter(Context context) {
        this(context, new ArrayList<String>());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View listItemView = view;
        try {
            if (listItemView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The ids below are searched in this layout; if it lacks one, findViewById returns
                // null and the checks skip that view.
                listItemView = inflater.inflate(R.layout.custom_textview_for_lists, null);
            }

            String details = items.get(position);
            if (details != null) {
                ImageView detaisImage =
                        (ImageView) listItemView.findViewById(R.id.business_details_image);
                TextView detailsTitle =
                        (TextView) listItemView.findViewById(R.id.business_details_title);
                CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", detailsTitle);
                if (detailsTitle != null) {
                    detailsTitle.setText(details);
                }

                if (detaisImage != null) {
                    // Only CALL, WEB, DEPARTMENT, EMAIL and FAX set a drawable; any other type,
                    // such as ADDRESS or MAP, leaves the image as it was, which on a recycled row
                    // is the previous row's icon.
                    switch (businessDetailsType) {

                        case CALL:
                            detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                                    R.drawable.call_icon_image_selector));
                            break;

                        case WEB:
                            detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                                    R.drawable.web_icon_image_selector));
                            break;

                        case DEPARTMENT:
                            detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                                    R.drawable.department_selector));
                            break;

                        case EMAIL:
                            detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                                    R.drawable.email_selector));
                            break;

                        case FAX:
                            detaisImage.setImageDrawable(mContext.getResources().getDrawable(
                                    R.drawable.fax_icon_image_selector));
                            break;
                        default:
                            break;

                    }
                }
            }
        } catch (Exception e) {
            // The exception is wrapped but not thrown; the row is returned as far as it was bound.
            new TerminalException("BusinessDetailsDialogListAdapter Exception", e);
        }
        return listItemView;
    }

    public List<String> getItems() {
        return items;
    }

    public void reload(List<String> values, BusinessDetailsType type) {
        items.addAll(values);
        // Set after appending but before the notify, so the redraw already uses the new type.
        businessDetailsType = type;
        notifyDataSetChanged();
    }
}
