/* Stand-in for the host program that loads this module: reads and writes field values in a form context. */
package com.calbetra.util;

import com.calbetra.changes.ChangeSet;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;

/**
 * Reads straight from the form context and writes through the model as an internal update,
 * rethrowing any checked failure as IllegalStateException.
 */
public class ModelValues {

    public static Object getValue(Model model, ModelBase base, FormContext context, String fieldId) {
        return context.getValue(fieldId);
    }

    public static void setValue(Model model, ModelBase base, FormContext context, String fieldId, Object value, ChangeSet ccs) {
        try {
            model.updateValue(base, context, fieldId, value, ccs, FieldNode.UpdateSource.INTERNAL);
        } catch (ModelUpdateException | ModelAccessException | ContextException e) {
            throw new IllegalStateException("Failed to set value of " + fieldId, e);
        }
    }
}
