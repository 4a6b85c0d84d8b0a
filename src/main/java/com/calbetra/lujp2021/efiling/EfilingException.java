package com.calbetra.lujp2021.efiling;

/**
 * Exception of the WebService-Client wrapper for the electronic filing service.
 */
public class EfilingException extends Exception {

  private static final long serialVersionUID = 1L;

  public EfilingException() {
    super();
  }

  public EfilingException(String message) {
    super(message);
  }

  public EfilingException(Throwable cause) {
    super(cause);
  }

  public EfilingException(String message, Throwable cause) {
    super(message, cause);
  }

}
