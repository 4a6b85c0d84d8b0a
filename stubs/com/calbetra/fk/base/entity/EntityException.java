/* Stand-in for the host program that loads this module: an entity that cannot be read. */
package com.calbetra.fk.base.entity;

public class EntityException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntityException(String message) {
        super(message);
    }
}
