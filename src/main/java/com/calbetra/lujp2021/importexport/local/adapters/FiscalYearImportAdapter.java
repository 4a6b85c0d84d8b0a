/*
 * Converts an imported value into a date one year later, for import only. Calendar values get
 * their year raised by one, null passes through, and any other value is logged and dropped as
 * null.
 */
package com.calbetra.lujp2021.importexport.local.adapters;

import com.calbetra.importsexports.adapters.IValueAdapter;
import com.calbetra.logging.Loggers;
import com.calbetra.text.MessageFormatter;

import java.util.Calendar;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

/**
 * 
 * Shifts an imported fiscal year date by one year.
 * 
 *
 */
public class FiscalYearImportAdapter implements IValueAdapter {

    @Override
    public Object importValue(final Object value, String propertyName) {
        if (value == null) {
            return null;
        } else if (value instanceof Calendar) {
            Calendar result = (Calendar) value;
            // Changes the passed Calendar itself rather than a copy, so 2020-06-30 becomes
            // 2021-06-30.
            result.set(Calendar.YEAR, result.get(Calendar.YEAR) + 1);
            return result;
        } else {
            Loggers.getGeneralLogger().warn(MessageFormatter.format(this, new Object[]{"unparsedValue", value, " is not a date."}));
            return null;
        }
    }

    @Override
    public String exportValue(Object o) {
        // Export produces no text for any value.
        return null;
    }

    @Override
    public QName getResultType() {
        return XPathConstants.STRING;
    }

}
