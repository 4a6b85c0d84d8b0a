/*
 * Gives tests a Model for the year 2021 with one FieldNode for each given id, plus a single
 * ModelBase, FormContext and ChangeSet that every call shares. Values are set and read in that one
 * form context by field id. change() hands a handler its parameters and the new value, then passes
 * it a ValueKey built from the shared base and context.
 */
package com.calbetra.lujp2021.model;

import com.calbetra.changes.ChangeSet;
import com.calbetra.core.VersionDescriptor;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.extension.AbstractChangeFunction;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueContext;
import com.calbetra.runtime.ValueKey;

import java.util.HashMap;
import java.util.Map;

/**
 * A forms model of the host stand-in with one form context, as the host hands it to actions and
 * change handlers.
 */
public class ModelFixture {

    public final Model model;
    public final ModelBase base = new ModelBase();
    public final FormContext context = new FormContext();
    public final ChangeSet ccs = new ChangeSet();

    /**
     * The nodes are not kept here: each FieldNode is created with the model and is later found
     * through model.getNode by its id.
     */
    public ModelFixture(VersionDescriptor descriptor, String... fieldIds) {
        model = new Model(descriptor, 2021);
        for (String fieldId : fieldIds) {
            new FieldNode(model, fieldId);
        }
    }

    public ModelFixture(String... fieldIds) {
        this(new VersionDescriptor("lujp2021"), fieldIds);
    }

    public void set(String fieldId, Object value) {
        context.setValue(fieldId, value);
    }

    public Object get(String fieldId) {
        return context.getValue(fieldId);
    }

    /** Sets the parameters as the host does, stores the new value and calls the handler. */
    public void change(AbstractChangeFunction handler, String fieldId, Object value, String... parameters) {
        // Parameters come as name, value pairs, so (referenceId, edv2000) gives
        // {referenceId=edv2000}. An odd count fails at the last name, and a repeated name keeps
        // its last value.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            params.put(parameters[i], parameters[i + 1]);
        }
        handler.setParameters(params);
        set(fieldId, value);
        // The value is stored before the call, so the handler reads the new value. fieldId must be
        // one of the ids given to the constructor, since its node is cast to FieldNode.
        handler.onValueChanged((FieldNode) model.getNode(fieldId), new ValueKey(new ValueContext(base, context)), ccs);
    }
}
