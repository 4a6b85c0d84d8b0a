/* Stand-in for the host program that loads this module: a version descriptor with a clear configuration. */
package com.calbetra.core;

import com.calbetra.model.clearconfig.jaxb.ClearConfig;

public class ClearableVersionDescriptor extends VersionDescriptor {

    private final ClearConfig clearConfig;

    public ClearableVersionDescriptor(String resourceRoot, ClearConfig clearConfig) {
        super(resourceRoot);
        this.clearConfig = clearConfig;
    }

    public ClearConfig getClearConfig() {
        return clearConfig;
    }
}
