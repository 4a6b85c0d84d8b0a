/*
 * Stand-in for the host program that loads this module: the renderer. One object serves as the
 * declaration's exporter registry (profile scantax, which writes the values as XML), its printer
 * factory and printer, and its form definition and PDF renderer (a PDF listing the values under the
 * label of the print mode asked for).
 */
package com.calbetra.fk.forms.print;

import com.calbetra.fk.api.print.DocumentType;
import com.calbetra.fk.base.entity.Attribute;
import com.calbetra.fk.base.model.TransientModel;
import com.calbetra.fk.forms.declaration.TaxDeclaration;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class DeclarationRenderer {

    public static final String SCANTAX_PROFILE = "scantax";

    public DeclarationRenderer getExporter(String profile) {
        if (!SCANTAX_PROFILE.equals(profile)) {
            throw new IllegalArgumentException("No exporter registered for profile: " + profile);
        }
        return this;
    }

    public DeclarationRenderer createPrinter(Locale locale, int timeZoneOffset) {
        return this;
    }

    public DeclarationRenderer getPdfRenderer(Locale locale, int year) {
        return this;
    }

    public void exportData(TransientModel model, Collection<Attribute> values, OutputStream out) throws IOException {
        try {
            XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            xml.writeStartDocument("UTF-8", "1.0");
            xml.writeStartElement("declaration");
            for (Attribute attribute : values) {
                if (attribute.getValue() == null) {
                    continue;
                }
                xml.writeStartElement("value");
                xml.writeAttribute("name", attribute.getName());
                xml.writeCharacters(text(attribute.getValue()));
                xml.writeEndElement();
            }
            xml.writeEndElement();
            xml.writeEndDocument();
            xml.close();
        } catch (XMLStreamException e) {
            throw new IOException("Failed to export the declaration", e);
        }
    }

    public void print(TaxDeclaration declaration, OutputStream out, DocumentType type, boolean option1, boolean option2) throws IOException {
        List<String> lines = new ArrayList<>();
        for (Attribute attribute : declaration.getValues()) {
            if (attribute.getValue() == null) {
                continue;
            }
            lines.add(attribute.getName() + ": " + text(attribute.getValue()));
        }
        writePdf("Tax declaration (" + type.getLabel() + ")", lines, out);
    }

    public void render(TaxDeclaration declaration, OutputStream out, PrintFormat format, boolean option1, boolean option2, String[] options) throws IOException {
        print(declaration, out, format, option1, option2);
    }

    /** Writes a one-page PDF with the title and one line of text each. */
    public static void writePdf(String title, List<String> lines, OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                content.setLeading(15);
                content.newLineAtOffset(50, 740);
                content.showText(title);
                for (String line : lines) {
                    content.newLine();
                    content.showText(line);
                }
                content.endText();
            }
            document.save(out);
        }
    }

    private static String text(Object value) {
        if (value instanceof Calendar) {
            return new SimpleDateFormat("yyyy-MM-dd").format(((Calendar) value).getTime());
        }
        return value.toString();
    }
}
