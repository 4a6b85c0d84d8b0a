/*
 * Tests the e-filing declaration client and the drop box client end to end over HTTPS against
 * EfilingStubService, which is started once for the whole class on a free port. startService
 * points both clients at the service through system properties and makes the JVM trust the
 * keystore file in the data folder. stopService stops the server and clears the endpoint
 * properties. All tests share the one server, so service state lasts from one test method to the
 * next: submission counts per legal entity and ticket folders. Refusals are compared by the error
 * code of the ErrorCodeException the clients throw.
 */
package com.calbetra.lujp2021.efiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.dropbox.ws.client.Document;
import com.calbetra.dropbox.ws.client.DropBox;
import com.calbetra.dropbox.ws.client.DropBoxServiceException;
import com.calbetra.efiling.ws.stub.DropBoxEndpoint;
import com.calbetra.efiling.ws.stub.EfilingStubService;
import com.calbetra.fk.base.entity.StringType;
import com.calbetra.fk.impl.declaration.TaxDeclarationImpl;
import com.calbetra.lujp2021.efiling.dropbox.DropBoxClient;
import com.calbetra.lujp2021.pdf.DeclarationPdfExporter;
import com.calbetra.lujp2021.pdf.DeclarationPdfExporterTest;
import com.sun.net.httpserver.HttpsServer;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Submission and drop box against the stand-in service, started on a free port and trusted through javax.net.ssl.trustStore. */
public class EfilingServiceTest {

    private static final VersionDescriptor DESCRIPTOR = new VersionDescriptor("lujp2021");

    /**
     * As a class rule, the folder is created before startService and deleted after stopService, so
     * the data folder outlives every test and the server that uses it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static HttpsServer server;
    private static Path dataFolder;

    @BeforeClass
    public static void startService() throws Exception {
        dataFolder = folder.getRoot().toPath();
        // Port 0 lets the system pick a free port, which the next line reads back. The map gives
        // each legal entity identifier its access code, which is why CHE-100 with code-200 is
        // refused below.
        server = EfilingStubService.start(0, dataFolder, 1, Map.of("CHE-100", "code-100", "CHE-200", "code-200"));
        String address = "https://localhost:" + server.getAddress().getPort();
        // The endpoints are set before any client is built; nonHttpsEndpointIsRefused shows that
        // the submitter checks the declaration endpoint when it is constructed.
        System.setProperty(DeclarationClient.PROPERTY_WEB_SERVICE_ENDPOINT_URL, address + EfilingStubService.DECLARATION_PATH);
        System.setProperty(DropBoxClient.PROPERTY_DROPBOX_SERVICE_ENDPOINT_URL, address + EfilingStubService.DROPBOX_PATH);
        // The JVM reads the trust store when its default SSL context is first set up, so these
        // properties must be in place before the first HTTPS call. They let the handshake with the
        // server's certificate succeed.
        System.setProperty("javax.net.ssl.trustStore", dataFolder.resolve(EfilingStubService.KEYSTORE_FILE).toString());
        System.setProperty("javax.net.ssl.trustStorePassword", EfilingStubService.KEYSTORE_PASSWORD);
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
        System.clearProperty(DeclarationClient.PROPERTY_WEB_SERVICE_ENDPOINT_URL);
        System.clearProperty(DropBoxClient.PROPERTY_DROPBOX_SERVICE_ENDPOINT_URL);
    }

    /**
     * One declaration holding only a name, reused for every submission and for the content of the
     * PDF annexes.
     */
    private static final TaxDeclarationImpl DECLARATION = new TaxDeclarationImpl();
    static {
        DECLARATION.setAttribute("tcName", new StringType(), "Muster-AG");
    }

    /**
     * Wraps the annexes in an AnnexList inside a ValueHolder and passes the access code as a char
     * array; the value of the result holds the receipt PDF.
     */
    private static ServiceResult<ByteContent> submit(int taxYear, String entity, String accessCode, Document2... annexes) throws Exception {
        return new LegalEntitySubmitter(DESCRIPTOR).submit(DECLARATION, new ValueHolder<>(new AnnexList(annexes)), taxYear, entity, accessCode.toCharArray());
    }

    /**
     * Fails the test unless the submission throws ErrorCodeException, and returns that exception's
     * code.
     */
    private static String refusal(int taxYear, String entity, String accessCode, Document2... annexes) {
        return assertThrows(ErrorCodeException.class, () -> submit(taxYear, entity, accessCode, annexes)).getErrorCode();
    }

    @Test
    public void submissionWithAnnexesGetsReceiptAndFaultsKeepTheirCodes() throws Exception {
        // A real exported PDF, so both PDF annexes begin with the signature the service checks
        // for.
        byte[] pdf = new DeclarationPdfExporter().exportPrint(DECLARATION, 2021);
        Document2 balanceSheet = new Document2("balance-sheet.pdf", pdf, "application/pdf");
        Document2 notes = new Document2("notes.pdf", pdf, "application/pdf");
        Document2 text = new Document2("notes.txt", "no pdf".getBytes(StandardCharsets.UTF_8), "text/plain");

        // Order matters here. The service checks credentials, tax year and submission count before
        // it checks the annexes, and it counts only accepted submissions. The text annex must
        // therefore be refused before the one accepted submission; after it, the count limit would
        // be hit first. code-200 is the access code of CHE-200.
        assertEquals(LegalEntitySubmitter.SERVICE_ERROR_CREDENTIALS, refusal(2021, "CHE-100", "code-200"));
        // 2020 is not the accepted tax year, so this request fails before the count check is
        // reached.
        assertEquals(LegalEntitySubmitter.SERVICE_ERROR_TAX_YEAR, refusal(2020, "CHE-100", "code-100"));
        // The text annex lacks the PDF signature, and the service's general fault becomes
        // SERVICE_ERROR_OTHER.
        assertEquals(LegalEntitySubmitter.SERVICE_ERROR_OTHER, refusal(2021, "CHE-100", "code-100", text));

        // The receipt PDF is read back as text with the helper in DeclarationPdfExporterTest.
        String receipt = DeclarationPdfExporterTest.text(submit(2021, "CHE-100", "code-100", balanceSheet, notes).getValue().getContent());
        // The text stripper separates PDF lines with a newline, so the entity line and the year
        // line must be consecutive lines of the receipt.
        assertTrue(receipt, receipt.contains("Legal entity: CHE-100\nTax year: 2021"));
        // Each annex line goes on with a byte count, so only the part up to the type is matched.
        assertTrue(receipt, receipt.contains("Annex: balance-sheet.pdf (application/pdf") && receipt.contains("Annex: notes.pdf (application/pdf"));

        // After its one accepted submission, CHE-100 is at the service's limit, so a further
        // submission is refused for the count.
        assertEquals(LegalEntitySubmitter.SERVICE_ERROR_MAX_SUBMISSION_COUNT, refusal(2021, "CHE-100", "code-100"));
    }

    @Test
    public void nonHttpsEndpointIsRefused() {
        // The property is restored in finally because the server and the properties are shared,
        // and the other tests need the https endpoint in whatever order JUnit runs them.
        String endpoint = System.getProperty(DeclarationClient.PROPERTY_WEB_SERVICE_ENDPOINT_URL);
        try {
            System.setProperty(DeclarationClient.PROPERTY_WEB_SERVICE_ENDPOINT_URL, endpoint.replace("https:", "http:"));
            // The refusal comes from construction alone, before any submission is made.
            assertThrows(RuntimeException.class, () -> new LegalEntitySubmitter(DESCRIPTOR));
        } finally {
            System.setProperty(DeclarationClient.PROPERTY_WEB_SERVICE_ENDPOINT_URL, endpoint);
        }
    }

    @Test
    public void dropBoxTicketDocumentsOverSeveralPages() throws Exception {
        DropBoxClient client = new DropBoxClient(DESCRIPTOR);
        // Creating a ticket makes a folder named after the ticket in the data folder. The files
        // written into that folder below become the ticket's documents without going through the
        // service.
        String ticket = client.createTicket();
        // PAGE_SIZE + 1 documents (3 with a page size of 2) span two catalog pages, so
        // getDocuments must fetch beyond the first page.
        int count = DropBoxEndpoint.PAGE_SIZE + 1;
        for (int i = 1; i <= count; i++) {
            Files.write(dataFolder.resolve(ticket).resolve("letter-" + i + ".txt"), ("letter " + i).getBytes(StandardCharsets.UTF_8));
        }

        List<Document> documents = client.getDocuments(ticket);

        assertEquals(count, documents.size());
        // The service lists a ticket's files sorted by name. For letter-1 to letter-3 that order
        // matches the numbering, which holds only while count stays below 10.
        assertEquals("letter-" + count + ".txt", documents.get(count - 1).getName());
        assertEquals("letter " + count, new String(documents.get(count - 1).getContent(), StandardCharsets.UTF_8));
        // The type comes from the platform's content type probe for a .txt file; the service falls
        // back to application/octet-stream when the probe finds nothing.
        assertEquals("text/plain", documents.get(0).getType());
    }

    @Test
    public void unknownTicketIsRefusedWithItsCode() {
        // A ticket that has no folder is refused by the service with UNKNOWN_TICKET, and the
        // client keeps that fault code as its error code.
        ErrorCodeException refused = assertThrows(ErrorCodeException.class, () -> new DropBoxClient(DESCRIPTOR).getDocuments("no-such-ticket"));
        assertEquals("UNKNOWN_TICKET", refused.getErrorCode());
    }

    @Test
    public void dropBoxFaultsWithoutDetailsAreRefusedAsOther() {
        // Every call on the port goes to a dynamic proxy that throws a DropBoxServiceException
        // with a null fault, as a service answer without details would.
        DropBoxClient client = new DropBoxClient(DESCRIPTOR) {
            @Override
            public DropBox getDropBoxPort() {
                return (DropBox) Proxy.newProxyInstance(DropBox.class.getClassLoader(), new Class<?>[] { DropBox.class },
                        (proxy, method, args) -> { throw new DropBoxServiceException("service unavailable", null); });
            }
        };
        // With no fault to read a code from, the client falls back to SERVICE_ERROR_OTHER but
        // keeps the exception's message.
        assertEquals(LegalEntitySubmitter.SERVICE_ERROR_OTHER, assertThrows(ErrorCodeException.class, client::createTicket).getErrorCode());
        assertEquals("service unavailable", assertThrows(ErrorCodeException.class, () -> client.getDocuments("ticket")).getMessage());
    }
}
