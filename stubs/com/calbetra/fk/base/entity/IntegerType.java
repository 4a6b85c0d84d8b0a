/* Stand-in for the host program that loads this module: the whole-number attribute type. */
package com.calbetra.fk.base.entity;

public class IntegerType implements EntityType {
}
