package io.fenvotro;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A timeout node: once entered, the watchdog CleanupThread calls trigger() when its deadline
 * passes unless exit() comes first. Nodes hang off head in deadline order.
 */
public class CleanupQueue extends Timeout {
    static final ReentrantLock lock = new ReentrantLock();
    static final Condition condition = lock.newCondition();
    static long idleNanos = TimeUnit.SECONDS.toNanos(60);
    static CleanupQueue head;

    private boolean inQueue;
    CleanupQueue next;
    long timeoutAt;

    /** Called on the watchdog thread when this node times out. */
    protected void trigger() {
    }

    public final void enter() {
        final long timeoutNanos = timeoutNanos();
        final boolean hasDeadline = hasDeadline();
        if (timeoutNanos == 0 && !hasDeadline) {
            return;
        }
        lock.lock();
        try {
            inQueue = true;
            if (head == null) {
                head = new CleanupQueue();
                final CleanupThread thread = new CleanupThread("Watchdog");
                thread.setDaemon(true);
                thread.start();
            }
            final long now = System.nanoTime();
            if (timeoutNanos != 0 && hasDeadline) {
                timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now);
            } else if (timeoutNanos != 0) {
                timeoutAt = now + timeoutNanos;
            } else {
                timeoutAt = deadlineNanoTime();
            }
            CleanupQueue prev = head;
            while (prev.next != null && prev.next.timeoutAt - now <= timeoutAt - now) {
                prev = prev.next;
            }
            next = prev.next;
            prev.next = this;
            if (prev == head) {
                // New earliest deadline: wake the watchdog to wait for it instead.
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    /** Returns true if this node timed out before it exited. */
    public final boolean exit() {
        lock.lock();
        try {
            if (!inQueue) {
                return false;
            }
            inQueue = false;
            for (CleanupQueue prev = head; prev != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = next;
                    next = null;
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
        }
    }
}
