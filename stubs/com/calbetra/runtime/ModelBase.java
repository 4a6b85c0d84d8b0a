/* Stand-in for the host program that loads this module: the data base of an open declaration. */
package com.calbetra.runtime;

public class ModelBase {
}
