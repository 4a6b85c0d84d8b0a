/* Stand-in for the host program that loads this module: the type of an attribute. */
package com.calbetra.fk.base.entity;

public interface EntityType {
}
