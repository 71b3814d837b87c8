package io.fenvotro;

import java.util.concurrent.TimeUnit;

final class CleanupTasks {
    private CleanupTasks() {
    }

    /**
     * Under CleanupQueue.lock: removes and returns the next node that timed out; returns the head
     * when the queue stayed empty for the idle time; returns null when woken before either.
     */
    static CleanupQueue awaitNext() throws InterruptedException {
        final CleanupQueue head = CleanupQueue.head;
        final CleanupQueue node = head.next;
        if (node == null) {
            final long start = System.nanoTime();
            CleanupQueue.condition.await(CleanupQueue.idleNanos, TimeUnit.NANOSECONDS);
            return head.next == null && System.nanoTime() - start >= CleanupQueue.idleNanos ? head : null;
        }
        final long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            CleanupQueue.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
