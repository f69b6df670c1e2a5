/*
 * Abstract holder for an output byte array and the count of its filled bytes.
 */
package com.qualelio.taoshare.app.log;

abstract class Base64Coder {
	public byte output[];
	public int outputLength;
}
