/*
 * Wraps a single-thread scheduled executor: callers schedule repeating work through getExecutor
 * and stop it with shutdown. Once shut down, the executor rejects new schedules.
 */
package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * Base of a repeating task: one background thread runs what is scheduled on it until shutdown.
 */
public class TaskScheduler {

    /**
     * Each scheduler owns its own thread, created with the object, so its tasks never run in
     * parallel with each other.
     */
    private final Executor executor = new Executor(Executors.newSingleThreadScheduledExecutor());

    public Executor getExecutor() {
        return executor;
    }

    /**
     * Stops the thread; with now set, a run in progress is interrupted and nothing queued runs.
     */
    public void shutdown(boolean now) {
        if (now) {
            executor.service.shutdownNow();
        } else {
            executor.service.shutdown();
        }
    }

    public static final class Executor {
        private final ScheduledExecutorService service;

        Executor(ScheduledExecutorService service) {
            this.service = service;
        }

        /**
         * Runs command after initialDelay, then every period, until the scheduler is shut down.
         */
        public ScheduledFuture<?> scheduleAtFixedRate(long initialDelay, long period, TimeUnit unit, Function0<?> command) {
            // command::invoke adapts the Kotlin function to a Runnable and drops its result. A run
            // that throws suppresses all later runs, and a run that takes longer than period
            // delays the next one instead of overlapping it.
            return service.scheduleAtFixedRate(command::invoke, initialDelay, period, unit);
        }
    }
}
