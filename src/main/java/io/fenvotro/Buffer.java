package io.fenvotro;

/** The buffer sinks and sources name; nothing here uses its members yet. */
public class Buffer {
}
