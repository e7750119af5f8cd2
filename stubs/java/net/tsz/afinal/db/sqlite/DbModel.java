/*
 * Stand-in for afinal's net.tsz.afinal.db.sqlite.DbModel (afinal is served by no registry): one row
 * of a query, column name to value, as FinalDb reads it from the cursor.
 */
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, Object> dataMap = new HashMap<String, Object>();

    public Object get(String column) {
        return dataMap.get(column);
    }

    public String getString(String column) {
        Object value = dataMap.get(column);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String column) {
        Object value = dataMap.get(column);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(String.valueOf(value));
    }

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }
}
