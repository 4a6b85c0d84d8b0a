/*
 * Keeps three Boolean taxation options consistent after one of them changes. Setting ordinary
 * clears ideal purpose, and setting ideal purpose clears both others. Setting hidden reserves also
 * sets ordinary and clears ideal purpose. Turning ordinary to any non-true value clears hidden
 * reserves. All writes are internal updates in the changed field's base and form context, and
 * model errors are logged.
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
import com.calbetra.text.MessageFormatter;

import java.util.Map;

/**
 * Keeps the taxation type options consistent when one of them has been changed.
 */
public class TaxationTypeChanged extends AbstractChangeFunction {

    private static final String ORDINARY_ID = "taxationOrdinary";
    private static final String IDEAL_PURPOSE_ID = "taxationIdealPurpose";
    private static final String HIDDEN_RESERVES_ID = "taxationUncoveringHiddenReserves";

    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        // A cleared value (null) triggers no adjustment.
        if (node.getValue(key) != null) {
            Object value = node.getValue(key);
            // The rule that applies is chosen by the id of the field that changed; a field with
            // any other id changes nothing.
            String nodeId = node.getId();
            final Model xmodel = node.getModel();
            final ValueContext context = key.getValueContext();
            final ModelBase base = context.getBase();
            final FormContext formContext = context.getFormContext();

            try {
                // Boolean.TRUE.equals is false both for false and for non-Boolean values, which
                // fall into the else branch.
                if (Boolean.TRUE.equals(value)) {
                    if (ORDINARY_ID.equals(nodeId)) {
                        xmodel.updateValue(base, formContext, IDEAL_PURPOSE_ID, null, ccs, FieldNode.UpdateSource.INTERNAL);
                    } else if (IDEAL_PURPOSE_ID.equals(nodeId)) {
                        // Ideal purpose excludes both other options.
                        xmodel.updateValue(base, formContext, ORDINARY_ID, null, ccs, FieldNode.UpdateSource.INTERNAL);
                        xmodel.updateValue(base, formContext, HIDDEN_RESERVES_ID, null, ccs, FieldNode.UpdateSource.INTERNAL);
                    } else if (HIDDEN_RESERVES_ID.equals(nodeId)) {
                        // Choosing hidden reserves forces ordinary to true.
                        xmodel.updateValue(base, formContext, ORDINARY_ID, true, ccs, FieldNode.UpdateSource.INTERNAL);
                        xmodel.updateValue(base, formContext, IDEAL_PURPOSE_ID, null, ccs, FieldNode.UpdateSource.INTERNAL);
                    }
                } else {
                    //reset option hidden reserves if ordinary has been toggled
                    if (ORDINARY_ID.equals(nodeId)) {
                        // For example, ordinary going from true to false clears hidden reserves,
                        // since hidden reserves is only kept together with ordinary.
                        xmodel.updateValue(base, formContext, HIDDEN_RESERVES_ID, null, ccs, FieldNode.UpdateSource.INTERNAL);
                    }
                }
            } catch (ModelUpdateException | ModelAccessException | ContextException ex) {
                // The log entry records the model, base, context, changed field id, value and
                // change set.
                Loggers.getErrorLogger().error(MessageFormatter.format(null, new Object[]{
                        "model", xmodel,
                        "base", base,
                        "context", formContext,
                        "modelId", nodeId,
                        "value", value,
                        "updates", ccs}), ex);
            }

        }

        return null;
    }

    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        // no parameters which have to be checked are defined
        return true;
    }
}
