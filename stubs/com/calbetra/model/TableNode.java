/* Stand-in for the host program that loads this module: a table, its rows kept per form context. */
package com.calbetra.model;

import com.calbetra.changes.ChangeSet;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;

import java.util.List;

/**
 * Keeps the rows as a list of form contexts under the table id, created empty on first use; an
 * index must lie within that list, insert also allows the end, and base and change set are
 * ignored.
 */
public class TableNode extends ModelNode {

    public TableNode(Model model, String id) {
        super(model, id);
    }

    public int size(ModelBase base, FormContext context) throws ContextException {
        return context.getRows(getId()).size();
    }

    public FormContext getEntryContext(ModelBase base, FormContext context, int index) throws ContextException {
        List<FormContext> rows = context.getRows(getId());
        if (index < 0 || index >= rows.size()) {
            throw new ContextException(String.format("No row %d in table %s", index, getId()));
        }
        return rows.get(index);
    }

    public void insertRow(ModelBase base, FormContext context, int index, ChangeSet ccs) throws ModelUpdateException, ContextException {
        List<FormContext> rows = context.getRows(getId());
        if (index < 0 || index > rows.size()) {
            throw new ModelUpdateException(String.format("Cannot insert row %d in table %s", index, getId()));
        }
        rows.add(index, new FormContext());
    }

    public void clearRow(ModelBase base, FormContext context, int index, ChangeSet ccs)
            throws ModelUpdateException, ModelAccessException, ContextException {
        getEntryContext(base, context, index).clear();
    }

    public void deleteRow(ModelBase base, FormContext context, int index, ChangeSet ccs) throws ModelUpdateException, ContextException {
        getEntryContext(base, context, index);
        context.getRows(getId()).remove(index);
    }

    public void clearAll(ModelBase base, FormContext context, ChangeSet ccs) throws ModelUpdateException, ContextException {
        context.getRows(getId()).clear();
    }
}
