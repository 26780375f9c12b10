/*
 * Runs submitted tasks on one process-wide thread pool sized from the processor count. The
 * singleton's execute method hands each task to the static executor that all callers share.
 */
package com.valdario.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {
    
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    
    private static final int corePoolSize = cpuCount + 1;
    
    private static final int maximumPoolSize = 2 * cpuCount + 1;
    
    /**
     * Holds at most 32 waiting tasks. Threads beyond the core count start only once this queue is
     * full. When the queue and the maximum pool are both full, the executor's default policy
     * rejects the task with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(32);
    
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Thread #" + threadNumber.getAndIncrement());
        }
    };
    
    /**
     * With 4 processors this gives 5 core threads and 9 at most, and any extra thread left idle
     * for 3 seconds is retired.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(corePoolSize, 
            maximumPoolSize, 3, TimeUnit.SECONDS, workQueue, threadFactory);
    
    private ThreadPoolManager() { }
    
    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }
    
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
    
    private static final class SingletonHolder {
        
        private static final ThreadPoolManager instance = new ThreadPoolManager();
        
    }
    
}
