/*
 * Stand-in for the drop box web service: a ticket is a folder under the data folder, and the
 * documents of a ticket are the files placed in its folder, listed a few to a catalog page.
 */
package com.calbetra.efiling.ws.stub;

import com.calbetra.dropbox.ws.client.CatalogEntry;
import com.calbetra.dropbox.ws.client.CatalogPage;
import com.calbetra.dropbox.ws.client.CreateTicketRequest;
import com.calbetra.dropbox.ws.client.Document;
import com.calbetra.dropbox.ws.client.DropBox;
import com.calbetra.dropbox.ws.client.DropBoxServiceException;
import com.calbetra.dropbox.ws.client.DropBoxServiceFault;
import com.calbetra.dropbox.ws.client.GetCatalogRequest;
import com.calbetra.dropbox.ws.client.GetCatalogResponse;
import com.calbetra.dropbox.ws.client.GetDocumentRequest;
import com.calbetra.dropbox.ws.client.GetDocumentResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.jws.WebService;
import javax.xml.ws.Holder;

@WebService(serviceName = "DropBoxService", portName = "DropBoxServicePort",
        targetNamespace = "http://www.information-factory.com/drop-box/soap",
        endpointInterface = "com.calbetra.dropbox.ws.client.DropBox",
        wsdlLocation = "wsdl/DropBoxService.wsdl")
public class DropBoxEndpoint implements DropBox {

    public static final int PAGE_SIZE = 2;

    private final Path dataFolder;

    public DropBoxEndpoint(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @Override
    public void createTicket(CreateTicketRequest request, Holder<CatalogPage> page, Holder<String> ticket)
            throws DropBoxServiceException {
        String id = UUID.randomUUID().toString();
        try {
            Files.createDirectories(dataFolder.resolve(id));
        } catch (IOException e) {
            throw fault("TICKET_NOT_CREATED", "Failed to open a ticket: " + e.getMessage());
        }
        ticket.value = id;
        page.value = catalogPage(id, 1);
    }

    @Override
    public GetCatalogResponse getCatalog(GetCatalogRequest request, String ticket) throws DropBoxServiceException {
        GetCatalogResponse response = new GetCatalogResponse();
        response.setPage(catalogPage(ticket, request.getPage()));
        return response;
    }

    @Override
    public GetDocumentResponse getDocument(GetDocumentRequest request, String ticket) throws DropBoxServiceException {
        for (Path file : documents(ticket)) {
            if (file.getFileName().toString().equals(request.getDocumentID())) {
                Document document = new Document();
                document.setName(request.getDocumentID());
                try {
                    String type = Files.probeContentType(file);
                    document.setType(type == null ? "application/octet-stream" : type);
                    document.setContent(Files.readAllBytes(file));
                } catch (IOException e) {
                    throw fault("DOCUMENT_UNREADABLE", "Failed to read document: " + e.getMessage());
                }
                GetDocumentResponse response = new GetDocumentResponse();
                response.setDocument(document);
                return response;
            }
        }
        throw fault("UNKNOWN_DOCUMENT", "No document " + request.getDocumentID() + " for ticket " + ticket);
    }

    /** Page numbers start at 1; the count is the number of the last page. */
    private CatalogPage catalogPage(String ticket, int number) throws DropBoxServiceException {
        List<Path> documents = documents(ticket);
        int count = Math.max(1, (documents.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        if (number < 1 || number > count) {
            throw fault("INVALID_PAGE", String.format("No catalog page %d, the last is %d", number, count));
        }
        CatalogPage page = new CatalogPage();
        page.setNumber(number);
        page.setCount(count);
        for (Path document : documents.subList((number - 1) * PAGE_SIZE, Math.min(documents.size(), number * PAGE_SIZE))) {
            CatalogEntry entry = new CatalogEntry();
            entry.setId(document.getFileName().toString());
            page.getCatalogEntry().add(entry);
        }
        return page;
    }

    private List<Path> documents(String ticket) throws DropBoxServiceException {
        if (ticket == null || !ticket.matches("[\\w-]+") || !Files.isDirectory(dataFolder.resolve(ticket))) {
            throw fault("UNKNOWN_TICKET", "Unknown ticket: " + ticket);
        }
        try (Stream<Path> files = Files.list(dataFolder.resolve(ticket))) {
            return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw fault("CATALOG_UNREADABLE", "Failed to list the documents: " + e.getMessage());
        }
    }

    private static DropBoxServiceException fault(String code, String message) {
        DropBoxServiceFault fault = new DropBoxServiceFault();
        fault.setCode(code);
        fault.setMessage(message);
        return new DropBoxServiceException(message, fault);
    }
}
