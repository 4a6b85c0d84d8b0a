/* Stand-in for the host program that loads this module: describes a loaded module version. */
package com.calbetra.core;

public class VersionDescriptor {

    private final String resourceRoot;

    public VersionDescriptor(String resourceRoot) {
        this.resourceRoot = resourceRoot;
    }

    /** Classpath folder holding the module's resources. */
    public String getResourceRoot() {
        return resourceRoot;
    }
}
