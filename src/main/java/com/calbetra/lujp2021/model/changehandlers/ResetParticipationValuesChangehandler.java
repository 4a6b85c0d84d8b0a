/*
 * On any change of the watched field, sets the field named by the modelId parameter to null in the
 * same base and form context. The new value is not looked at.
 */
package com.calbetra.lujp2021.model.changehandlers;

import com.calbetra.changes.ChangeSet;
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

/**
 * 
 * Resets the configured target value to null.
 */
public class ResetParticipationValuesChangehandler extends AbstractChangeFunction {
    
    public static final String PARAM_MODEL_ID = "modelId";
    /**
     * Holds the modelId parameter, and is null until setParameters receives that key.
     */
    private String targetModelId;
    
    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        Model xmodel = node.getModel();
        ValueContext context = key.getValueContext();
        ModelBase base = context.getBase();
        FormContext formContext = context.getFormContext();
        // The update goes through ModelValues.setValue and is recorded in the change set passed to
        // the handler.
        ModelValues.setValue(xmodel, base, formContext, targetModelId, null, ccs);
        return null;
    }
    
    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        // The configuration is valid only when it includes modelId.
        return hasParameters(customParams, new String[]{PARAM_MODEL_ID});
    }

    @Override
    public void setParameters(Map<String, String> customParams) {
        super.setParameters(customParams);
        // Without the key, the previous target is kept.
        if (customParams.containsKey(PARAM_MODEL_ID)) {
            targetModelId = customParams.get(PARAM_MODEL_ID);
        }
    }

}
