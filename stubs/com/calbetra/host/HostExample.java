/*
 * Plays the host program that loads this module: creates a declaration through the host stand-in
 * and sets the module's classes going, as the host does, printing what each returned.
 * Arguments: output folder, legal entity identifier, access code, and optionally a drop box ticket
 * to list instead of opening a new one.
 */
package com.calbetra.host;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.dropbox.ws.client.Document;
import com.calbetra.fk.base.entity.DateType;
import com.calbetra.fk.base.entity.DecimalType;
import com.calbetra.fk.base.entity.StringType;
import com.calbetra.fk.impl.declaration.TaxDeclarationImpl;
import com.calbetra.lujp2021.efiling.AnnexList;
import com.calbetra.lujp2021.efiling.ByteContent;
import com.calbetra.lujp2021.efiling.Document2;
import com.calbetra.lujp2021.efiling.ErrorCodeException;
import com.calbetra.lujp2021.efiling.LegalEntitySubmitter;
import com.calbetra.lujp2021.efiling.ServiceResult;
import com.calbetra.lujp2021.efiling.ValueHolder;
import com.calbetra.lujp2021.efiling.dropbox.DropBoxClient;
import com.calbetra.lujp2021.pdf.DeclarationPdfExporter;
import com.calbetra.lujp2021.taxcalc.LegalPersonCalculator;
import com.calbetra.lujp2021.taxcalc.fields.CapitalCompanyTaxField;
import com.calbetra.lujp2021.taxcalc.fields.TaxField;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class HostExample {

    private static final int TAX_YEAR = 2021;

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: HostExample <output folder> <legal entity identifier> <access code> [ticket]");
            System.exit(2);
        }
        Path out = Files.createDirectories(Paths.get(args[0]));
        VersionDescriptor descriptor = new VersionDescriptor("lujp2021");

        TaxDeclarationImpl declaration = new TaxDeclarationImpl();
        for (TaxField field : CapitalCompanyTaxField.NAME.getAllFields()) {
            declaration.setAttribute(field.getFieldName(), new StringType(), null);
        }
        declaration.setAttribute("X_ModelType", new StringType(), "capital");
        declaration.setAttribute("tcName", new StringType(), "Muster-AG");
        declaration.setAttribute("tcMunicipality", new StringType(), "Luzern");
        declaration.setAttribute("tcBegin", new DateType(), new GregorianCalendar(TAX_YEAR, Calendar.JANUARY, 1));
        declaration.setAttribute("tcEnd", new DateType(), new GregorianCalendar(TAX_YEAR, Calendar.DECEMBER, 31));
        declaration.setAttribute("F0152_S701", new DecimalType(), new BigDecimal("125000.00"));
        declaration.setAttribute("F0153_S2001", new DecimalType(), new BigDecimal("800000.00"));

        System.out.println("Calculator link: " + new LegalPersonCalculator().calculatorUrl(declaration));

        DeclarationPdfExporter exporter = new DeclarationPdfExporter();
        Path efilingPdf = Files.write(out.resolve("declaration-efiling.pdf"), exporter.exportEfiling(declaration, TAX_YEAR));
        Path printPdf = Files.write(out.resolve("declaration-print.pdf"), exporter.exportPrint(declaration, TAX_YEAR));
        System.out.println("eFiling PDF: " + efilingPdf + " (" + Files.size(efilingPdf) + " bytes)");
        System.out.println("Print PDF: " + printPdf + " (" + Files.size(printPdf) + " bytes)");

        try {
            AnnexList annexes = new AnnexList(new Document2(printPdf.getFileName().toString(), Files.readAllBytes(printPdf), "application/pdf"));
            ServiceResult<ByteContent> receipt = new LegalEntitySubmitter(descriptor)
                    .submit(declaration, new ValueHolder<>(annexes), TAX_YEAR, args[1], args[2].toCharArray());
            Path receiptPdf = Files.write(out.resolve("receipt.pdf"), receipt.getValue().getContent());
            System.out.println("Submitted, receipt: " + receiptPdf + " (" + Files.size(receiptPdf) + " bytes)");
        } catch (ErrorCodeException e) {
            System.out.println("Submission refused: " + e.getErrorCode() + ": " + e.getMessage());
        }

        try {
            DropBoxClient dropBox = new DropBoxClient(descriptor);
            String ticket = args.length > 3 ? args[3] : dropBox.createTicket();
            System.out.println("Drop box ticket: " + ticket);
            for (Document document : dropBox.getDocuments(ticket)) {
                System.out.println("Document: " + document.getName() + " (" + document.getType() + ", " + document.getContent().length + " bytes)");
            }
        } catch (ErrorCodeException e) {
            System.out.println("Drop box refused: " + e.getErrorCode() + ": " + e.getMessage());
        }
    }
}
