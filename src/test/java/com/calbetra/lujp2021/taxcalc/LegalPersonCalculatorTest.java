/*
 * Checks LegalPersonCalculator, which turns a declaration into a link to an online tax calculator
 * chosen by the declaration's model type, with one query parameter per filled calculator field.
 * Capital companies and associations are supported. Other model types give no link and a message
 * key saying they are not supported or not yet supported. The declaration helper creates every
 * field of the type empty, so only the values a test sets appear in the link.
 */
package com.calbetra.lujp2021.taxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbetra.fk.base.entity.BooleanType;
import com.calbetra.fk.base.entity.DateType;
import com.calbetra.fk.base.entity.DecimalType;
import com.calbetra.fk.base.entity.EntityType;
import com.calbetra.fk.base.entity.IntegerType;
import com.calbetra.fk.base.entity.StringType;
import com.calbetra.fk.impl.declaration.TaxDeclarationImpl;
import com.calbetra.lujp2021.taxcalc.fields.AssociationTaxField;
import com.calbetra.lujp2021.taxcalc.fields.CapitalCompanyTaxField;
import com.calbetra.lujp2021.taxcalc.fields.TaxField;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class LegalPersonCalculatorTest {

    /**
     * Every link starts with this prefix, followed by the type's calculator page and the query.
     */
    private static final String BASE_URL = "https://steuern.lu.ch/steuererklaerung/kalkulatoren/kalkulatoren_juristische_personen/";

    private final LegalPersonCalculator calculator = new LegalPersonCalculator();

    /** A declaration of the model type with every calculator field of the type present but empty. */
    private static TaxDeclarationImpl declaration(String modelType, TaxField fields) {
        TaxDeclarationImpl declaration = new TaxDeclarationImpl();
        for (TaxField field : fields.getAllFields()) {
            // Every calculator field exists with a null value; the expected links show that such
            // fields add no query parameter.
            declaration.setAttribute(field.getFieldName(), new StringType(), null);
        }
        // X_ModelType chooses the calculator and decides whether the declaration is supported.
        declaration.setAttribute("X_ModelType", new StringType(), modelType);
        declaration.setAttribute("tcName", new StringType(), "Muster-AG");
        declaration.setAttribute("tcBegin", new DateType(), new GregorianCalendar(2021, Calendar.JANUARY, 1));
        return declaration;
    }

    @Test
    public void capitalCompanyLink() {
        TaxDeclarationImpl declaration = declaration("capital", CapitalCompanyTaxField.NAME);
        declaration.setAttribute("F0152_S701", new DecimalType(), new BigDecimal("125000.50"));

        assertTrue(calculator.isSupported(declaration));
        assertNull(calculator.getUnsupportedMessage(declaration));
        // Trace: n is the name and brp is the begin date as 01.01.2021. The decimal 125000.50
        // appears as both gf and aLu, keeping its two decimals.
        assertEquals(BASE_URL + "kapitalgesellschaften?n=Muster-AG&brp=01.01.2021&gf=125000.50&aLu=125000.50",
                calculator.calculatorUrl(declaration));
    }

    @Test
    public void associationLink() {
        TaxDeclarationImpl declaration = declaration("association", AssociationTaxField.NAME);
        declaration.setAttribute("edv4901", new IntegerType(), 20000L);
        declaration.setAttribute("tcTaxationAsIdealPurpose", new BooleanType(), Boolean.TRUE);

        // k is the integer 20000, and iz=1 carries the true ideal-purpose flag.
        assertEquals(BASE_URL + "vereine_stiftungen_uebrige?n=Muster-AG&brp=01.01.2021&k=20000&iz=1",
                calculator.calculatorUrl(declaration));
    }

    @Test
    public void unsupportedTypesGiveNoLinkAndTheirMessageKey() {
        // corporation is a known model type that is not yet supported. taxexempt, and a
        // declaration with no model type at all, give the plain not-supported key.
        TaxDeclarationImpl corporation = declaration("corporation", CapitalCompanyTaxField.NAME);
        assertFalse(calculator.isSupported(corporation));
        assertNull(calculator.calculatorUrl(corporation));
        assertEquals("taxCalculation.message.notYetSupported", calculator.getUnsupportedMessage(corporation));

        assertEquals("taxCalculation.message.notSupported", calculator.getUnsupportedMessage(declaration("taxexempt", CapitalCompanyTaxField.NAME)));
        assertEquals("taxCalculation.message.notSupported", calculator.getUnsupportedMessage(new TaxDeclarationImpl()));
    }

    @Test
    public void fieldFormats() {
        TaxField idealPurpose = AssociationTaxField.IDEAL_PURPOSE;
        assertEquals("iz=0", idealPurpose.formatParam(new BooleanType(), Boolean.FALSE));
        assertEquals("brp=31.12.2021", CapitalCompanyTaxField.ACCOUNTING_PERIOD_BEGINN.formatParam(new DateType(),
                new GregorianCalendar(2021, Calendar.DECEMBER, 31)));
        // Strings are form-encoded in UTF-8: ü becomes %C3%BC, ö becomes %C3%B6, a space becomes
        // +, & becomes %26 and # becomes %23.
        assertEquals("n=M%C3%BCller+%26+S%C3%B6hne+%231", CapitalCompanyTaxField.NAME.formatParam(new StringType(), "Müller & Söhne #1"));
        // An entity type the field cannot format gives null instead of a parameter.
        assertNull(idealPurpose.formatParam(new EntityType() { }, "x"));
    }
}
