/* Stand-in for the host program that loads this module: a declaration's entity model, its attributes found by name. */
package com.calbetra.fk.base.model;

import com.calbetra.fk.base.entity.Attribute;
import com.calbetra.fk.base.entity.EntityException;
import com.calbetra.fk.base.entity.EntityType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TransientModel {

    private final Map<String, Attribute> attributes = new LinkedHashMap<>();

    public void setAttribute(String name, EntityType type, Object value) {
        attributes.put(name, new Attribute(name, type, value));
    }

    public Object getRoot() {
        return this;
    }

    /** Returns the path of the named attribute below the entity. */
    public String find(String name, Object entity) throws EntityException {
        if (entity != this || !attributes.containsKey(name)) {
            throw new EntityException("Attribute not found: " + name);
        }
        return name;
    }

    public Object getAttribute(String path) {
        return attributes.get(path);
    }

    public Collection<Attribute> getValues() {
        return Collections.unmodifiableCollection(attributes.values());
    }
}
