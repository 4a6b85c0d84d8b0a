/* Stand-in for the host program that loads this module: a form context, holding its field values and table rows. */
package com.calbetra.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormContext {

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<FormContext>> tables = new HashMap<>();

    public Object getValue(String fieldId) {
        return values.get(fieldId);
    }

    public void setValue(String fieldId, Object value) {
        values.put(fieldId, value);
    }

    /** The row contexts of the table, in row order. */
    public List<FormContext> getRows(String tableId) {
        return tables.computeIfAbsent(tableId, id -> new ArrayList<>());
    }

    public void clear() {
        values.clear();
        tables.clear();
    }
}
