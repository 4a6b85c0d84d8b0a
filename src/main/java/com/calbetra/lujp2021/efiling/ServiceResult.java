/*
 * Wraps a single result value of type T, which may be null.
 */
package com.calbetra.lujp2021.efiling;

public class ServiceResult<T> {

  private T value;

  ServiceResult(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

}
