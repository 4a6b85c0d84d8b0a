/*
 * Wraps one value, possibly null, passed to submitters as an optional argument.
 */
package com.calbetra.lujp2021.efiling;

public class ValueHolder<T> {
	
	private T value;

	public ValueHolder(T value) {
		this.value = value;		
	}
	
	public T getValue() {
		return value;
	}
}
