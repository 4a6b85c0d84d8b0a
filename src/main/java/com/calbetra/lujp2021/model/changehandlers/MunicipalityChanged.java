/*
 * When a text field changes, checks whether the new text equals the display text of one of the
 * municipality field's enumeration entries. On the first match, it writes that text to the
 * municipality field as a user update. Null values and texts with no match leave the municipality
 * untouched, and model errors during lookup or update are logged.
 */
package com.calbetra.lujp2021.model.changehandlers;

import com.calbetra.changes.ChangeSet;
import com.calbetra.logging.Loggers;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.model.action.ChangeResult;
import com.calbetra.model.constraints.EnumConstraints;
import com.calbetra.model.enumeration.EnumEntry;
import com.calbetra.model.extension.AbstractChangeFunction;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueContext;
import com.calbetra.runtime.ValueKey;
import com.calbetra.text.MessageFormatter;

import java.util.Map;

/**
 * Updates the municipality node when the changed value matches one of its enumeration display texts.
 */
public class MunicipalityChanged extends AbstractChangeFunction {

    private static final String MUNICIPALITY_ID = "tcMunicipality";

    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        final Model xmodel = node.getModel();
        // The municipality node is looked up by its fixed id on every change and must be a
        // FieldNode.
        final FieldNode municipality = (FieldNode) xmodel.getNode(MUNICIPALITY_ID);
        final ValueContext context = key.getValueContext();
        final ModelBase base = context.getBase();
        final FormContext formContext = context.getFormContext();

        if (node.getValue(key) != null) {
            String value = (String) node.getValue(key);
            // The municipality's constraints must be EnumConstraints for the entries to be
            // scanned; other types fail this cast.
            final EnumConstraints constraints = (EnumConstraints) municipality.getConstraints(base, formContext);
            try {
                for (Object enumEntry : constraints.getEnumEntries(base, formContext)) {
                    String displayText = ((EnumEntry) enumEntry).getDisplayText();
                    // The comparison is exact and case-sensitive, so "Abc" does not match "abc".
                    if (value.equals(displayText)) {
                        // The written value is the changed text itself, which equals the entry's
                        // display text.
                        municipality.updateValue(base, formContext, value, ccs, FieldNode.UpdateSource.USER);
                        // Stops after the first matching entry.
                        return null;
                    }
                }
            } catch (ContextException | ModelAccessException | ModelUpdateException ex) {
                Loggers.getGeneralLogger().error(MessageFormatter.format(null, new Object[]{
                        "model", xmodel,
                        "base", base,
                        "context", formContext,
                        "modelId", MUNICIPALITY_ID,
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
