/* Stand-in for the host program that loads this module: a node named in a clear group. */
package com.calbetra.model.clearconfig.jaxb;

public class ClearNode {

    private final String id;

    public ClearNode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
