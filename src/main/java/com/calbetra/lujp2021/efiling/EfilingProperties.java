/*
 * Loads a single shared set of eFiling settings from a classpath properties file under the
 * version's resource root. The set is created once through getInstance and then reused. Lookups
 * prefer a JVM system property of the same name over the file's value, so a -D argument overrides
 * a setting without touching the file.
 */
package com.calbetra.lujp2021.efiling;

import com.calbetra.core.VersionDescriptor;
import com.calbetra.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Configuration settings are stored in a file called "efiling.properties".
 * Those settings may be overridden by setting system properties (i.e. using a
 * command-line argument in the form of -Dxyz=abc).
 */
public class EfilingProperties extends Properties {

	private static final long serialVersionUID = 154654654653L;

	private static final String PROPERTIES_FILE = "efiling.properties";

	private static Logger log = LogFactory.getLogger("EFILING");
	private static EfilingProperties INSTANCE = null;

	private String configPath = null;

	private EfilingProperties(VersionDescriptor descriptor) {

		super();

		if (descriptor == null) {
			throw new IllegalArgumentException("No version descriptor specified");
		}

		// Repeated slashes collapse to one, so a resource root of "app/" gives "/app/efiling"
		// rather than "/app//efiling". The leading slash makes the later resource lookup start
		// from the classpath root.
		configPath = String.format("/%s/%s", descriptor.getResourceRoot(), "efiling").replaceAll("/+",
				"/");

		String settingsFile = String.format("%s/%s", getConfigPath(), PROPERTIES_FILE);

		log.debug(String.format("Loading eFiling configuration: %s", settingsFile));

		InputStream istream = getClass().getResourceAsStream(settingsFile);

		if (istream == null) {
			throw new RuntimeException(String.format("eFiling configuration not found: %s", settingsFile));
		}

		try {
			load(istream);
		} catch (IOException e) {
			throw new RuntimeException(String.format("Failed to load eFiling configuration: %s", settingsFile), e);
		} finally {
			try {
				istream.close();
			} catch (Exception e) {
				log.error("Error while closing stream", e);
			}
		}
	}

	public static EfilingProperties getInstance(VersionDescriptor descriptor) {

		// Only the first call's descriptor is used; later calls return the existing instance
		// whatever descriptor they pass.
		if (INSTANCE == null) {
			INSTANCE = new EfilingProperties(descriptor);
		}

		return INSTANCE;
	}

	public String getConfigPath() {
		return configPath;
	}

	public String getSetting(String settingName) {
		String value = System.getProperty(settingName);

		if (value == null) {
			value = INSTANCE.getProperty(settingName);
		}

		return value;
	}
}
