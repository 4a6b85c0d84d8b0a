/*
 * Keeps field edv7060 from exceeding the changed receivables value. When the new value is smaller
 * than the stored other value, the other is lowered to match. Clearing this field clears the other
 * as well.
 */
package com.calbetra.lujp2021.model.changehandlers;

import com.calbetra.changes.ChangeSet;
import com.calbetra.logging.Loggers;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.action.ChangeResult;
import com.calbetra.model.extension.AbstractChangeFunction;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueContext;
import com.calbetra.runtime.ValueKey;
import com.calbetra.util.ModelValues;

import java.util.Map;

public class IntercompanyReceivablesChanged extends AbstractChangeFunction {

    public static final String OTHER_MODEL_ID = "edv7060";
 
    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        Model xmodel = node.getModel();
        // The value is read as a Long, and any other type fails the cast.
        Long value = (Long) node.getValue(key);
        ValueContext context = key.getValueContext();
        ModelBase base = context.getBase();
        FormContext formContext = context.getFormContext();
        try {
           if (value != null)
           {
               Long otherValue = (Long)ModelValues.getValue(xmodel, base, formContext, OTHER_MODEL_ID);
               // With value 500 and a stored 800, the other becomes 500; a stored 300 or null is
               // left alone.
               if (otherValue != null && otherValue > value) {
                   ModelValues.setValue(xmodel, base, formContext, OTHER_MODEL_ID, value, ccs);
               }
           }
           else
           {
               ModelValues.setValue(xmodel, base, formContext, OTHER_MODEL_ID, null, ccs);
           }
        } catch (Exception ex) {
            // Only the field id is logged, not the exception itself.
            Loggers.getActionLogger().error("failed updating value for: " + OTHER_MODEL_ID);
        }
        return null;
    
    }

    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        // No parameters are needed.
        return true;
    }

}
