/*
 * Converts between byte arrays and Base64 text by driving a Base64Decoder or Base64Encoder over
 * the whole input in one call. Decoding reserves three quarters of the input length, then trims
 * the buffer to the bytes actually written. Encoding first predicts the exact output size from the
 * input length and the encoder's padding, newline and CR flags, then sizes the buffer to match. It
 * checks that prediction with an assertion when assertions are enabled.
 */
package com.qualelio.taoshare.app.log;

import java.io.UnsupportedEncodingException;

public class Base64 {
	private static boolean	assertionsDisabled;

	static {
		assertionsDisabled = !Base64.class.desiredAssertionStatus();
	}

	public static byte[] decode(String input, int flags) {
		byte bytes[];
		bytes = input.getBytes();
		int length = bytes.length;
		// Four Base64 characters carry at most three bytes, so length * 3 / 4 is an upper bound;
		// for example, 8 characters reserve 6 bytes.
		Base64Decoder base64decoder = new Base64Decoder(flags, new byte[length * 3 / 4]);
		if (!base64decoder.process(bytes, 0, length, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		byte result[];
		// Whitespace or padding in the input can leave the buffer partly filled, so it is copied
		// down to outputLength only when sizes differ.
		if (base64decoder.outputLength == base64decoder.output.length) {
			result = base64decoder.output;
		}
		else {
			result = new byte[base64decoder.outputLength];
			System.arraycopy(base64decoder.output, 0, result, 0, base64decoder.outputLength);
		}
		return result;
	}

	public static String encode(byte input[], int flags) {
		try {
			int newlineLength = 1;
			int length = input.length;
			Base64Encoder base64encoder = new Base64Encoder(flags, null);
			// Each full group of 3 bytes becomes 4 characters; for 5 bytes this gives 4, then
			// padding adds 4 more (8 total) while unpadded output adds 3 (7 total).
			int outLen = 4 * (length / 3);
			if (base64encoder.doPadding) {
				if (length % 3 > 0) {
					outLen += 4;
				}
			}
			else {
				switch (length % 3) {
					case 1:
						outLen += 2;
						break;
					case 2:
						outLen += 3;
						break;
					default:
						break;
				}
			}
			// every 57 input bytes produce one line break
			if (base64encoder.doNewline && length > 0) {
				// For example, 57 bytes give one line and 58 give two; each line adds 1 or, with
				// CR, 2 characters.
				int lineCount = 1 + (length - 1) / 57;
				if (base64encoder.doCr) {
					newlineLength = 2;
				}
				outLen += newlineLength * lineCount;
			}
			base64encoder.output = new byte[outLen];
			base64encoder.process(input, 0, length, true);
			if (!assertionsDisabled && base64encoder.outputLength != outLen) {
				throw new AssertionError();
			}
			else {
				byte encoded[] = base64encoder.output;
				return new String(encoded, "US-ASCII");
			}
		}
		catch (UnsupportedEncodingException unsupportedencodingexception) {
			// US-ASCII is a charset every Java platform must support, so this exception is treated
			// as impossible.
			throw new AssertionError(unsupportedencodingexception);
		}
	}

	private Base64() {}

}
