package com.calbetra.lujp2021.pdf;

import com.calbetra.fk.forms.declaration.TaxDeclaration;
import com.calbetra.logging.Loggers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Bean for exporting a tax declaration into a 
 * single PDF file.
 *
 */
public final class DeclarationPdfExporter implements Serializable {

    private static final long serialVersionUID = -8077174313462830116L;

    private static final Logger logger = Loggers.getLogger("EFILING");

    /**
     * Swiss German locale used for rendering.
     */
    private static final Locale SWISS_LOCALE = new Locale("de", "CH");

    /**
     * Renders the declaration as eFiling PDF.
     * 
     * @param declaration the declaration to render
     * @param year the year passed to the renderer
     * @return the PDF content
     */
    @SuppressWarnings("deprecation")
    public final byte[] exportEfiling(TaxDeclaration declaration, int year) {

        logger.debug("Transforming the internal representation of tax declaration into eFiling PDF");
        return render(PrintMode.EFILING, declaration, year);
    }

    /**
     * Renders the declaration as official print PDF.
     * 
     * @param declaration the declaration to render
     * @param year the year passed to the renderer
     * @return the PDF content
     */
    @SuppressWarnings("deprecation")
    public final byte[] exportPrint(TaxDeclaration declaration, int year) {

        logger.debug("Transforming the internal representation of tax declaration into official print PDF");
        return render(PrintMode.MAIN, declaration, year);
    }

    @SuppressWarnings("deprecation")
    private final byte[] render(PrintMode mode, TaxDeclaration declaration, int year) {

        // The buffer starts at 100 KiB and grows as needed, so larger documents are still captured
        // whole.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(100 * 1024)) {
            // Rendering always uses the Swiss German locale, whatever the caller's locale. The
            // year and mode are passed through unchanged.
            declaration.getFormDefinition().getPdfRenderer(SWISS_LOCALE, year).render(declaration, baos, mode, true, false, new String[0]);
            return baos.toByteArray();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so neither export method
            // declares a checked exception.
            throw new RuntimeException("I/O error while transforming tax declaration into PDF", e);
        }
    }

}
