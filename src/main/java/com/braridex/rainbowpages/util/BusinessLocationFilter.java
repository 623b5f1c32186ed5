/*
 * Narrows businesses to one city. The base chain runs first. When the filter is active, its output
 * keeps only businesses whose first contact's address city matches the criterion city, ignoring
 * case. An inactive filter returns the chain's output unchanged.
 */
package com.braridex.rainbowpages.util;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessLocationFilter extends AbstractFilter<Business> {

    private Address filterCriteria;

    public BusinessLocationFilter() {
    }

    public Collection<Business> doFilter(Collection<Business> results) {

        // Runs the base bookkeeping and any successor first, so the city test applies to the
        // successor's output.
        Collection<Business> filteredResults = super.doFilter(results);
        if (isActive()) {
            filteredResults = filterByCity(filteredResults);
        }
        return filteredResults;
    }

    private Collection<Business> filterByCity(Collection<Business> results) {

        // A HashSet drops businesses that are equal by their equals and hashCode, and it does not
        // keep input order.
        Set<Business> filteredResults = new HashSet<Business>();

        if (isActive()) {
            for (Business business : results) {
                List<Contact> contactList = business.getContactList();
                // A business with no contacts is dropped, and only its first contact's address is
                // checked.
                if (!contactList.isEmpty()) {
                    Contact contact = contactList.get(0);
                    Address address = contact.getAddress();
                    // Needs setFilterCriteria to have been called and a non-null city on each
                    // address; "Pune" and "pune" match.
                    if (address.getCity().equalsIgnoreCase(filterCriteria.getCity())) {
                        filteredResults.add(business);
                    }
                }

            }
        }

        // Returned as a new ArrayList, so callers get a list whose order follows the set's
        // iteration order.
        return new ArrayList<Business>(filteredResults);
    }

    public void setFilterCriteria(Address filterCriteria) {
        this.filterCriteria = filterCriteria;
    }
}
