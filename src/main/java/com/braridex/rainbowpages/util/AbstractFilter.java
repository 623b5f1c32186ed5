/*
 * Base for a chain of filters over a collection. Before passing each batch to the next filter,
 * doFilter stores the batch as unfiltered data or adds it to the data already stored. The active
 * and config-changed flags are kept for subclasses and callers to read.
 */
package com.braridex.rainbowpages.util;

import java.util.Collection;

public abstract class AbstractFilter<T> implements IFilter<T> {

    private IFilter<T> filter;
    private Collection<T> unfilteredData;
    private boolean active = false;
    private boolean didConfigChanged = false;

    public boolean didConfigChanged() {
        return didConfigChanged;
    }

    public void setConfigChanged(boolean didConfigChanged) {
        this.didConfigChanged = didConfigChanged;
    }

    public void setSuccessor(IFilter<T> filterable) {
        this.filter = filterable;
    }

    public Collection<T> doFilter(Collection<T> results) {

        // On the first call, or when the config-changed flag is set, the incoming collection
        // itself is stored. Otherwise the batch is appended: [a,b] and then [c] leave [a,b,c] in
        // the first collection passed in.
        if (unfilteredData == null || didConfigChanged) {
            unfilteredData = results;
        } else {
            unfilteredData.addAll(results);
        }
        // The successor sees only the current batch, not the accumulated data.
        return filter != null ? filter.doFilter(results) : results;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setUnfilteredData(Collection<T> unfilteredData) {
        this.unfilteredData = unfilteredData;
    }
}
