/* Stand-in for the host program that loads this module: the yes/no attribute type. */
package com.calbetra.fk.base.entity;

public class BooleanType implements EntityType {
}
