/*
 * Encodes the standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/') as UTF-8 bytes once, at class
 * initialization, for static use.
 */
package io.fenvotro;

import okio.ByteString;

public abstract class Base64Codec {
    public static final byte[] BASE64_ALPHABET;

    static {
        BASE64_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
