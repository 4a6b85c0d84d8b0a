/* Stand-in for the host program that loads this module: converts a value on import and export. */
package com.calbetra.importsexports.adapters;

import javax.xml.namespace.QName;

public interface IValueAdapter {

    Object importValue(Object value, String propertyName);

    String exportValue(Object value);

    QName getResultType();
}
