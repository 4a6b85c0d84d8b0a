/* Stand-in for the host program that loads this module: a field, its value kept per form context. */
package com.calbetra.model;

import com.calbetra.changes.ChangeSet;
import com.calbetra.model.constraints.EnumConstraints;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueKey;

/**
 * Keeps the value in the form context under the node id, ignoring base, change set and source; a
 * reset stores null.
 */
public class FieldNode extends ModelNode {

    public enum UpdateSource {
        USER, INTERNAL
    }

    private EnumConstraints constraints;

    public FieldNode(Model model, String id) {
        super(model, id);
    }

    public Object getValue(ValueKey key) {
        return key.getValueContext().getFormContext().getValue(getId());
    }

    public void updateValue(ModelBase base, FormContext context, Object value, ChangeSet ccs, UpdateSource source)
            throws ModelUpdateException, ModelAccessException, ContextException {
        context.setValue(getId(), value);
    }

    public void resetValue(ModelBase base, FormContext context, ChangeSet ccs, UpdateSource source)
            throws ModelUpdateException, ModelAccessException, ContextException {
        updateValue(base, context, null, ccs, source);
    }

    public EnumConstraints getConstraints(ModelBase base, FormContext context) {
        return constraints;
    }

    public void setConstraints(EnumConstraints constraints) {
        this.constraints = constraints;
    }
}
