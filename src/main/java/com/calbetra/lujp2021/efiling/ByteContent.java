/*
 * Wraps a non-null byte array, rejecting null at construction; the array is returned as stored.
 */
package com.calbetra.lujp2021.efiling;

public class ByteContent {

  private byte[] content;

  ByteContent(byte[] content) {
    if (content == null)
      throw new IllegalArgumentException("No content"); //$NON-NLS-1$

    this.content = content;
  }

  public byte[] getContent() {
    return content;
  }

}
