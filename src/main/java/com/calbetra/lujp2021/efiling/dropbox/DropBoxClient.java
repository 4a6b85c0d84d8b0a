/*
 * Talks to the drop box web service over HTTPS. The constructor checks that the configured
 * endpoint uses https, and each operation then builds a fresh service port with a
 * trust-store-based socket factory and that endpoint. createTicket asks the service for a ticket;
 * getDocuments pages through the ticket's catalog and downloads every listed document one by one.
 * Service faults become ErrorCodeException carrying the service's code, and other failures become
 * EfilingException. Settings come from the shared EfilingProperties instance, so a system property
 * overrides the file.
 */
package com.calbetra.lujp2021.efiling.dropbox;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.dropbox.ws.client.CatalogEntry;
import com.calbetra.dropbox.ws.client.CatalogPage;
import com.calbetra.dropbox.ws.client.CreateTicketRequest;
import com.calbetra.dropbox.ws.client.Document;
import com.calbetra.dropbox.ws.client.DropBox;
import com.calbetra.dropbox.ws.client.DropBoxService;
import com.calbetra.dropbox.ws.client.DropBoxServiceException;
import com.calbetra.dropbox.ws.client.DropBoxServiceFault;
import com.calbetra.dropbox.ws.client.GetCatalogRequest;
import com.calbetra.dropbox.ws.client.GetDocumentRequest;
import com.calbetra.logging.LogFactory;
import com.calbetra.lujp2021.efiling.EfilingException;
import com.calbetra.lujp2021.efiling.ErrorCodeException;
import com.calbetra.lujp2021.efiling.EfilingProperties;
import com.calbetra.lujp2021.efiling.LegalEntitySubmitter;
import com.calbetra.lujp2021.efiling.TrustStoreSocketFactory;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;

import org.apache.log4j.Logger;

/**
 * Communication with the drop box service is secured using transport-layer
 * security (TLS channel).
 */
public class DropBoxClient {

	private Logger log = LogFactory.getLogger("EFILING");

	/**
	 * Configuration name holding the endpoint address of the drop box web
	 * service.
	 */
	public static final String PROPERTY_DROPBOX_SERVICE_ENDPOINT_URL = "dropbox.ws.endpoint.url";

	public static final String WSDL_PATH = "/wsdl/DropBoxService.wsdl";

	private EfilingProperties config = null;

	/**
	 * Never null; checked in the constructor.
	 */
	private VersionDescriptor descriptor;

	/**
	 * Creates new drop box client.
	 *
	 * @param descriptor
	 *            Version descriptor
	 */
	public DropBoxClient(VersionDescriptor descriptor) {

		if (descriptor == null) {
			throw new IllegalArgumentException("No version descriptor specified");
		}

		this.descriptor = descriptor;
		// If another caller already loaded the settings, that earlier descriptor's configuration
		// is used.
		config = EfilingProperties.getInstance(getVersionDescriptor());

		String serviceUrl = config.getSetting(PROPERTY_DROPBOX_SERVICE_ENDPOINT_URL);

		log.debug(String.format("Checking if configured web service endpoint address is supported and secure: %s",
				serviceUrl));

		try {

			// A malformed endpoint setting fails here and is reported as an invalid address. Other
			// schemes such as http are rejected just after, so an instance only exists when the
			// endpoint is an https URL.
			URL parsedServiceUrl = new URL(serviceUrl);

			if (!"https".equalsIgnoreCase(parsedServiceUrl.getProtocol())) {
				throw new RuntimeException(String.format("Unsupported or non-secure endpoint address: %s", serviceUrl));
			}

		} catch (MalformedURLException e) {
			throw new RuntimeException(String.format("Invalid web service endpoint address for drop box: %s",
					serviceUrl), e);
		}

	}

	/**
	 * Returns service port allowing communication with drop box service.
	 *
	 * @return Service port
	 */
	public DropBox getDropBoxPort() throws FileNotFoundException, EfilingException {

		QName serviceName = new QName("http://www.information-factory.com/drop-box/soap", "DropBoxService");

		// Read on each call rather than stored, so the current setting, including any system
		// property override, is used.
		String serviceUrl = config.getSetting(PROPERTY_DROPBOX_SERVICE_ENDPOINT_URL);

		log.debug(String.format("Setting up web service client: Service=%s, Endpoint=%s", serviceName, serviceUrl));

		try {

			log.debug("Configuring transport layer security");

			SSLSocketFactory sslSocketFactory = null;

			try {
				// Socket factory built from the trust store settings in the shared configuration;
				// any failure here is wrapped and then reported as EfilingException by the outer
				// catch.
				sslSocketFactory = new TrustStoreSocketFactory(config).createSocketFactory();
			} catch (Exception e) {
				throw new RuntimeException("Failed to create secure socket factory", e);
			}

			log.debug(String.format("Loading web service definition from classpath: %s", WSDL_PATH));

			URL wsdlLocation = getClass().getResource(WSDL_PATH);

			if (wsdlLocation == null) {

				String errMsg = String.format("Web service definition not found on classpath: %s", WSDL_PATH);

				log.error(errMsg);

				// Caught by the outer catch below like any other failure, so callers receive it
				// wrapped in EfilingException.
				throw new FileNotFoundException("wsdlFileNotFound");
			}

			final DropBoxService dropBoxService = new DropBoxService(wsdlLocation, serviceName);
			final DropBox port = dropBoxService.getDropBoxServicePort();

			// Set the configured service URL explicitly, overriding the address
			// from the WSDL file
			Map requestContext = ((BindingProvider) port).getRequestContext();
			requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, serviceUrl);
			// The socket factory is set under both keys, one read by the JAX-WS runtime bundled in
			// the JDK and one by the standalone runtime, so it applies whichever is in use.
			requestContext.put("com.sun.xml.internal.ws.transport.https.client.SSLSocketFactory", sslSocketFactory);
			requestContext.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory", sslSocketFactory);

			return port;
		} catch (Exception e) {

			String errMsg = String.format("Failed to set up web service client: %s", serviceName);

			log.error(errMsg, e);

			throw new EfilingException(errMsg, e);
		}
	}

	/**
	 * Creates new ticket.
	 *
	 * @return Ticket
	 * @throws EfilingException
	 *             If fails to create a ticket
	 */
	public String createTicket() throws ErrorCodeException, FileNotFoundException, EfilingException {

		DropBox port = null;

		try {

			port = getDropBoxPort();

			// Holders receive the output values of the call; only the ticket is returned and the
			// catalog page is discarded.
			Holder<CatalogPage> catalogPage = new Holder<>();

			Holder<String> ticket = new Holder<>();

			port.createTicket(new CreateTicketRequest(), catalogPage, ticket);

			return ticket.value;
		} catch (DropBoxServiceException e) {

			// Service faults become an ErrorCodeException carrying the service's own code and
			// message, or OTHER and the fault's text when the service gives no details.
			DropBoxServiceFault fault = e.getFaultInfo();

			log.error(String.format("Failed to get ticket from drop box service client: %s",
					(fault == null ? "No error details provided by the service" : fault.getMessage())), e);

			throw new ErrorCodeException((fault == null ? LegalEntitySubmitter.SERVICE_ERROR_OTHER : fault.getCode()),
					(fault == null ? e.getMessage() : fault.getMessage()));

		} catch (FileNotFoundException e) {

			log.error("Failed to get ticket from drop box service client: ", e);

			// Rethrown as a new FileNotFoundException with the same message. The original stack
			// trace is logged above but not carried by the thrown exception.
			throw new FileNotFoundException(e.getMessage());
		} catch (Exception e) {

			log.error("Failed to get ticket from drop box service client: ", e);

			throw new EfilingException("Failed to get ticket from drop box service client: ", e);
		}
	}

	/**
	 * Gets the documents stored in the drop box for the given ticket.
	 *
	 * @param ticket
	 *            Drop box ticket
	 * @return Documents
	 * @throws EfilingException
	 *             If fails to get documents
	 */
	public List<Document> getDocuments(String ticket) throws FileNotFoundException, ErrorCodeException, EfilingException {

		List<Document> documents = new ArrayList<Document>();

		try {

			DropBox port = getDropBoxPort();

			GetCatalogRequest catalogRequest = new GetCatalogRequest();
			// Catalog pages are numbered from 1. The first response gives the current page number
			// and, through getCount, the last page to fetch.
			catalogRequest.setPage(1);

			CatalogPage catalogPage = port.getCatalog(catalogRequest, ticket).getPage();

			int firstPage = catalogPage.getNumber();
			int lastPage = catalogPage.getCount();

			// For example, if the first response has number 1 and count 3, page 1 is read from
			// that response and pages 2 and 3 are requested. A count below the number yields no
			// pages and an empty list.
			for (int currentPage = firstPage; currentPage <= lastPage; currentPage++) {

				if (currentPage > firstPage) {
					catalogRequest.setPage(currentPage);

					catalogPage = port.getCatalog(catalogRequest, ticket).getPage();
				}

				List<CatalogEntry> catalogEntries = catalogPage.getCatalogEntry();

				// Each entry costs a separate getDocument call, and documents are added in catalog
				// order across pages.
				if (catalogEntries.size() > 0) {
					for (CatalogEntry currentEntry : catalogEntries) {

						GetDocumentRequest documentRequest = new GetDocumentRequest();
						documentRequest.setDocumentID(currentEntry.getId());

						Document document = port.getDocument(documentRequest, ticket).getDocument();

						documents.add(document);
					}
				}
			}

		} catch (FileNotFoundException e) {

			log.error("Failed to get document from drop box service client: ", e);

			throw new FileNotFoundException(e.getMessage());

		} catch (DropBoxServiceException e) {

			// Same fault mapping as createTicket: the service's code and message, or OTHER and the
			// exception message when no fault details exist.
			DropBoxServiceFault fault = e.getFaultInfo();

			log.error(String.format("Failed to get document from drop box service client: %s",
					(fault == null ? "No error details provided by the service" : fault.getMessage())), e);

			throw new ErrorCodeException((fault == null ? LegalEntitySubmitter.SERVICE_ERROR_OTHER : fault.getCode()),
					(fault == null ? e.getMessage() : fault.getMessage()));
		} catch (Exception e) {

			log.error("Failed to get document from drop box service client: ", e);

			throw new EfilingException("Failed to get document from drop box service client: ", e);
		}

		// Any error part way through discards the documents gathered so far; the caller gets
		// either the full list or an exception.
		return documents;
	}

	public VersionDescriptor getVersionDescriptor() {
		return descriptor;
	}

}
