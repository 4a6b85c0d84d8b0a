/* Stand-in for the host program that loads this module: keeps the parameters the host sets on an action or change function. */
package com.calbetra.model.extension;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractExtension {

    private Map<String, String> parameters = Collections.emptyMap();

    public boolean validateParameters(Map<String, String> customParams) {
        return true;
    }

    public void setParameters(Map<String, String> customParams) {
        this.parameters = new HashMap<>(customParams);
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    protected boolean hasParameters(Map<String, String> customParams, String[] names) {
        for (String name : names) {
            if (!customParams.containsKey(name)) {
                return false;
            }
        }
        return true;
    }
}
