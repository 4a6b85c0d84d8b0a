/*
 * Stand-in for the e-filing web services: publishes the declaration port and the drop box port over
 * HTTPS on localhost. Its certificate for localhost is made at each start with the JDK's keytool,
 * in <data folder>/localhost.p12; a client trusts it with javax.net.ssl.trustStore.
 */
package com.calbetra.efiling.ws.stub;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.ws.Endpoint;

public final class EfilingStubService {

    public static final String DECLARATION_PATH = "/efiling/declaration";
    public static final String DROPBOX_PATH = "/dropbox";
    public static final String KEYSTORE_FILE = "localhost.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";
    public static final int TAX_YEAR = 2021;

    private EfilingStubService() {
    }

    /**
     * Arguments: port, data folder, maximum number of submissions per legal entity, then
     * identifier=accessCode for each legal entity.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: EfilingStubService <port> <data folder> <max submissions> [identifier=accessCode ...]");
            System.exit(2);
        }
        Map<String, String> accessCodes = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] entity = args[i].split("=", 2);
            accessCodes.put(entity[0], entity[1]);
        }
        Path dataFolder = Paths.get(args[1]).toAbsolutePath();
        HttpsServer server = start(Integer.parseInt(args[0]), dataFolder, Integer.parseInt(args[2]), accessCodes);
        String address = "https://localhost:" + server.getAddress().getPort();
        System.out.println("Declaration service: " + address + DECLARATION_PATH);
        System.out.println("Drop box service:    " + address + DROPBOX_PATH + " (ticket folders in " + dataFolder + ")");
        System.out.println("Trust store:         " + dataFolder.resolve(KEYSTORE_FILE) + " (password " + KEYSTORE_PASSWORD + ")");
    }

    /** Starts the service; port 0 takes a free port. */
    public static HttpsServer start(int port, Path dataFolder, int maxSubmissions, Map<String, String> accessCodes)
            throws IOException, GeneralSecurityException, InterruptedException {
        Files.createDirectories(dataFolder);
        Path keyStoreFile = dataFolder.resolve(KEYSTORE_FILE);
        createCertificate(keyStoreFile);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStoreFile)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        Endpoint.create(new DeclarationEndpoint(accessCodes, TAX_YEAR, maxSubmissions)).publish(server.createContext(DECLARATION_PATH));
        Endpoint.create(new DropBoxEndpoint(dataFolder)).publish(server.createContext(DROPBOX_PATH));
        server.start();
        return server;
    }

    private static void createCertificate(Path keyStoreFile) throws IOException, InterruptedException {
        Files.deleteIfExists(keyStoreFile);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.toString(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed to make the certificate for localhost");
        }
    }
}
