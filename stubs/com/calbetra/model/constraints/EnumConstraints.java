/* Stand-in for the host program that loads this module: the enumeration a field's value is chosen from. */
package com.calbetra.model.constraints;

import com.calbetra.model.enumeration.EnumEntry;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;

import java.util.Arrays;
import java.util.List;

public class EnumConstraints {

    private final List<EnumEntry> entries;

    public EnumConstraints(EnumEntry... entries) {
        this.entries = Arrays.asList(entries);
    }

    public List<EnumEntry> getEnumEntries(ModelBase base, FormContext context) {
        return entries;
    }
}
