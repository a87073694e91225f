// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Only and and eq are here; Play services also offers or, not, contains, in and further filters.
 */
public class Filters {

    private Filters() {
    }

    /** True when every given filter is true. */
    public static Filter and(Filter filter, Filter... additionalFilters) {
        final List<Filter> filters = new ArrayList<Filter>();
        filters.add(filter);
        filters.addAll(Arrays.asList(additionalFilters));
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                for (Filter f : filters) {
                    if (f != null && !f.matches(metadata))
                        return false;
                }
                return true;
            }

            @Override
            public String toString() {
                return "and" + filters;
            }
        };
    }

    /** True when the field's stored value equals value. */
    public static <T> Filter eq(final SearchableMetadataField<T> field, final T value) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                T stored = field.getValue(metadata);
                return value == null ? stored == null : value.equals(stored);
            }

            @Override
            public String toString() {
                return field + "=" + value;
            }
        };
    }

    /** True when the file has the custom property key with exactly this value. */
    public static Filter eq(final CustomPropertyKey key, final String value) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                Map<CustomPropertyKey, String> properties = metadata.getCustomProperties();
                return properties != null && value != null && value.equals(properties.get(key));
            }

            @Override
            public String toString() {
                return key + "=" + value;
            }
        };
    }
}
