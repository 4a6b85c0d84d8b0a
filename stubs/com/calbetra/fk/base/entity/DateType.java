/* Stand-in for the host program that loads this module: the date attribute type. */
package com.calbetra.fk.base.entity;

public class DateType implements EntityType {
}
