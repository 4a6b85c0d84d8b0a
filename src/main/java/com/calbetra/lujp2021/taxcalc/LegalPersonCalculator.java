/*
 * Builds the link to an external tax calculator for a legal-person declaration model. Each public
 * method reads the X_ModelType attribute from the model's root. "capital" and "association" are
 * the supported types, and each maps to a URL path and to the TaxField enum whose constants supply
 * the query parameters. For other types, or when the type cannot be read, calculatorUrl returns
 * null and getUnsupportedMessage returns a message key instead.
 */
package com.calbetra.lujp2021.taxcalc;

import com.calbetra.fk.base.entity.Attribute;
import com.calbetra.fk.base.entity.EntityException;
import com.calbetra.fk.base.model.TransientModel;
import com.calbetra.log.LogFactory;
import com.calbetra.lujp2021.taxcalc.fields.AssociationTaxField;
import com.calbetra.lujp2021.taxcalc.fields.CapitalCompanyTaxField;
import com.calbetra.lujp2021.taxcalc.fields.TaxField;
import com.calbetra.util.Messages;

import java.io.Serializable;

public final class LegalPersonCalculator implements Serializable {
    private static final long serialVersionUID = -8077174313462830116L;

    /**
     * Ends with a slash, so the path segment is appended without a separator.
     */
    private static final String BASE_URL = "https://steuern.lu.ch/steuererklaerung/kalkulatoren/kalkulatoren_juristische_personen/"; //$NON-NLS-1$

    private static final String ASSOCIATION_PATH = "vereine_stiftungen_uebrige"; //$NON-NLS-1$
    private static final String CAPITAL_PATH = "kapitalgesellschaften"; //$NON-NLS-1$

    /**
     * Compared with the X_ModelType value; CAPITAL_TYPE and ASSOCIATION_TYPE select a URL, and
     * CORPORATION_TYPE selects the not-yet-supported message.
     */
    private static final String CAPITAL_TYPE = "capital"; //$NON-NLS-1$
    private static final String ASSOCIATION_TYPE = "association"; //$NON-NLS-1$
    private static final String CORPORATION_TYPE = "corporation"; //$NON-NLS-1$
    private static final String COLLECTION_TYPE = "collection"; //$NON-NLS-1$
    private static final String SECONDARY_TYPE = "secondary"; //$NON-NLS-1$
    private static final String TAX_EXEMPT_TYPE = "taxexempt"; //$NON-NLS-1$



    /**
     * Message keys, returned unresolved to the caller.
     */
    private static final String NOT_YET_SUPPORTED_MESSAGE = "taxCalculation.message.notYetSupported"; //$NON-NLS-1$
    private static final String NOT_SUPPORTED_MESSAGE = "taxCalculation.message.notSupported"; //$NON-NLS-1$

    public final String calculatorUrl(TransientModel declaration) {
        StringBuilder builder = new StringBuilder();
        builder.append(BASE_URL);

        String modelType = getModelType(declaration);
        // Example: type "capital" yields BASE_URL + "kapitalgesellschaften" + "?n=...&brp=...",
        // with one parameter per non-null field in enum order.
        if (CAPITAL_TYPE.equals(modelType)) {
            builder.append(CAPITAL_PATH);
            // Any constant of the enum gives the same query, because toQueryString walks
            // getAllFields() of the constant's enum.
            builder.append(buildFieldQuery(declaration, CapitalCompanyTaxField.NAME));
        } else if (ASSOCIATION_TYPE.equals(modelType)) {
            builder.append(ASSOCIATION_PATH);
            builder.append(buildFieldQuery(declaration, AssociationTaxField.NAME));
        } else {
            builder = null;
        }

        return builder != null ? builder.toString() : null;
    }

    public boolean isSupported(TransientModel declaration) {
        String modelType = getModelType(declaration);
        return CAPITAL_TYPE.equals(modelType) || ASSOCIATION_TYPE.equals(modelType);
    }

    /**
     * Returns null for supported types; a null type, such as after a read failure, falls through
     * to the generic not-supported key.
     */
    public String getUnsupportedMessage(TransientModel declaration) {
        if (!isSupported(declaration)) {
            String modelType = getModelType(declaration);

            if (CORPORATION_TYPE.equals(modelType)) {
                return NOT_YET_SUPPORTED_MESSAGE;
            } else
                return NOT_SUPPORTED_MESSAGE;
        } else {
            return null;
        }
    }

    private String getModelType(TransientModel declaration) {
        try {
            // A read failure is logged and yields null, which every caller treats as an
            // unsupported type.
            return (String) ((Attribute) declaration.getAttribute(declaration.find("X_ModelType", declaration.getRoot()))).getValue();
        } catch (EntityException e) {
            LogFactory.getDefaultLogger().error(Messages.format(this, new Object[] {
                    "TransientModel", declaration 
                }), e);
        }
        return null;
    }

    private String buildFieldQuery(TransientModel declaration, TaxField taxField) {
        return taxField.toQueryString(declaration);
    }
}
