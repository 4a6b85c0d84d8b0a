/* Stand-in for the host program that loads this module: the set of changes an update belongs to. */
package com.calbetra.changes;

public class ChangeSet {
}
