package io.fenvotro;

import codec.ByteStringCodec;

public abstract class Base64Codec {
    public static final byte[] BASE64_ALPHABET;

    static {
        // Standard Base64 alphabet; indexes 62 and 63 are '+' and '/'.
        BASE64_ALPHABET = ByteStringCodec.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").a;
        ByteStringCodec.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
