/* Stand-in for the host program that loads this module: the decimal attribute type. */
package com.calbetra.fk.base.entity;

public class DecimalType implements EntityType {
}
