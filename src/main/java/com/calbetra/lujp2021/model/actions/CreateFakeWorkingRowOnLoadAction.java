/*
 * Prepares a table for editing when a form loads. Rows whose listed mandatory fields are all empty
 * are removed, then one new blank row is inserted at the top. The table id and a comma-separated
 * field list come from the action's parameters, and validateParameters requires both. Failures
 * while deleting rows are only logged, so the new row is added even then.
 */
package com.calbetra.lujp2021.model.actions;

import com.calbetra.changes.ChangeSet;
import com.calbetra.logging.Loggers;
import com.calbetra.model.Model;
import com.calbetra.model.ModelAccessException;
import com.calbetra.model.ModelUpdateException;
import com.calbetra.model.TableNode;
import com.calbetra.model.action.AbstractModelAction;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResult;
import com.calbetra.model.action.ActionStatus;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.runtime.ContextException;
import com.calbetra.runtime.FormContext;
import com.calbetra.runtime.ModelBase;
import com.calbetra.util.ModelValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class CreateFakeWorkingRowOnLoadAction extends AbstractModelAction {
	private static final String TABLE_ID_PARAM = "tableId";
	private static final String MANDATORY_FIELDS_PARAM = "mandatoryFields";

	@Override
	public ActionResult execute(final Model xmodel, final ModelBase base, final FormContext context,
			final ChangeSet ccs, final Locale applicationLocale) throws ContextException, ModelAccessException,
			ModelUpdateException, ActionException {
		final String tableId = getParameter(TABLE_ID_PARAM);
		// The parameter must name a TableNode in this model, or the cast fails.
		TableNode table = (TableNode) xmodel.getNode(tableId);

		//first delete all empty row (from previous sessions)
		deleteEmptyRows(xmodel, table, base, context, ccs);

		//then, add an empty row that can be edited
		table.insertRow(base, context, 0, ccs);
		// The success result carries no view actions.
		return new ActionResult(new ActionStatus(true), new IViewAction[0]);
	}

	private void deleteEmptyRows(final Model xmodel, final TableNode table,
			final ModelBase base, final FormContext context, final ChangeSet ccs) {
		try {
			ArrayList<String> mandatoryFields = getMandatoryFields();
			// Walks from the last row down, so that deleting row i does not shift the indexes of
			// rows still to visit.
			for (int i = table.size(base, context) - 1; i >= 0; i--) {
				FormContext rowFormContext = table.getEntryContext(base, context, i);
				boolean empty = isRowEmpty(xmodel, base, rowFormContext, mandatoryFields);
				if (empty) {
					table.clearRow(base, context, i, ccs);
					table.deleteRow(base, context, i, ccs);
				}
			}
		} catch (ContextException | ModelAccessException | ModelUpdateException e) {
			// The first failure ends the scan, and rows not yet checked stay in place.
			Loggers.getActionLogger().error("Failed deleting empty row in table " + table.getId(), e);
		}
	}

	protected ArrayList<String> getMandatoryFields() {
		String mandFieldsParam = this.getParameter(MANDATORY_FIELDS_PARAM);

		if (mandFieldsParam == null) {
			return null;
		}
		// Splits on commas with any surrounding whitespace, so "a , b,c" yields [a, b, c].
		String[] fields = mandFieldsParam.split("\\s*,\\s*");
		ArrayList<String> mandatoryFields = new ArrayList<String>(Arrays.asList(fields));
		return mandatoryFields;
	}

	/**
	 * A row is empty only if every listed field reads null, and one non-null value keeps it. With
	 * a null list, every row counts as empty.
	 */
	private boolean isRowEmpty(final Model xmodel, final ModelBase base, FormContext rowFormContext, ArrayList<String> mandatoryFields) {
		boolean isEmpty = true;
		if (mandatoryFields != null) {
			for (String fieldId : mandatoryFields) {
				Object fieldValue = ModelValues.getValue(xmodel, base, rowFormContext, fieldId);
				if (fieldValue != null) {
					isEmpty = false;
					break;
				}
			}
		}
		return isEmpty;
	}

	@Override
	public boolean validateParameters(Map<String, String> customParams) {
		if (!customParams.containsKey(TABLE_ID_PARAM)) {
			return false;
		}
		if (!customParams.containsKey(MANDATORY_FIELDS_PARAM)) {
			return false;
		}
		return true;
	}

}
