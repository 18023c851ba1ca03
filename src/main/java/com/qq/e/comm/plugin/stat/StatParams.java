/*
 * Collects a stat event's key-value pairs; the linked map keeps insertion order, so toString
 * prints them in the order they were put.
 */
package com.qq.e.comm.plugin.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
