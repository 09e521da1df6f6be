package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Executors backed by the RxJava schedulers.
 */
public class RxExecutors {

    public static final Executor Io = from(Schedulers.io());

    public static final Executor Computation = from(Schedulers.computation());

    /**
     * Each task runs on its own worker of the scheduler, released when the task ends.
     */
    private static Executor from(final Scheduler scheduler) {
        return new Executor() {
            @Override
            public void execute(final Runnable command) {
                final Scheduler.Worker worker = scheduler.createWorker();
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            command.run();
                        } finally {
                            worker.unsubscribe();
                        }
                    }
                });
            }
        };
    }
}
