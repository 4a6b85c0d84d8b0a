/*
 * Stand-in for the e-filing declaration web service: checks a legal entity's submission and answers
 * with a receipt PDF naming the entity, the tax year and each annex received.
 */
package com.calbetra.efiling.ws.stub;

import com.calbetra.efiling.ws.client.DeclarationService;
import com.calbetra.efiling.ws.client.DeclarationServiceException;
import com.calbetra.efiling.ws.client.DeclarationServiceFault;
import com.calbetra.efiling.ws.client.LEInvalidCredentialsException;
import com.calbetra.efiling.ws.client.LEInvalidTaxYearException;
import com.calbetra.efiling.ws.client.LEMaximumSubmissionCountException;
import com.calbetra.efiling.ws.client.LESubmissionAccessInfo;
import com.calbetra.efiling.ws.client.LESubmissionAnnexes;
import com.calbetra.efiling.ws.client.LegalEntityAnnex;
import com.calbetra.efiling.ws.client.LegalEntityReceipt;
import com.calbetra.efiling.ws.client.OnlineLegalEntitySubmission;
import com.calbetra.fk.forms.print.DeclarationRenderer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.jws.WebService;

@WebService(serviceName = "DeclarationService", portName = "DeclarationServicePort",
        targetNamespace = "http://www.information-factory.com/efiling/ws/declaration",
        endpointInterface = "com.calbetra.efiling.ws.client.DeclarationService",
        wsdlLocation = "wsdl/DeclarationService.wsdl")
public class DeclarationEndpoint implements DeclarationService {

    private static final byte[] PDF_SIGNATURE = "%PDF-".getBytes(StandardCharsets.US_ASCII);

    private final Map<String, String> accessCodes;
    private final int taxYear;
    private final int maxSubmissions;
    private final Map<String, Integer> submissionCounts = new HashMap<>();

    /**
     * @param accessCodes access code of each legal entity identifier
     * @param taxYear the only tax year accepted
     * @param maxSubmissions submissions accepted from one legal entity
     */
    public DeclarationEndpoint(Map<String, String> accessCodes, int taxYear, int maxSubmissions) {
        this.accessCodes = accessCodes;
        this.taxYear = taxYear;
        this.maxSubmissions = maxSubmissions;
    }

    @Override
    public synchronized LegalEntityReceipt submitLegalEntityDeclaration(OnlineLegalEntitySubmission submission,
            LESubmissionAnnexes annexes) throws DeclarationServiceException, LEInvalidCredentialsException,
            LEInvalidTaxYearException, LEMaximumSubmissionCountException {

        LESubmissionAccessInfo access = submission.getLegalEntitySubmissionAccessInfo();
        String entity = access.getLegalEntityIdentifier();
        if (access.getAccessCode() == null || !access.getAccessCode().equals(accessCodes.get(entity))) {
            throw new LEInvalidCredentialsException("Invalid credentials", fault("Unknown legal entity or wrong access code: " + entity));
        }
        if (access.getTaxYear() != taxYear) {
            throw new LEInvalidTaxYearException("Invalid tax year",
                    fault(String.format("Tax year %d is not accepted, only %d", access.getTaxYear(), taxYear)));
        }
        int count = submissionCounts.getOrDefault(entity, 0);
        if (count >= maxSubmissions) {
            throw new LEMaximumSubmissionCountException("Too many submissions",
                    fault(String.format("Legal entity %s has already submitted %d declarations", entity, count)));
        }
        try (GZIPInputStream xml = new GZIPInputStream(new ByteArrayInputStream(submission.getDeclarationXml()))) {
            xml.readAllBytes();
        } catch (IOException e) {
            throw new DeclarationServiceException("Invalid declaration", fault("The declaration XML is not gzip: " + e.getMessage()));
        }

        List<String> lines = new ArrayList<>();
        lines.add("Legal entity: " + entity);
        lines.add("Tax year: " + taxYear);
        lines.add(String.format("Submission %d of %d", count + 1, maxSubmissions));
        for (LegalEntityAnnex annex : (annexes == null ? new LESubmissionAnnexes() : annexes).getAnnexes()) {
            byte[] content = annex.getContent();
            if (!Arrays.equals(PDF_SIGNATURE, Arrays.copyOf(content, PDF_SIGNATURE.length))) {
                throw new DeclarationServiceException("Invalid annex", fault("Annex is not a PDF document: " + annex.getName()));
            }
            lines.add(String.format("Annex: %s (%s, %d bytes)", annex.getName(), annex.getType(), content.length));
        }

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try {
            DeclarationRenderer.writePdf("Receipt of the tax declaration", lines, pdf);
        } catch (IOException e) {
            throw new DeclarationServiceException("Receipt failed", fault("Failed to write the receipt: " + e.getMessage()));
        }
        submissionCounts.put(entity, count + 1);

        LegalEntityReceipt receipt = new LegalEntityReceipt();
        receipt.setReceiptPdf(pdf.toByteArray());
        return receipt;
    }

    private static DeclarationServiceFault fault(String message) {
        DeclarationServiceFault fault = new DeclarationServiceFault();
        fault.setMessage(message);
        return fault;
    }
}
