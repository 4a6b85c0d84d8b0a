/*
 * Checks that FiscalYearImportAdapter moves an imported Calendar one year forward, keeping the day
 * and month, and gives null for a value that is not a Calendar, such as a date written as text.
 */
package com.calbetra.lujp2021.importexport.local.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FiscalYearImportAdapterTest {

    @Test
    public void importShiftsDateByOneYear() {
        Object imported = new FiscalYearImportAdapter().importValue(new GregorianCalendar(2020, Calendar.JUNE, 30), "fiscalYearEnd");
        assertEquals(new GregorianCalendar(2021, Calendar.JUNE, 30), imported);
    }

    @Test
    public void nonDateImportsAsNull() {
        assertNull(new FiscalYearImportAdapter().importValue("31.12.2020", "fiscalYearEnd"));
    }
}
