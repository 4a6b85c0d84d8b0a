/* Stand-in for the host program that loads this module: a node of the forms model. */
package com.calbetra.model;

public abstract class ModelNode {

    private final Model model;
    private final String id;

    protected ModelNode(Model model, String id) {
        this.model = model;
        this.id = id;
        model.add(this);
    }

    public Model getModel() {
        return model;
    }

    public String getId() {
        return id;
    }
}
