/*
 * Receives an asynchronous load's result, together with the object that produced it as source.
 */
package com.qualelio.taoshare.app;

public abstract  interface ResultCallback {
	public abstract  void onResult(Object source, Object result);
}
