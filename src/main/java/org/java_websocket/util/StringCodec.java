/*
 * Converts between strings and bytes for WebSocket data: UTF-8 and ASCII encoding, ASCII decoding
 * of an array slice, and strict UTF-8 decoding of a ByteBuffer. Encoding exceptions are wrapped in
 * RuntimeException; a decoding failure becomes InvalidDataException.
 */
package org.java_websocket.util;

import org.java_websocket.exceptions.InvalidDataException;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public final class StringCodec {
    /**
     * REPORT makes malformed or unmappable input raise an exception instead of being replaced.
     */
    private static CodingErrorAction malformedAction = CodingErrorAction.REPORT;

    public static byte[] toUtf8Bytes(String s) {
        try {
            return s.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] toAsciiBytes(String s) {
        try {
            return s.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String fromAsciiBytes(byte[] b, int from, int count) {
        try {
            return new String(b, from, count, "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String decodeUtf8(ByteBuffer b) throws InvalidDataException {
        CharsetDecoder c = Charset.forName("UTF8").newDecoder();
        c.onMalformedInput(malformedAction);
        c.onUnmappableCharacter(malformedAction);
        CharBuffer s;

        try {
            ((Buffer) b).mark();
            s = c.decode(b);
            ((Buffer) b).reset();
            return s.toString();
        } catch (CharacterCodingException e) {
            // The coding failure is passed on inside InvalidDataException with code 1007.
            throw new InvalidDataException(1007, e);
        }
    }
}
