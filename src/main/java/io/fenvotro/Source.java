/*
 * Declares a closeable byte source that reads into a Buffer.
 */
package io.fenvotro;

import java.io.Closeable;

public interface Source extends Closeable {
    long read(final Buffer sink, final long byteCount);

    Timeout timeout();
}
