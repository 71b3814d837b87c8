// Stand-in for okio's ByteString as the shrunk code reaches it (field a: the bytes); hands on to okio-jvm.
package codec;

import okio.ByteString;

public final class ByteStringCodec {
    public final byte[] a;

    private ByteStringCodec(final byte[] a) {
        this.a = a;
    }

    public static ByteStringCodec fromString(final String s) {
        return new ByteStringCodec(ByteString.encodeUtf8(s).toByteArray());
    }
}
