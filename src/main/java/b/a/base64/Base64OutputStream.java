package b.a.base64;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes or decodes bytes as they are written, holding one unfinished group in buffer between
 * writes.
 */
public final class Base64OutputStream extends FilterOutputStream {
    private boolean encode;
    private int bufferPos;
    private int bufferLength;
    private int lineLength;
    private boolean breakLines;
    private byte[] buffer;
    private byte[] tmpBuffer;
    private boolean finished;
    private int options;
    private byte[] decodabet;

    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        this.breakLines = (options & 8) != 0;
        this.encode = (options & 1) != 0;
        // A group is 3 raw bytes when encoding and 4 Base64 characters when decoding.
        this.bufferLength = encode ? 3 : 4;
        this.buffer = new byte[this.bufferLength];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.finished = false;
        this.tmpBuffer = new byte[4];
        this.options = options;
        this.decodabet = Base64Codec.getDecodabet(options);
    }

    @Override
    public final void write(int theByte) throws IOException {
        if (this.encode) {
            this.buffer[this.bufferPos++] = (byte) theByte;
            if (this.bufferPos >= this.bufferLength) {
                this.out.write(Base64Codec.encode3to4(this.tmpBuffer, this.buffer, this.bufferLength, this.options));
                this.lineLength += 4;
                // Each full group adds 4 characters, so with line breaks on, a newline follows
                // every 19 groups (76 characters).
                if (this.breakLines && this.lineLength >= 76) {
                    this.out.write('\n');
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        } else if (this.decodabet[theByte & 127] > -5) {
            this.buffer[this.bufferPos++] = (byte) theByte;
            if (this.bufferPos >= this.bufferLength) {
                int len = Base64Codec.decode4to3(this.buffer, 0, this.tmpBuffer, 0, this.options);
                this.out.write(this.tmpBuffer, 0, len);
                this.bufferPos = 0;
            }
        } else if (this.decodabet[theByte & 127] != -5) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }

    @Override
    public final void write(byte[] theBytes, int off, int len) throws IOException {
        for (int i = 0; i < len; ++i) {
            this.write(theBytes[off + i]);
        }
    }

    @Override
    public final void close() throws IOException {
        // A partial encode group is flushed with its real length. A partial decode group means the
        // input ended mid-group.
        if (this.bufferPos > 0) {
            if (this.encode) {
                this.out.write(Base64Codec.encode3to4(this.tmpBuffer, this.buffer, this.bufferPos, this.options));
                this.bufferPos = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }

        super.close();

        // After close, buffer and out are null, so any further write fails.
        this.buffer = null;
        this.out = null;
    }
}
