/* Stand-in for the host program that loads this module: base of the handlers the host calls when a field's value changed. */
package com.calbetra.model.extension;

import com.calbetra.changes.ChangeSet;
import com.calbetra.model.FieldNode;
import com.calbetra.model.action.ChangeResult;
import com.calbetra.runtime.ValueKey;

public abstract class AbstractChangeFunction extends AbstractExtension {

    public abstract ChangeResult onValueChanged(FieldNode node, ValueKey key, ChangeSet ccs);
}
