package io.fenvotro;

/**
 * The byte buffer sinks and sources name; nothing here reads or writes one yet.
 */
public class Buffer {
}
