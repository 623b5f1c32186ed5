/*
 * Robolectric tests that call the list adapters' getView the way a scrolling ListView does. They
 * pass a row returned earlier back in as the reused view, ask for a later position before any
 * earlier one, or reload data between two getView calls, and then check the drawn views or the
 * section index. Each test gets a fresh context and parent list from setUp. The static helpers
 * build the categories and the three sample businesses that the tests share.
 */
package com.braridex.rainbowpages.ui.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.rainbowpages.AppTestSupport;
import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Branch;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.LinkType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list adapters as a scrolling list drives them: rows handed back for reuse, rows drawn first
 * at a scrolled position, and data replaced while scrolled.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private Context context;
    private ListView parent;

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        context = RuntimeEnvironment.getApplication();
        // The ListView is only passed as the parent argument of getView; no adapter is ever set on
        // it.
        parent = new ListView(context);
    }

    @Test
    public void aRecycledHeaderRowShowsItsIconAgain() {
        // Two header rows in order, ADDRESS then CALL, each with the enum name as its link and the
        // enum itself as its tag.
        List<LinkType> rows = new ArrayList<>();
        for (BusinessDetailsType type : Arrays.asList(BusinessDetailsType.ADDRESS, BusinessDetailsType.CALL)) {
            LinkType row = new LinkType();
            row.setLink(type.name());
            row.setTag(type);
            rows.add(row);
        }
        BusinessDetailsListAdapter adapter = new BusinessDetailsListAdapter(context, rows);
        // Row 0 (ADDRESS) is drawn fresh and then handed back as the reused view for row 1 (CALL).
        // The icon must be visible whatever state the ADDRESS row left it in.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.business_details_image).getVisibility());
    }

    @Test
    public void branchesFirstDrawnAtAScrolledRowAreIndexed() {
        List<Branch> branches = new ArrayList<>();
        for (String name : Arrays.asList("Kandy Branch", "Galle Branch")) {
            Branch branch = new Branch();
            branch.setBusinessName(name);
            branches.add(branch);
        }
        BranchesDetailsListAdapter adapter = new BranchesDetailsListAdapter(context, branches);
        // Only position 1 is ever drawn, so the index must already cover both branches without
        // position 0 having been visited.
        adapter.getView(1, null, parent);
        // Sorted by initial, so "G" comes before "K" even though Kandy is first in the list.
        assertEquals("[G, K]", Arrays.toString(adapter.getSections()));
    }

    @Test
    public void categoriesReloadedWhileScrolledAreIndexedAfresh() {
        QuickCategorySearchResultListAdapter adapter = new QuickCategorySearchResultListAdapter(context);
        // The first load (A, B) is drawn once so the adapter has built state from it before the
        // reload.
        adapter.reload(categories("Apple", "Bank"));
        View row = adapter.getView(0, null, parent);
        adapter.reload(categories("Cafe", "Dairy", "Eggs"));
        // Drawing position 2 into the row from the first load must not bring back A or B. Section
        // 2 is "E", and "Eggs" is at position 2.
        adapter.getView(2, row, parent);
        assertEquals("[C, D, E]", Arrays.toString(adapter.getSections()));
        assertEquals(2, adapter.getPositionForSection(2));
    }

    /** A business without contacts, drawn in a row last used for another, shows no stale city. */
    @Test
    public void aBusinessWithoutContactsShowsNoCityFromTheRecycledRow() {
        List<ArrayAdapter<Business>> adapters = Arrays.asList(
                new BusinessSearchResultListAdapter(context, businesses()),
                new FavouriteSearchResultListAdapter(context, businesses()));
        for (ArrayAdapter<Business> adapter : adapters) {
            // Position 0 is Motors in Colombo; its row is reused for position 2, Pharmacy, which
            // has no contacts, so the city view must be hidden, not left showing "Colombo".
            View row = adapter.getView(2, adapter.getView(0, null, parent), parent);
            TextView city = row.findViewById(R.id.business_result_item_layout_business_city);
            assertEquals("Pharmacy", ((TextView) row.findViewById(R.id.business_result_item_layout_business_name)).getText().toString());
            assertEquals(View.GONE, city.getVisibility());
        }
    }

    @Test
    public void cityListHoldsTheCitiesOfTheLoadedResults() {
        // This path uses the one-argument constructor and fills the adapter with reset rather than
        // the constructor list.
        BusinessSearchResultListAdapter search = new BusinessSearchResultListAdapter(context);
        search.reset(businesses());
        FavouriteSearchResultListAdapter favourites = new FavouriteSearchResultListAdapter(context);
        favourites.reset(businesses());
        // Pharmacy adds no city, so only two remain; the adapter's order is not part of the check,
        // hence sorted.
        assertEquals(Arrays.asList("Colombo", "Kandy"), sorted(search.getCityList()));
        assertEquals(Arrays.asList("Colombo", "Kandy"), sorted(favourites.getCityList()));
    }

    private static List<Category> categories(String... names) {
        List<Category> categories = new ArrayList<>();
        for (String name : names) {
            Category category = new Category();
            // Ids follow the list size before each add, giving "90", "91", "92" in order.
            category.setId("9" + categories.size());
            category.setCategoryName(name);
            categories.add(category);
        }
        return categories;
    }

    /** Motors in Colombo, Hospital in Kandy, and Pharmacy with no contacts. */
    private static List<Business> businesses() {
        List<Business> businesses = new ArrayList<>();
        // A null city means the business gets no contact at all, not a contact without a city.
        for (String[] nameAndCity : new String[][] {{"Motors", "Colombo"}, {"Hospital", "Kandy"}, {"Pharmacy", null}}) {
            Business business = new Business();
            business.setBusinessName(nameAndCity[0]);
            if (nameAndCity[1] != null) {
                Address address = new Address();
                address.setCity(nameAndCity[1]);
                Contact contact = new Contact();
                contact.setAddress(address);
                // The contact is added straight into the list from getContactList, so that list
                // must accept additions.
                business.getContactList().add(contact);
            }
            businesses.add(business);
        }
        return businesses;
    }

    private static List<String> sorted(List<String> cities) {
        // Sorting a copy leaves the adapter's own city list in its original order.
        List<String> copy = new ArrayList<>(cities);
        Collections.sort(copy);
        return copy;
    }
}
