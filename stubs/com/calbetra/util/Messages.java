/* Stand-in for the host program that loads this module: the same message formatter under its other name. */
package com.calbetra.util;

import com.calbetra.text.MessageFormatter;

public class Messages extends MessageFormatter {
}
