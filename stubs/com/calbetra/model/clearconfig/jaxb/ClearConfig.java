/* Stand-in for the host program that loads this module: the clear configuration, its groups found by id. */
package com.calbetra.model.clearconfig.jaxb;

import java.util.Arrays;
import java.util.List;

public class ClearConfig {

    private final List<ClearGroup> groups;

    public ClearConfig(ClearGroup... groups) {
        this.groups = Arrays.asList(groups);
    }

    public ClearGroup getGroup(String id) {
        for (ClearGroup group : groups) {
            if (group.getId().equals(id)) {
                return group;
            }
        }
        return null;
    }
}
