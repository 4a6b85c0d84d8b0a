package com.calbetra.lujp2021.efiling;

import com.calbetra.log.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Creates a secure socket factory which validates certificates against the
 * trust store bundled with the application, merged with the trusted certificate
 * authorities (CA) of the Java runtime environment.
 */
public class TrustStoreSocketFactory {

  private Logger logger = LogFactory.getLogger(TrustStoreSocketFactory.class.getName());

  private static final String TRUSTSTORE_RESOURCE = "efiling.truststore"; 
  /**
   * Must match the password the bundled store file was written with, or loading it fails.
   */
  private static final char[] TRUSTSTORE_PASSWORD = new char[] { 'c', 'h', 'a', 'n', 'g', 'e', 'i', 't' };

  private EfilingProperties settings = null;

  public TrustStoreSocketFactory(EfilingProperties settings) {
    this.settings = settings;
  }

  /**
   * Loads the trust store for validating certificates of trusted certificate authorities
   * and creates a secure socket factory for the transport layer security (TLS).
   * @return Authenticating and securing socket factory
   * @throws IOException if an I/O error occurs
   * @throws GeneralSecurityException if any security-related errors occur
   */
  public SSLSocketFactory createSocketFactory() throws IOException, GeneralSecurityException {

    // transport layer security
    SSLContext sslContext = SSLContext.getInstance("TLS"); //$NON-NLS-1$
    logger.debug(String.format("Using secure socket protocol: %s", sslContext.getProtocol())); //$NON-NLS-1$

    // resolve trust manager for validating certificates from trusted certificate authorities
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The trust manager sees only the merged key store. Without the merge in loadTrustStore, only
    // the bundled certificates would be accepted.
    tmf.init(loadTrustStore());

    // create socket factory
    sslContext.init(null, tmf.getTrustManagers(), null);
    return sslContext.getSocketFactory();
  }

  /**
   * Loads the trust store bundled with this application and merges it
   * with the default CA certificates from the Java runtime environment.
   * @return Trust store for authenticating certificates of trusted certificate authorities
   * @throws IOException if an I/O error occurs
   * @throws GeneralSecurityException if any security-related errors occur
   */
  private KeyStore loadTrustStore() throws IOException, GeneralSecurityException {

    // load trusted certificates from application configuration resource
    String trustStoreResource = String.format("%s/%s", settings.getConfigPath(), TRUSTSTORE_RESOURCE); //$NON-NLS-1$
    logger.debug(String.format("Loading trusted certificates: %s", trustStoreResource)); //$NON-NLS-1$
    // Class.getResourceAsStream resolves the name relative to this class's package unless the
    // config path starts with "/".
    try (InputStream trustStoreStream = getClass().getResourceAsStream(trustStoreResource)) {

      // read key store using the trust store password
      KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
      // If the resource is absent the stream is null, and KeyStore.load then creates an empty
      // store, leaving only the JRE certificates added below.
      keystore.load(trustStoreStream, TRUSTSTORE_PASSWORD);

      // merge with default CA certificates from the Java runtime environment
      logger.debug("Merging CA certificates from the Java runtime environment into the trust store"); //$NON-NLS-1$
      // Comes from a separate factory initialised with a null store, so it reflects the JRE
      // default or the javax.net.ssl.trustStore property.
      X509Certificate[] cas = getDefaultTrustManager().getAcceptedIssuers();
      for (int i = 0; i < cas.length; i++) {
        // Aliases are jre-000, jre-001, ... and are zero-padded so they sort in insertion order
        // when logged. setCertificateEntry replaces any existing entry with the same alias.
        keystore.setCertificateEntry(String.format("jre-%03d", i), cas[i]); //$NON-NLS-1$
      }

      // done loading certificates
      logCertificates(keystore);
      return keystore;
    }
  }

  /**
   * Fetches the X.509 certificate trust manager used by default.
   * @return Default X.509 trust manager
   * @throws KeyStoreException if the trust manager cannot be initialized
   */
  private X509TrustManager getDefaultTrustManager() throws KeyStoreException {

    // fetch default trust manager
    String algorithm = TrustManagerFactory.getDefaultAlgorithm();
    // NoSuchAlgorithmException becomes unchecked here; KeyStoreException from init still
    // propagates to the caller.
    try {

      // resolve default trust manager factory
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);

      // initialize trust manager factory using a null key store
      //  note: This will eventually revert to the trust store implied by the JRE,
      //         if not overridden by the "javax.net.ssl.trustStore" system property.
      tmf.init((KeyStore)null);

      // fetch default X.509 trust manager
      for (TrustManager trustManager : tmf.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          return (X509TrustManager)trustManager;
        }
      }
    }
    catch(NoSuchAlgorithmException exc) {
      throw new RuntimeException("Trust management algorithm not supported: " + algorithm); //$NON-NLS-1$
    }

    // Reached only when the factory offers no X.509 trust manager.
    throw new RuntimeException(X509TrustManager.class.getSimpleName() + " not found"); //$NON-NLS-1$
  }

  /**
   * Logs the X.509 certificates from the specified trust store.
   * @param trustStore Trust store holding the trusted certificates
   */
  private void logCertificates(KeyStore trustStore) {

    // Checked before the debug-level test, so a null store fails even when debug logging is off.
    if (trustStore == null)
      throw new IllegalArgumentException("Trust store not specified"); //$NON-NLS-1$

    // Enumerating and formatting every certificate is skipped unless the output would be logged.
    if (!logger.isDebugEnabled())
      return;

    try {

      // allocate string builder for efficient joining of the certificates
      StringBuilder content = new StringBuilder(1024);

      // enumerate certificates in trust store
      List<String> aliases = Collections.list(trustStore.aliases());
      // Sorting groups the bundled aliases together and lists the jre-NNN entries in numeric
      // order.
      Collections.sort(aliases);
      int trustedCertificateCount = 0;
      for (String alias : aliases) {
        // Only certificate entries are counted; key entries are skipped.
        if (trustStore.isCertificateEntry(alias)) {
          trustedCertificateCount++;

          // resolve trusted certificate
          Certificate cert = trustStore.getCertificate(alias);

          // log certificate
          content.append(System.getProperty("line.separator")).append("Certificate: "); //$NON-NLS-1$ //$NON-NLS-2$
          if (cert instanceof X509Certificate) {
            X509Certificate x509 = (X509Certificate)cert;
            content.append("[Alias: ").append(alias).append("]") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(", [Subject: ").append(x509.getSubjectX500Principal()).append("]") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(", [Issuer: ").append(x509.getIssuerX500Principal()).append("]") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(", [Validity: ").append(x509.getNotBefore()).append(" - ").append(x509.getNotAfter()).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
          }
          else {
            content.append(cert);
          }
        }
      }

      // emit certificate listing
      if (trustedCertificateCount == 0) {
        // Only reached with debug enabled, because of the early return above.
        logger.warn("No trusted certificate found in trust store"); //$NON-NLS-1$
      }
      else {
        // The header is prepended once the count is known.
        content.insert(0, String.format("Trusted certificates (%d item(s)) in trust store: ", trustedCertificateCount)); //$NON-NLS-1$
        logger.debug(content);
      }
    }
    catch(Exception exc) {
      // Errors are only logged, so listing certificates can never stop the socket factory from
      // being created.
      logger.error("Failed to log trusted certificates", exc); //$NON-NLS-1$
    }
  }

}
