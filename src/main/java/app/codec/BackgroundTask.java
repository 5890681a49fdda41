/*
 * Runs the subclass's doWork on a private single-thread executor and lets callers block until it
 * finishes. start and await share one FutureTask, so await called before start waits until start
 * runs it. A doWork failure reaches the await caller as a RuntimeException with the original
 * exception in its cause chain.
 */
package app.codec;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class BackgroundTask {
    private final ExecutorService executor;
    {
        executor = Executors.newSingleThreadExecutor();
    }

    private final FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
        @Override
        public final Object call() throws Exception {
            try {
                doWork();
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    });

    public synchronized final void start()  {
        // The first start shuts the executor down right after queuing the task, so any later start
        // call does nothing.
        if (!executor.isShutdown()) {
            executor.execute(task);
            executor.shutdown();
        }
    }

    protected abstract void doWork() throws Exception;

    public final void await() {
        try {
            task.get();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
