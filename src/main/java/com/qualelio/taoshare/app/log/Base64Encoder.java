package com.qualelio.taoshare.app.log;

/**
 * Encoder half of Base64. The flags are those of android.util.Base64; the caller sizes output
 * from doPadding, doNewline and doCr before calling process.
 */
class Base64Encoder extends Base64Coder {
	public final boolean	doPadding;
	public final boolean	doNewline;
	public final boolean	doCr;
	private final int		flags;

	public Base64Encoder(int flags, byte output[]) {
		this.flags = flags;
		this.output = output;
		doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
		doNewline = (flags & android.util.Base64.NO_WRAP) == 0;
		doCr = (flags & android.util.Base64.CRLF) != 0;
	}

	/**
	 * Encodes len bytes of input from offset into output and sets outputLength. Each call encodes
	 * a whole input, so finish is always taken as true.
	 */
	public boolean process(byte input[], int offset, int len, boolean finish) {
		byte encoded[] = android.util.Base64.encode(input, offset, len, flags);
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		outputLength = encoded.length;
		return true;
	}
}
