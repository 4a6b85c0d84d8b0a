/* Stand-in for the host program that loads this module: the text attribute type. */
package com.calbetra.fk.base.entity;

public class StringType implements EntityType {
}
