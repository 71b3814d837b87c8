/*
 * Holds the settings CleanupQueue.enter reads: a relative timeout in nanoseconds and an optional
 * absolute deadline. The setters return this, so calls chain.
 */
package io.fenvotro;

import java.util.concurrent.TimeUnit;

/** A relative timeout (0: none) and an optional System.nanoTime deadline. */
public class Timeout {
    private long timeoutNanos;
    private boolean hasDeadline;
    private long deadlineNanoTime;

    public Timeout timeout(final long timeout, final TimeUnit unit) {
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }

    /**
     * Takes an absolute System.nanoTime value, not a duration. Once set, hasDeadline stays true.
     */
    public Timeout deadlineNanoTime(final long deadlineNanoTime) {
        hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public long deadlineNanoTime() {
        return deadlineNanoTime;
    }
}
