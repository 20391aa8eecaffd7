/*
 * Runs submitted Runnables on one process-wide fixed thread pool, created lazily through the
 * holder-class idiom on the first getInstance call.
 */
package com.pelvobex.arce.feature;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 */
public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, capped at 4 and at least 2: 8 cores give 4, 4 cores give 3, and 2 cores
     * give 2.
     */
    public static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private ExecutorService executor;

    public static TaskExecutor getInstance() {
        return TaskExecutor.InstanceHolder.INSTANCE;
    }

    private TaskExecutor() {
        this.executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public void execute(Runnable task) {
        if (this.executor == null) {
            this.executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
        this.executor.submit(task);
    }

    private static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }
}
