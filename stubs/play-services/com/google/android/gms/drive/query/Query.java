// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of filters; a file matches the query when it matches all of them (no filter: every file).
 */
public class Query {
    private final Filter mFilter;

    Query(Filter filter) {
        mFilter = filter;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public static class Builder {
        private final List<Filter> mFilters = new ArrayList<Filter>();

        public Builder() {
        }

        public Builder addFilter(Filter filter) {
            if (filter != null)
                mFilters.add(filter);
            return this;
        }

        public Query build() {
            final List<Filter> filters = new ArrayList<Filter>(mFilters);
            return new Query(new Filter() {
                @Override
                public boolean matches(Metadata metadata) {
                    for (Filter f : filters) {
                        if (!f.matches(metadata))
                            return false;
                    }
                    return true;
                }

                @Override
                public String toString() {
                    return "query" + filters;
                }
            });
        }
    }
}
