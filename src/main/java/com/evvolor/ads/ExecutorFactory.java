/*
 * Builds fixed-size daemon thread pools that run queued tasks either oldest first (FIFO) or newest
 * first (LIFO). Threads are given a numbered name and the requested priority.
 */
package com.evvolor.ads;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    public static Executor createExecutor(int poolSize, int priority, QueueProcessingType type) {
        BlockingQueue<Runnable> queue;
        // When all threads are busy, ThreadPoolExecutor queues a task with offer and takes from
        // the head. Offering at the head therefore makes the newest task run next.
        if (type == QueueProcessingType.LIFO) {
            // the pool offers new tasks and takes from the head: offering at the head makes it a stack
            queue = new LinkedBlockingDeque<Runnable>() {
                @Override
                public boolean offer(Runnable task) {
                    return offerFirst(task);
                }
            };
        } else {
            queue = new LinkedBlockingQueue<>();
        }
        // The pool number is shared by every pool this class builds, while thread numbers count
        // per pool. The second thread of the first pool is "uil-pool-1-thread-2".
        String prefix = "uil-pool-" + poolNumber.getAndIncrement() + "-thread-";
        AtomicInteger threadNumber = new AtomicInteger(1);
        // Core size equals max size and the queue is unbounded, so exactly poolSize threads run
        // and extra tasks wait. Daemon threads do not keep the process alive.
        return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue, task -> {
            Thread thread = new Thread(task, prefix + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        });
    }
}
