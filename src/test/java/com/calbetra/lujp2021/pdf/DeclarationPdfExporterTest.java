/*
 * Exports one declaration as the e-filing PDF and as the print PDF and compares the extracted
 * text. Each PDF has a title line naming its variant, followed by one line per attribute with its
 * name and value. The text helper is also used elsewhere to read receipt PDFs.
 */
package com.calbetra.lujp2021.pdf;

import static org.junit.Assert.assertEquals;

import com.calbetra.fk.base.entity.StringType;
import com.calbetra.fk.impl.declaration.TaxDeclarationImpl;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

public class DeclarationPdfExporterTest {

    public static String text(byte[] pdf) throws Exception {
        // The document is closed by try-with-resources. trim drops the line break the stripper
        // adds after the last line, so callers can compare exact text.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document).trim();
        }
    }

    @Test
    public void exportsEfilingAndPrintPdf() throws Exception {
        TaxDeclarationImpl declaration = new TaxDeclarationImpl();
        declaration.setAttribute("tcName", new StringType(), "Muster-AG");
        DeclarationPdfExporter exporter = new DeclarationPdfExporter();

        assertEquals("Tax declaration (eFiling)\ntcName: Muster-AG", text(exporter.exportEfiling(declaration, 2021)));
        assertEquals("Tax declaration (main)\ntcName: Muster-AG", text(exporter.exportPrint(declaration, 2021)));
    }
}
