/*
 * A random-access list over an array of ByteString segments paired with an int array of segment
 * end offsets. Size and element lookup read the segments array directly, and the three search
 * methods turn away non-ByteString arguments before using the inherited equality search.
 */
package io.fenvotro;

import java.util.RandomAccess;

import okio.ByteString;

public final class SegmentedByteStringList extends kotlin.collections.AbstractList implements RandomAccess {
    public final ByteString[] segments;
    /**
     * Stored as passed, not copied, so later changes to the caller's array show through here.
     */
    public final int[] segmentEnds;
    public static final int ZERO_INDEX = 0;

    public SegmentedByteStringList(final ByteString[] segments, final int[] segmentEnds) {
        super();
        this.segments = segments;
        this.segmentEnds = segmentEnds;
    }

    @Override
    public final Object get(final int index) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return segments[index];
    }

    @Override
    public final int getSize() {
        return segments.length;
    }

    @Override
    public final boolean contains(final Object o) {
        // Null or any non-ByteString gives false without searching, e.g. contains("abc") is false.
        return !(o instanceof ByteString)
                ? false :
                super.contains((ByteString)o);
    }

    @Override
    public final int indexOf(final Object o) {
        // Null or any non-ByteString gives -1, the not-found value, without searching.
        return !(o instanceof ByteString)
                ? -1 :
                super.indexOf((ByteString)o);
    }

    @Override
    public final int lastIndexOf(final Object o) {
        return !(o instanceof ByteString)
                ? -1 :
                super.lastIndexOf((ByteString)o);
    }
}
