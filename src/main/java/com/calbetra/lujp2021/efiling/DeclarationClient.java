/*
 * Base for web service clients that submit tax declarations. The constructor loads the settings
 * for the given version descriptor and rejects any endpoint address that is not a parseable https
 * URL, so a misconfigured client fails at creation rather than at first call. Subclasses implement
 * submit and get a JAX-WS port from createServicePort. That method builds the service from the
 * WSDL bundled on the classpath, points it at the configured endpoint and installs a TLS socket
 * factory that TrustStoreSocketFactory builds from the same settings.
 */
package com.calbetra.lujp2021.efiling;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.efiling.ws.client.DeclarationService;
import com.calbetra.fk.api.declaration.TaxDeclaration;
import com.calbetra.log.LogFactory;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import org.apache.log4j.Logger;

public abstract class DeclarationClient<Request, T> {

  public static final String CONFIGURATION_FILE = "efiling.properties"; //$NON-NLS-1$
  public static final String PROPERTY_WEB_SERVICE_ENDPOINT_URL = "efiling.ws.endpoint.url"; //$NON-NLS-1$

  public static final String WSDL_PATH = "/wsdl/DeclarationService.wsdl"; //$NON-NLS-1$

  private EfilingProperties settings = null;

  private Logger logger = LogFactory.getLogger("EFILING"); //$NON-NLS-1$

  private VersionDescriptor versionDescriptor;

  protected DeclarationClient(VersionDescriptor versionDescriptor) {

    if (versionDescriptor == null)
      throw new IllegalArgumentException("No version descriptor specified"); //$NON-NLS-1$

    this.versionDescriptor = versionDescriptor;

    // Runs after the assignment above because getVersionDescriptor reads that field; settings must
    // be set before the endpoint is read below.
    this.settings = EfilingProperties.getInstance(getVersionDescriptor());

    final String endpointAddress = this.settings.getSetting(PROPERTY_WEB_SERVICE_ENDPOINT_URL);
    logger.debug(String.format("Checking if configured web service endpoint address is supported and secure: %s", endpointAddress)); //$NON-NLS-1$

    try {

      URL endpointUrl = new URL(endpointAddress);
      // The scheme comparison ignores case, so "HTTPS" passes while "http" or "ftp" throw; a parse
      // failure is rethrown below as RuntimeException with the address in the message.
      if (!"https".equalsIgnoreCase(endpointUrl.getProtocol())) //$NON-NLS-1$
        throw new RuntimeException(String.format("Unsupported or non-secure endpoint address: %s", endpointAddress)); //$NON-NLS-1$
    }
    catch(MalformedURLException ex) {
      throw new RuntimeException(String.format("Invalid web service endpoint address: %s", endpointAddress), ex); //$NON-NLS-1$
    }
  }

  /**
   * A null setting counts as missing and yields defaultValue; an empty string is returned as it
   * is.
   */
  protected String getSettingOrDefault(String name, String defaultValue) {
    String value = settings.getSetting(name);
    return (value == null) ? defaultValue : value;
  }

  public final VersionDescriptor getVersionDescriptor() {
    return versionDescriptor;
  }

  public abstract ServiceResult<T> submit(TaxDeclaration declaration, ValueHolder<Request> remoteDeclaration,
      int taxYear, String recipient, char[] encryptPassword) throws ErrorCodeException, EfilingException;

  protected DeclarationService createServicePort(int authenticationCookie, String userId, char[] password) throws EfilingException {

    // The service and port names must match those declared in the WSDL, or Service.create or
    // getPort fails and the failure surfaces as EfilingException.
    QName serviceName = new QName("http://www.information-factory.com/efiling/ws/declaration", "DeclarationService"); //$NON-NLS-1$ //$NON-NLS-2$
    QName portName = new QName("http://www.information-factory.com/efiling/ws/declaration", "DeclarationServicePort"); //$NON-NLS-1$ //$NON-NLS-2$

    final String endpointAddress = this.settings.getSetting(PROPERTY_WEB_SERVICE_ENDPOINT_URL);
    logger.debug(String.format("Setting up web service client: Service=%s, Port=%s, Endpoint=%s", //$NON-NLS-1$
        serviceName, portName, endpointAddress));

    try {

      // create a socket factory for the transport layer security
      logger.debug("Configuring transport layer security"); //$NON-NLS-1$
      SSLSocketFactory socketFactory = null;
      try {
        socketFactory = new TrustStoreSocketFactory(this.settings).createSocketFactory();
      }
      catch(Exception exc) {
        throw new RuntimeException("Failed to create secure socket factory", exc); //$NON-NLS-1$
      }

      // load web-service definition from application resources
      logger.debug(String.format("Loading web service definition from classpath: %s", WSDL_PATH)); //$NON-NLS-1$
      // The leading slash starts the lookup at the classpath root, so the package of the runtime
      // subclass does not matter.
      URL wsdlUrl = getClass().getResource(WSDL_PATH);
      if (wsdlUrl == null)
        throw new FileNotFoundException(String.format("Web service definition not found on classpath: %s", WSDL_PATH)); //$NON-NLS-1$

      Service service = Service.create(wsdlUrl, serviceName);

      // create port for the declaration service
      DeclarationService port = service.getPort(portName, DeclarationService.class);
      BindingProvider bindingProvider = (BindingProvider)port;
      Map<String, Object> requestContext = bindingProvider.getRequestContext();
      // Overrides the address declared in the WSDL, which here only supplies the service
      // definition.
      requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
      // Both the JDK-internal and the standalone JAX-WS property names are set, so whichever
      // runtime handles the call uses this socket factory.
      requestContext.put("com.sun.xml.internal.ws.transport.https.client.SSLSocketFactory", socketFactory); //$NON-NLS-1$
      requestContext.put("com.sun.xml.ws.transport.https.client.SSLSocketFactory", socketFactory); //$NON-NLS-1$

      return port;
    }
    catch(Exception exc) {
      throw new EfilingException(String.format("Failed to set up web service client: %s", serviceName), exc); //$NON-NLS-1$
    }

  }

  protected Logger getLogger() {
    return logger;
  }

}
