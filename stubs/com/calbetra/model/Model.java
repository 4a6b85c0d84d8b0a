/* Stand-in for the host program that loads this module: the forms model, its nodes found by id. */
package com.calbetra.model;

import com.calbetra.changes.ChangeSet;
import com.calbetra.core.VersionDescriptor;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Each node registers itself here by id as it is built, so a later node with the same id replaces
 * the earlier one; an update of an id that is absent or not a field throws ModelAccessException.
 */
public class Model {

    private final Map<String, ModelNode> nodes = new HashMap<>();
    private final VersionDescriptor versionDescriptor;
    private final int majorVersion;

    public Model(VersionDescriptor versionDescriptor, int majorVersion) {
        this.versionDescriptor = versionDescriptor;
        this.majorVersion = majorVersion;
    }

    void add(ModelNode node) {
        nodes.put(node.getId(), node);
    }

    public ModelNode getNode(String id) {
        return nodes.get(id);
    }

    public VersionDescriptor getVersionDescriptor() {
        return versionDescriptor;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void updateValue(ModelBase base, FormContext context, String fieldId, Object value, ChangeSet ccs,
            FieldNode.UpdateSource source) throws ModelUpdateException, ModelAccessException, ContextException {
        ModelNode node = getNode(fieldId);
        if (!(node instanceof FieldNode)) {
            throw new ModelAccessException("No field in model: " + fieldId);
        }
        ((FieldNode) node).updateValue(base, context, value, ccs, source);
    }
}
