package org.java_websocket.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** ASCII text read from a part of a byte array starts at the given offset. */
public class StringCodecTest {

	@Test
	public void asciiFromAnOffset() {
		byte[] frame = StringCodec.toAsciiBytes("GET /chat HTTP/1.1");
		assertEquals("/chat", StringCodec.fromAsciiBytes(frame, 4, 5));
	}
}
