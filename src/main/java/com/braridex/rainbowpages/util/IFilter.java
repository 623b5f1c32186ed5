/*
 * Contract for a filter that returns a filtered collection of the same element type.
 */
package com.braridex.rainbowpages.util;

import java.util.Collection;

public interface IFilter<T> {
    Collection<T> doFilter(Collection<T> filterList);
}
