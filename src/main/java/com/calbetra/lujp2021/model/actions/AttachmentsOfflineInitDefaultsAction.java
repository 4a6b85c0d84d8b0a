/*
 * Fills the signing fields of the attachment form when run as a model action. The signing date
 * gets the current date, and the signing place gets the value read from the headquarters place
 * field. Both writes are recorded in the passed change set.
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

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * An action initializing default values for the attachments document.
 * Fills in the signing date and the signing location using the current date and 
 * the headquarters location respectively.
 * 
 */
public class AttachmentsOfflineInitDefaultsAction extends AbstractModelAction {
    private static final String SIGN_DATE_ID = "X_SIGNDATUM";
    private static final String SIGN_PLACE_ID = "X_SIGNORT";
    private static final String HEADQUARTERS_PLACE_ID = "X_HAUPTSITZORT";

    @Override
    public ActionResult execute(final Model xmodel, final ModelBase base, final FormContext context,
            final ChangeSet ccs, final Locale applicationLocale) throws ContextException, ModelAccessException,
            ModelUpdateException, ActionException 
    {
    	// A new GregorianCalendar holds the current date and time in the default time zone and
    	// locale.
    	ModelValues.setValue(xmodel, base, context, SIGN_DATE_ID, new GregorianCalendar(), ccs);
    	Object place = ModelValues.getValue(xmodel, base, context, HEADQUARTERS_PLACE_ID);
    	// The headquarters value is copied as read, so an empty headquarters place sets the
    	// signing place to null too.
    	ModelValues.setValue(xmodel, base, context, SIGN_PLACE_ID, place, ccs);
        return new ActionResult(true);
    }

}
