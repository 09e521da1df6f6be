package com.quavatro.inke.base.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Queues the records of tracked events and hands them to the uploader: realtime events at once,
 * the others as one batch every flush interval, timed on the tracker's own worker of RxJava's
 * new-thread scheduler. A batch the uploader reports failed, or does not report on within
 * UPLOAD_TIMEOUT_MS, goes back to the queue for the next flush.
 */
public class Tracker {

    private static final long UPLOAD_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2);

    private final TrackUploader uploader;
    private final TrackDataFactory factory;
    private final List<TrackData> queue = new ArrayList<>();
    private final Scheduler.Worker worker = Schedulers.newThread().createWorker();

    public Tracker(long flushIntervalMs, TrackUploader uploader, TrackDataFactory factory) {
        this.uploader = uploader;
        this.factory = factory;
        worker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                flush();
            }
        }, flushIntervalMs, flushIntervalMs, TimeUnit.MILLISECONDS);
    }

    public void track(Object event) {
        TrackData data = factory.create(event);
        if (data.realtime) {
            upload(Collections.singletonList(data));
        } else {
            synchronized (queue) {
                queue.add(data);
            }
        }
    }

    private void flush() {
        List<TrackData> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        upload(batch);
    }

    private void upload(final List<TrackData> batch) {
        // The first of success, failure and the timeout settles the batch; the others do nothing.
        final AtomicBoolean settled = new AtomicBoolean();
        final Runnable requeue = new Runnable() {
            @Override
            public void run() {
                if (settled.compareAndSet(false, true)) {
                    synchronized (queue) {
                        queue.addAll(0, batch);
                    }
                }
            }
        };
        worker.schedule(new Action0() {
            @Override
            public void call() {
                requeue.run();
            }
        }, UPLOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        uploader.upload(batch, new Runnable() {
            @Override
            public void run() {
                settled.set(true);
            }
        }, requeue);
    }
}
