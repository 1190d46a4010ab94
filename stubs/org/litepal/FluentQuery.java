// Stand-in for org.litepal.FluentQuery of the LitePal ORM library: the query that LitePal.where builds.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String conditions;
    private final String[] args;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    /** The first matching row in insertion order, or null. */
    public <T> T findFirst(Class<T> type) {
        List<T> rows = LitePal.query(type, conditions, args, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
