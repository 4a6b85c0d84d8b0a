/* Stand-in for the host program that loads this module: base of the actions the host runs on a form. */
package com.calbetra.model.action;

import com.calbetra.changes.ChangeSet;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.model.extension.AbstractExtension;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;

import java.util.Locale;

public abstract class AbstractModelAction extends AbstractExtension {

    public abstract ActionResult execute(Model xmodel, ModelBase base, FormContext context, ChangeSet ccs,
            Locale applicationLocale) throws ContextException, ModelAccessException, ModelUpdateException, ActionException;
}
