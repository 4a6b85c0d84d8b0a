/* Stand-in for the host program that loads this module: formats log messages from a source and name-value pairs. */
package com.calbetra.text;

public class MessageFormatter {

    /** E.g. format(this, {"a", 1, "b", 2}) gives "com.example.Source: a=1, b=2". */
    public static String format(Object source, Object[] entries) {
        StringBuilder text = new StringBuilder(source == null ? "" : source.getClass().getName());
        for (int i = 0; i < entries.length; i += 2) {
            text.append(i == 0 ? ": " : ", ").append(entries[i]);
            if (i + 1 < entries.length) {
                text.append('=').append(entries[i + 1]);
            }
        }
        return text.toString();
    }
}
