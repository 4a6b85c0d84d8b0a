/*
 * An EfilingException that also carries an error code; the code is required, while the message may
 * be null.
 */
package com.calbetra.lujp2021.efiling;

public class ErrorCodeException extends EfilingException {

  private static final long serialVersionUID = 1L;

  private String errorCode;

  public ErrorCodeException(String errorCode, String message) {
    super(message);

    if (errorCode == null)
      throw new IllegalArgumentException("No error code specified"); //$NON-NLS-1$

    this.errorCode = errorCode;
  }

  public String getErrorCode() {
    return errorCode;
  }

}
