/*
 * Declares a buffered byte sink that is also an NIO writable channel. Callers write byte arrays,
 * array slices, single bytes, integers, UTF-8 strings or ByteStrings, and the write methods return
 * the sink so calls can be chained.
 */
package io.fenvotro;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
    long writeAll(final Source source);

    BufferedSink write(final byte[] source);

    BufferedSink write(final byte[] source, final int offset, final int byteCount);

    BufferedSink writeByte(final int b);

    BufferedSink writeShort(final int s);

    BufferedSink writeInt(final int i);

    BufferedSink K(final long v);

    BufferedSink y(final long v);

    BufferedSink writeUtf8(final String string);

    BufferedSink write(final ByteString byteString);

    OutputStream outputStream();

    @Override
    void flush();

    BufferedSink i();

    Buffer buffer();
}
