/*
 * Builds WHERE clause strings for SQLiteDatabase calls. One form uses placeholders bound by the
 * caller, and the other writes the values directly into the text.
 */
package cn.zensaro.biz.util;

import java.util.Collection;

/**
 * SQL WHERE clauses: "a=? AND b=?" for columns, "c IN (1,2)" for ids.
 */
public class SelectionBuilder {

    /**
     * Columns {"a","b"} give "a=? AND b=?", and the caller passes one argument per column in the
     * same order. An empty array gives an empty string.
     */
    public static String build(String[] columns) {
        StringBuilder selection = new StringBuilder();
        for (String column : columns) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(column).append("=?");
        }
        return selection.toString();
    }

    public static String buildIn(String column, Collection<Long> ids) {
        StringBuilder selection = new StringBuilder(column).append(" IN (");
        boolean first = true;
        for (Long id : ids) {
            // The ids are written as numbers, not placeholders, so ids {1,2} on column c give "c
            // IN (1,2)". An empty collection gives "c IN ()".
            selection.append(first ? "" : ",").append(id.longValue());
            first = false;
        }
        return selection.append(")").toString();
    }
}
