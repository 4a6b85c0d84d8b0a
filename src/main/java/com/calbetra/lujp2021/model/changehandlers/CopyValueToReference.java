/*
 * Mirrors a field's new value, unchanged and of any type, into the field whose id is given by the
 * referenceId parameter. The write uses the same base and form context as the change, is marked
 * INTERNAL, and a failing write is only logged.
 */
package com.calbetra.lujp2021.model.changehandlers;

import com.calbetra.changes.ChangeSet;
import com.calbetra.logging.Loggers;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.model.action.ChangeResult;
import com.calbetra.model.extension.AbstractChangeFunction;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueContext;
import com.calbetra.runtime.ValueKey;

import java.util.Map;

/**
 * Just copies the current node's value into a referenced one.
 * 
 *
 */
public class CopyValueToReference extends AbstractChangeFunction {
    private static final String REFERENCE_ID_PARAM = "referenceId";

    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        Model xmodel = node.getModel();
        ValueContext ctx = key.getValueContext();
        // The target id is looked up from the parameters on each call rather than kept in a field.
        setReferenceValue(xmodel, ctx.getBase(), ctx.getFormContext(), getParameter(REFERENCE_ID_PARAM), node.getValue(key), ccs);
        return null;
    }
    private void setReferenceValue(final Model xmodel, final ModelBase base, final FormContext context, String targetFieldId,
            Object value, ChangeSet ccs) {
        try {
            xmodel.updateValue(base, context, targetFieldId, value, ccs, FieldNode.UpdateSource.INTERNAL);
        } catch (ModelUpdateException | ModelAccessException | ContextException ex) {
            // Update, access and context exceptions are caught and logged, so they do not
            // propagate out of the change handler.
            Loggers.getActionLogger().error("failed updating value", ex);
        }
    }
    
    
    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        // referenceId is the only required parameter.
        if ( !customParams.containsKey(REFERENCE_ID_PARAM) ) {
            return false;
        }
        return true;
    }
}
