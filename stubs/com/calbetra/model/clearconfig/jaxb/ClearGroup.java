/* Stand-in for the host program that loads this module: a group of nodes cleared together. */
package com.calbetra.model.clearconfig.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ClearGroup {

    private final String id;
    private final List<ClearNode> nodes = new ArrayList<>();

    public ClearGroup(String id, String... nodeIds) {
        this.id = id;
        for (String nodeId : nodeIds) {
            nodes.add(new ClearNode(nodeId));
        }
    }

    public String getId() {
        return id;
    }

    public List<ClearNode> getNodes() {
        return nodes;
    }
}
