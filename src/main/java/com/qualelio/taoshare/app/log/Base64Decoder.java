package com.qualelio.taoshare.app.log;

/**
 * Decoder half of Base64. The flags are those of android.util.Base64; output must hold at least
 * 3 bytes for every 4 input characters.
 */
class Base64Decoder extends Base64Coder {
	private final int	flags;

	public Base64Decoder(int flags, byte output[]) {
		this.flags = flags;
		this.output = output;
	}

	/**
	 * Decodes len bytes of input from offset into output and sets outputLength. Returns false when
	 * the input is not valid Base64. Each call decodes a whole input, so finish is always taken as
	 * true.
	 */
	public boolean process(byte input[], int offset, int len, boolean finish) {
		byte decoded[];
		try {
			decoded = android.util.Base64.decode(input, offset, len, flags);
		}
		catch (IllegalArgumentException e) {
			return false;
		}
		System.arraycopy(decoded, 0, output, 0, decoded.length);
		outputLength = decoded.length;
		return true;
	}
}
