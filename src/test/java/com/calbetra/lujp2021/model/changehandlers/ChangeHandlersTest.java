/*
 * Drives each change handler through ModelFixture.change and checks the values the handler writes
 * to other fields. change stores the new value, sets the handler's parameters and calls
 * onValueChanged. Each test builds its own fixture, so no form state passes from one test to
 * another. Parameter names such as referenceId, modelId and groupId are the ones the handler under
 * test reads.
 */
package com.calbetra.lujp2021.model.changehandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbetra.core.ClearableVersionDescriptor;
import com.calbetra.lujp2021.model.ModelFixture;
import com.calbetra.model.FieldNode;
import com.calbetra.model.TableNode;
import com.calbetra.model.clearconfig.jaxb.ClearConfig;
import com.calbetra.model.clearconfig.jaxb.ClearGroup;
import com.calbetra.model.constraints.EnumConstraints;
import com.calbetra.model.enumeration.EnumEntry;

import org.junit.Test;

public class ChangeHandlersTest {

    private static final String ORDINARY = "taxationOrdinary";
    private static final String IDEAL_PURPOSE = "taxationIdealPurpose";
    private static final String HIDDEN_RESERVES = "taxationUncoveringHiddenReserves";

    @Test
    public void copyValueToReference() {
        ModelFixture form = new ModelFixture("edv1000", "edv2000");
        // referenceId names the field that receives a copy of the changed value.
        form.change(new CopyValueToReference(), "edv1000", 1200L, "referenceId", "edv2000");
        assertEquals(1200L, form.get("edv2000"));
    }

    @Test
    public void copyInvertedValueToReference() {
        ModelFixture form = new ModelFixture("isMember", "isNotMember");
        form.change(new CopyInvertedValueToReference(), "isMember", Boolean.TRUE, "modelId", "isNotMember");
        assertEquals(Boolean.FALSE, form.get("isNotMember"));

        // A null value is copied as null, not inverted to true.
        form.change(new CopyInvertedValueToReference(), "isMember", null, "modelId", "isNotMember");
        assertNull(form.get("isNotMember"));
    }

    @Test
    public void deactivateModuleClearsFieldsAndTablesOfItsGroupOnly() throws Exception {
        // The group lists a field, a table and unknownNode. unknownNode has no node in the model
        // and must not stop the others from being cleared.
        ClearConfig config = new ClearConfig(new ClearGroup("participations", "unknownNode", "participationTotal", "participationTable"));
        ModelFixture form = new ModelFixture(new ClearableVersionDescriptor("lujp2021", config),
                "hasParticipations", "participationTotal", "otherValue");
        TableNode table = new TableNode(form.model, "participationTable");
        // One row, so clearing the table shows as a size of 0.
        table.insertRow(form.base, form.context, 0, form.ccs);
        form.set("participationTotal", 5000L);
        form.set("otherValue", 7L);

        // A groupId that names no group in the configuration clears nothing.
        form.change(new DeactivateModuleAction(), "hasParticipations", Boolean.FALSE, "groupId", "noSuchGroup");
        assertEquals(5000L, form.get("participationTotal"));
        assertEquals(1, table.size(form.base, form.context));

        // Clearing is limited to the group's members; otherValue is not one of them and keeps 7.
        form.change(new DeactivateModuleAction(), "hasParticipations", Boolean.FALSE, "groupId", "participations");
        assertNull(form.get("participationTotal"));
        assertEquals(0, table.size(form.base, form.context));
        assertEquals(7L, form.get("otherValue"));
    }

    @Test
    public void intercompanyReceivablesLowerButNeverRaiseEdv7060() {
        ModelFixture form = new ModelFixture("receivables", "edv7060");
        // Worked: edv7060 starts at 800, and receivables of 500 lower it to 500. Receivables of
        // 900 leave it at 500 because they can only lower it. Null receivables clear it.
        form.set("edv7060", 800L);
        form.change(new IntercompanyReceivablesChanged(), "receivables", 500L);
        assertEquals(500L, form.get("edv7060"));

        form.change(new IntercompanyReceivablesChanged(), "receivables", 900L);
        assertEquals(500L, form.get("edv7060"));

        form.change(new IntercompanyReceivablesChanged(), "receivables", null);
        assertNull(form.get("edv7060"));
    }

    @Test
    public void municipalitySetOnlyFromItsEnumerationTexts() {
        // The target field is given an enumeration whose entry texts are the only values the
        // handler writes.
        ModelFixture form = new ModelFixture("municipalityText", "tcMunicipality");
        ((FieldNode) form.model.getNode("tcMunicipality")).setConstraints(new EnumConstraints(new EnumEntry("Luzern"), new EnumEntry("Kriens")));

        form.change(new MunicipalityChanged(), "municipalityText", "Kriens");
        assertEquals("Kriens", form.get("tcMunicipality"));

        // The lowercase text still matches, and the stored value uses the entry's own spelling.
        form.change(new MunicipalityChanged(), "municipalityText", "kriens");
        assertEquals("Kriens", form.get("tcMunicipality"));
    }

    @Test
    public void resetParticipationValues() {
        ModelFixture form = new ModelFixture("participationKind", "participationValue");
        form.set("participationValue", 300L);
        // Changing the kind to B clears the field named by modelId.
        form.change(new ResetParticipationValuesChangehandler(), "participationKind", "B", "modelId", "participationValue");
        assertNull(form.get("participationValue"));
    }

    @Test
    public void taxationTypesStayConsistent() {
        ModelFixture form = new ModelFixture(ORDINARY, IDEAL_PURPOSE, HIDDEN_RESERVES);

        // Switching on hidden reserves also switches on ordinary taxation.
        form.change(new TaxationTypeChanged(), HIDDEN_RESERVES, Boolean.TRUE);
        assertEquals(Boolean.TRUE, form.get(ORDINARY));

        // Ideal purpose excludes both other types and clears them.
        form.change(new TaxationTypeChanged(), IDEAL_PURPOSE, Boolean.TRUE);
        assertNull(form.get(ORDINARY));
        assertNull(form.get(HIDDEN_RESERVES));

        // Hidden reserves are set directly, so here ordinary taxation switched on clears ideal
        // purpose but keeps hidden reserves.
        form.set(HIDDEN_RESERVES, Boolean.TRUE);
        form.change(new TaxationTypeChanged(), ORDINARY, Boolean.TRUE);
        assertNull(form.get(IDEAL_PURPOSE));
        assertEquals(Boolean.TRUE, form.get(HIDDEN_RESERVES));

        // Hidden reserves depend on ordinary taxation, so switching ordinary off clears them.
        form.change(new TaxationTypeChanged(), ORDINARY, Boolean.FALSE);
        assertNull(form.get(HIDDEN_RESERVES));
    }
}
