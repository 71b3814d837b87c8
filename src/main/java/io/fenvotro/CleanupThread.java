/*
 * A named thread that repeatedly takes the next entry from CleanupTasks.awaitNext while holding
 * CleanupQueue's shared lock, then triggers it after releasing the lock. It ends once the entry
 * equals CleanupQueue.head, clearing head first; an InterruptedException is swallowed and the wait
 * starts again.
 */
package io.fenvotro;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
    @Override
    public final void run() {
        for (;;) {
            try {
                // Loops until the head entry itself is dequeued, which ends the thread.
                for (;;) {
                    final ReentrantLock lock = CleanupQueue.lock;
                    lock.lock();
                    CleanupQueue next;
                    try {
                        next = CleanupTasks.awaitNext();
                        if (next == CleanupQueue.head) {
                            CleanupQueue.head = null;
                            return;
                        }
                    } finally {
                        lock.unlock();
                    }

                    // Triggering after unlock keeps other lock holders from waiting on the entry's
                    // own work.
                    if (next != null) {
                        next.trigger();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public CleanupThread(final String name) {
        super(name);
    }
}
