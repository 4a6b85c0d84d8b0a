/* Stand-in for the host program that loads this module: a named, typed value of a declaration. */
package com.calbetra.fk.base.entity;

public class Attribute {

    private final String name;
    private final EntityType type;
    private final Object value;

    public Attribute(String name, EntityType type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public EntityType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
