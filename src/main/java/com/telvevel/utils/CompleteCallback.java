/*
 * Single-method callback signalling that an operation has finished.
 */
package com.telvevel.utils;

public interface CompleteCallback {
	public void onComplete();
}
