/*
 * Keeps pending timeouts in a singly linked list behind a dummy head, sorted by absolute nanoTime
 * deadline. enter inserts a node and exit unlinks it, both under one static lock. A daemon
 * watchdog thread starts when the head is first created and waits on the condition.
 * CleanupTasks.awaitNext unlinks nodes whose deadline has passed, so when exit finds its node
 * already gone, the node timed out.
 */
package io.fenvotro;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Timeout node: once entered, CleanupThread triggers it at its deadline unless it exits first.
 */
public class CleanupQueue extends Timeout {
    /**
     * Guards head and every node's links. The condition wakes the watchdog when a new earliest
     * node arrives.
     */
    static final ReentrantLock lock = new ReentrantLock();
    static final Condition condition = lock.newCondition();
    /**
     * How long awaitNext lets the queue stay empty before it returns the head; 60 seconds unless
     * changed.
     */
    static long idleNanos = TimeUnit.SECONDS.toNanos(60);
    static CleanupQueue head;

    private boolean inQueue;
    CleanupQueue next;
    /**
     * Absolute System.nanoTime at which the node times out, set by enter.
     */
    long timeoutAt;

    protected void trigger() {
    }

    public final void enter() {
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        // With no timeout and no deadline the node is never queued, so a later exit returns false.
        if (timeoutNanos == 0 && !hasDeadline) {
            return;
        }
        lock.lock();
        try {
            inQueue = true;
            if (head == null) {
                // The dummy head has no deadline of its own, so inserting or removing the first
                // real node needs no special case.
                head = new CleanupQueue();
                Thread thread = new CleanupThread("Watchdog");
                thread.setDaemon(true);
                thread.start();
            }
            long now = System.nanoTime();
            if (timeoutNanos != 0 && hasDeadline) {
                // The earlier limit wins: a 5 s timeout with the deadline 2 s away gives now + 2
                // s. The deadline is made relative before min, so the comparison holds across
                // nanoTime wraparound.
                timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now);
            } else if (timeoutNanos != 0) {
                timeoutAt = now + timeoutNanos;
            } else {
                timeoutAt = deadlineNanoTime();
            }
            CleanupQueue prev = head;
            // Compares by difference rather than < so that nanoTime overflow keeps the order.
            // Equal deadlines go after existing ones.
            while (prev.next != null && prev.next.timeoutAt - timeoutAt <= 0) {
                prev = prev.next;
            }
            next = prev.next;
            prev.next = this;
            if (prev == head) {
                // New earliest deadline: the watchdog waits for it instead.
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
            // Linear search for the predecessor so the node can be unlinked. Finding the node
            // means it exited before the watchdog removed it.
            for (CleanupQueue prev = head; prev != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = next;
                    next = null;
                    return false;
                }
            }
            // Still marked as queued but no longer linked: the watchdog unlinked it at its
            // deadline.
            return true;
        } finally {
            lock.unlock();
        }
    }
}
