/*
 * Declares a buffered byte source that is also an NIO readable channel, offering reads of bytes,
 * integers, strings, ByteStrings, arrays and an InputStream view. Methods declaring EOFException
 * signal input that ends before the request is met; select tests the upcoming bytes against a
 * SegmentedByteStringList of options and returns an int.
 */
package io.fenvotro;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    byte readByte() throws EOFException;

    void readFully(final byte[] sink) throws EOFException;

    void skip(final long byteCount) throws EOFException;

    long readAll(final Sink sink);

    ByteString readByteString();

    void require(long byteCount) throws EOFException;

    String D();

    String o(final long byteCount) throws EOFException;

    String readUtf8LineStrict() throws EOFException;

    long M() throws EOFException;

    byte[] readByteArray();

    ByteString readByteString(final long byteCount) throws EOFException;

    int readInt() throws EOFException;

    void readFully(final Buffer sink, final long byteCount) throws EOFException;

    short readShort() throws EOFException;

    long readLong() throws EOFException;

    InputStream inputStream();

    String readString(final Charset charset);

    int select(final SegmentedByteStringList options);
}
