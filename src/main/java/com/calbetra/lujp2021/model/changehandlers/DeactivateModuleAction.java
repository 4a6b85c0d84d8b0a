/*
 * Resets a configured group of model nodes whenever the watched field changes. The group id comes
 * from the groupId parameter, and the group's node list is looked up in the clear configuration
 * held by the model's version descriptor. Each listed field is reset and each listed table
 * cleared, in the change's base and form context. A missing configuration, an unknown group or
 * node, and reset failures are logged rather than thrown.
 */
package com.calbetra.lujp2021.model.changehandlers;

import com.calbetra.changes.ChangeSet;
import com.calbetra.core.ClearableVersionDescriptor;
import com.calbetra.logging.Loggers;
import com.calbetra.model.FieldNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelNode;
import com.calbetra.model.TableNode;
import com.calbetra.model.action.ChangeResult;
import com.calbetra.model.clearconfig.jaxb.ClearConfig;
import com.calbetra.model.clearconfig.jaxb.ClearGroup;
import com.calbetra.model.clearconfig.jaxb.ClearNode;
import com.calbetra.model.extension.AbstractChangeFunction;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.runtime.ValueContext;
import com.calbetra.runtime.ValueKey;

import java.util.List;
import java.util.Map;

/**
 * 
 * Reset all nodes of a group taken from the clear configuration of the version descriptor.
 *
 * For field nodes, the reset works via the value node's resetValue method.
 * For table nodes, the reset works via the clearAll method.
 * 
 */
public class DeactivateModuleAction extends AbstractChangeFunction {
    public static final String PARAM_GROUP_ID = "groupId";
    /**
     * Set by setParameters; stays null until a groupId entry is given.
     */
    private String groupId;
    
    @Override
    public ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs) {
        ValueContext context = key.getValueContext();
        // The group is cleared whatever value the field changed to, null included.
        clearGroup(groupId, node.getModel(), context.getBase(), context.getFormContext(), ccs);
        return null;
    }

    
    @Override
    public boolean validateParameters(Map<String, String> customParams) {
        return hasParameters(customParams, new String[]{PARAM_GROUP_ID});
    }

    @Override
    public void setParameters(Map<String, String> customParams) {
        super.setParameters(customParams);
        // A missing key keeps the earlier group id.
        if (customParams.containsKey(PARAM_GROUP_ID)) {
            this.groupId = customParams.get(PARAM_GROUP_ID);
        }
    }

    private void clearGroup(String groupId, final Model xmodel, final ModelBase base, final FormContext context, final ChangeSet ccs) {
        Object versionDescriptor = xmodel.getVersionDescriptor();
        // Only a ClearableVersionDescriptor yields a clear configuration here; any other
        // descriptor type ends the call after logging.
        if ( !(versionDescriptor instanceof ClearableVersionDescriptor) ) {
            Loggers.getGeneralLogger().error(getClass().getName() + ".clearGroup: cannot get the clear configuration because the descriptor with version " + xmodel.getMajorVersion() + " is not an " + ClearableVersionDescriptor.class.getName() + " (it's a " + versionDescriptor.getClass().getName() + ")");
            return;
        }
        ClearConfig clearConfig = ((ClearableVersionDescriptor)versionDescriptor).getClearConfig();
        if ( clearConfig == null ) {
            Loggers.getGeneralLogger().error(getClass().getName() + ".clearGroup: no clear configuration found in version descriptor with version " + xmodel.getMajorVersion());
            return;
        }
        // Groups are looked up by id; an unknown id logs an error and nothing is reset.
        ClearGroup group = clearConfig.getGroup(groupId);
        if ( group == null ) {
            Loggers.getGeneralLogger().error(getClass().getName() + ".clearGroup: no group '" + groupId + "' found in clear configuration of version descriptor with version " + xmodel.getMajorVersion());
            return;
        }
        
        // The raw List cast lets the node list be iterated as ClearNode entries.
        for ( ClearNode nodeToClear : (List<ClearNode>) (List) group.getNodes() ) {
            ModelNode node = xmodel.getNode(nodeToClear.getId());
            // An id with no node in this model is logged and skipped, and the loop moves on to the
            // next entry.
            if ( node == null ) {
                Loggers.getGeneralLogger().error(getClass().getName() + ".clearGroup: node '" + nodeToClear.getId() + "' not found in model");
            } else {
                if ( node instanceof FieldNode ) {
                    FieldNode field = (FieldNode)node;
                    try {
                        // Each reset has its own try block, so one failing node does not stop the
                        // rest of the group. The update source is USER.
                        field.resetValue(base, context, ccs, FieldNode.UpdateSource.USER);
                    } catch(Exception e) {
                        Loggers.getErrorLogger().error(getClass().getName() + ".clearGroup: error resetting " + field.getId() + "'s value in context " + context, e);
                    }
                } else if ( node instanceof TableNode ) {
                    TableNode table = (TableNode)node;
                    try {
                        // Tables are emptied as a whole with clearAll, in the same context.
                        table.clearAll(base, context, ccs);
                    } catch(Exception e) {
                        Loggers.getErrorLogger().error(getClass().getName() + ".clearGroup: error clearing table " + table.getId() + " in context " + context, e);
                    }
                }
                // else nop
            }
        }
    }
    
}
