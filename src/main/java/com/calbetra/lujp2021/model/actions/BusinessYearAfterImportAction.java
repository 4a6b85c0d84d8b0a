/*
 * Copies the imported business-year begin and end dates into the working begin and end fields,
 * each moved forward by one year. The two dates are handled separately, so a missing imported
 * begin does not block the end. The action reports success either way.
 */
package com.calbetra.lujp2021.model.actions;

import com.calbetra.changes.ChangeSet;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.model.action.AbstractModelAction;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResult;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.util.ModelValues;

import java.util.Calendar;
import java.util.Locale;

/**
 * After import, add 1 year to the imported begin and end date.
 */
public class BusinessYearAfterImportAction extends AbstractModelAction {

    private static final String IMPORTED_BEGIN_ID = "X_Beginn_Imported";
    private static final String IMPORTED_END_ID = "X_Ende_Imported";

    private static final String BEGIN_ID = "X_BEGINN";
    private static final String END_ID = "X_ENDE";

    @Override
    public ActionResult execute(final Model xmodel, final ModelBase base, final FormContext context,
            final ChangeSet ccs, final Locale applicationLocale) throws ContextException, ModelAccessException,
            ModelUpdateException, ActionException {
    	// The imported field must hold a Calendar or null; any other type fails this cast with a
    	// ClassCastException.
    	final Calendar begin = (Calendar) ModelValues.getValue(xmodel, base, context, IMPORTED_BEGIN_ID);
    	if(begin!=null) {
    		//if imported, add one year
    		begin.add(Calendar.YEAR, 1);
    		// Calendar.add keeps the day within the target month, so 2020-02-29 becomes
    		// 2021-02-28; the shifted object is then written to the begin field.
    		ModelValues.setValue(xmodel, base, context, BEGIN_ID, begin, ccs);
    	}
    	final Calendar end = (Calendar) ModelValues.getValue(xmodel, base, context, IMPORTED_END_ID);
    	if(end!=null) {
    		//if imported, add one year
    		end.add(Calendar.YEAR, 1);
    		ModelValues.setValue(xmodel, base, context, END_ID, end, ccs);
    	}
    
    	return new ActionResult(true);
    }

}
