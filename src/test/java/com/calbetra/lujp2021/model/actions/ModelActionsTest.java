/*
 * Runs three model actions against a ModelFixture and checks the form values or table rows they
 * leave behind. The first sets signing defaults from the headquarters field. The second shifts
 * business-year dates from imported values. The third keeps a blank working row in a table. Each
 * action is executed with the fixture's model, base, context and change set and the German locale,
 * and validateParameters is checked for the row action's two required settings.
 */
package com.calbetra.lujp2021.model.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbetra.lujp2021.model.ModelFixture;
import com.calbetra.model.TableNode;
import com.calbetra.runtime.FormContext;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class ModelActionsTest {

    @Test
    public void attachmentsDefaultsSignNowAtHeadquarters() throws Exception {
        ModelFixture form = new ModelFixture("X_SIGNDATUM", "X_SIGNORT", "X_HAUPTSITZORT");
        form.set("X_HAUPTSITZORT", "Luzern");
        // The action stamps the current time, so its result can only be bounded by clock readings
        // taken before and after the call.
        long before = System.currentTimeMillis();

        new AttachmentsOfflineInitDefaultsAction().execute(form.model, form.base, form.context, form.ccs, Locale.GERMAN);

        assertEquals("Luzern", form.get("X_SIGNORT"));
        long signed = ((Calendar) form.get("X_SIGNDATUM")).getTimeInMillis();
        assertTrue(signed >= before && signed <= System.currentTimeMillis());
    }

    @Test
    public void businessYearShiftsImportedDatesByOneYear() throws Exception {
        ModelFixture form = new ModelFixture("X_BEGINN", "X_ENDE");
        // Only the context holds X_Beginn_Imported; no field node is needed for it. The imported
        // 2020-07-01 becomes 2021-07-01 in X_BEGINN.
        form.set("X_Beginn_Imported", new GregorianCalendar(2020, Calendar.JULY, 1));
        form.set("X_ENDE", new GregorianCalendar(2021, Calendar.JUNE, 30));

        new BusinessYearAfterImportAction().execute(form.model, form.base, form.context, form.ccs, Locale.GERMAN);

        assertEquals(new GregorianCalendar(2021, Calendar.JULY, 1), form.get("X_BEGINN"));
        // without an imported end, the end is left as it was
        assertEquals(new GregorianCalendar(2021, Calendar.JUNE, 30), form.get("X_ENDE"));
    }

    @Test
    public void fakeWorkingRowReplacesEmptyRowsAndKeepsFilledOnes() throws Exception {
        ModelFixture form = new ModelFixture();
        TableNode table = new TableNode(form.model, "participations");
        // Three empty rows are created. Row 1 then gets the mandatory field share, and row 2 gets
        // only remark, which is not mandatory.
        for (int i = 0; i < 3; i++) {
            table.insertRow(form.base, form.context, i, form.ccs);
        }
        table.getEntryContext(form.base, form.context, 1).setValue("share", 40L);
        table.getEntryContext(form.base, form.context, 2).setValue("remark", "not mandatory");
        CreateFakeWorkingRowOnLoadAction action = new CreateFakeWorkingRowOnLoadAction();
        // The spaces around the comma are part of this case: share must still count as a mandatory
        // field.
        action.setParameters(Map.of("tableId", "participations", "mandatoryFields", "name , share"));

        action.execute(form.model, form.base, form.context, form.ccs, Locale.GERMAN);

        // Rows 0 and 2 hold no mandatory value and are dropped, row 1 is kept, and one blank
        // working row is placed first, so 3 rows become 2.
        assertEquals(2, table.size(form.base, form.context));
        FormContext blank = table.getEntryContext(form.base, form.context, 0);
        assertNull(blank.getValue("share"));
        assertEquals(40L, table.getEntryContext(form.base, form.context, 1).getValue("share"));
    }

    @Test
    public void fakeWorkingRowNeedsTableAndMandatoryFields() {
        CreateFakeWorkingRowOnLoadAction action = new CreateFakeWorkingRowOnLoadAction();
        // Both tableId and mandatoryFields are required; either one alone fails validation.
        assertTrue(action.validateParameters(Map.of("tableId", "t", "mandatoryFields", "a")));
        assertFalse(action.validateParameters(Map.of("tableId", "t")));
        assertFalse(action.validateParameters(Map.of("mandatoryFields", "a")));
    }
}
