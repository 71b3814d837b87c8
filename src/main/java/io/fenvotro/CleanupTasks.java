package io.fenvotro;

import java.util.concurrent.TimeUnit;

abstract class CleanupTasks {
    /**
     * Under the lock: the next timed-out node, removed; the head once the queue stayed empty for
     * the idle time; else null.
     */
    static CleanupQueue awaitNext() throws InterruptedException {
        CleanupQueue head = CleanupQueue.head;
        CleanupQueue node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            CleanupQueue.condition.await(CleanupQueue.idleNanos, TimeUnit.NANOSECONDS);
            return head.next == null && System.nanoTime() - start >= CleanupQueue.idleNanos ? head : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            CleanupQueue.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
