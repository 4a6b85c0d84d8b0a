/*
 * Holds a document's name, content bytes and type, all checked in the constructor and exposed only
 * through getters.
 */
package com.calbetra.lujp2021.efiling;

public class Document2 {

  private String name;
  private byte[] content;
  private String type;

  public Document2(String name, byte[] content, String type) {
    // Names and types that are only whitespace are rejected like null; content must hold at least
    // one byte.
    if (name == null || name.trim().isEmpty())
      throw new IllegalArgumentException("Document name not specified"); //$NON-NLS-1$

    if (content == null || content.length == 0)
      throw new IllegalArgumentException("No content"); //$NON-NLS-1$

    if (type == null || type.trim().isEmpty())
      throw new IllegalArgumentException("Type not specified"); //$NON-NLS-1$

    this.name = name;
    this.content = content;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public final byte[] getContent() {
    return content;
  }

  public final String getType() {
    return type;
  }

}
