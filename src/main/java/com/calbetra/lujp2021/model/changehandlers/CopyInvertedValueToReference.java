/*
 * When a Boolean field changes, writes its negation to the field named by the modelId parameter,
 * in the same base and form context. True gives false, false gives true, and null gives null.
 * Write failures are logged, and the handler returns null in every case.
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

public class CopyInvertedValueToReference extends AbstractChangeFunction {
    public static final String PARAM_MODEL_ID = "modelId";
    /**
     * Remains null until setParameters receives a modelId entry.
     */
    private String targetModelId = null;
    
    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        Model xmodel = node.getModel();
        // The changed value must be a Boolean or null; a cleared value clears the reference.
        Boolean value = (Boolean)node.getValue(key);
        ValueContext context = key.getValueContext();
        ModelBase base = context.getBase();
        FormContext formContext = context.getFormContext();
        try {
            // set the inverted value on the reference
            ModelValues.setValue(xmodel, base, formContext, targetModelId, (value == null ? null : !value), ccs);
        } catch (Exception ex) {
            // The failure is logged, and the reference keeps its old value.
            Loggers.getActionLogger().error("failed updating value for: " + targetModelId, ex);
        }
        // No ChangeResult is produced, whether or not the write succeeded.
        return null;
    }
    
    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        // The configuration is valid only if it contains modelId.
        return hasParameters(customParams, new String[]{PARAM_MODEL_ID});
    }

    @Override
    public void setParameters(Map<String, String> customParams) {
        super.setParameters(customParams);
        // A missing key leaves the previously set target unchanged.
        if (customParams.containsKey(PARAM_MODEL_ID)) {
            targetModelId = customParams.get(PARAM_MODEL_ID);
        }
    }
}
