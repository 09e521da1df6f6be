/*
 * Entry point for sending tracking events. Static setup installs an id generator into
 * TrackContext, initializes it, and then builds a supplier for one shared Tracker, made with a
 * 15-second interval value, a TrackDataUploader and a TrackDataFactory. sendTrackData moves each
 * event to the IO executor, where it goes to the Tracker and, after a fresh TrackDataFactory and
 * FieldMapper turn it into a string map, to MobclickAgent. Both factories read the same static
 * suppliers, so uid and check values are produced the same way on both paths.
 */
package com.wellara.gaia.track;

import com.wellara.gaia.user.UserManager;
import com.wellara.gaia.util.AppUtils;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.base.utils.hash.HashUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.inke.base.track.TrackContext;
import com.quavatro.inke.base.track.TrackData;
import com.quavatro.inke.base.track.TrackDataFactory;
import com.quavatro.inke.base.track.Tracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class Trackers implements ProguardKeep {

    static final Supplier<String> pathSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return "";
        }
    };

    /**
     * getUid() runs on each get(), so the value follows whichever user is logged in at that
     * moment.
     */
    static final Supplier<Integer> uidSupplier = new Supplier<Integer>() {
        @Override
        public Integer get() {
            return UserManager.getInstance().getUid();
        }
    };

    static final Supplier<String> logIdSupplier = new Supplier<String>() {
        @Override
        public String get() {
            return "safa";
        }
    };

    /**
     * Builds the check value from the event's when, userId and session; Long.parseLong throws
     * NumberFormatException when either is not a decimal number, and sendTrackDataAsync catches
     * that in its Throwable handler.
     */
    static final Func1<TrackData, String> chkSupplier = new Func1<TrackData, String>() {
        @Override
        public String call(TrackData data) {
            return TrackEncryptor.create().encryptTrackData(Long.parseLong(data.when), Long.parseLong(data.userId), data.session);
        }
    };

    private Trackers() {
    }

    private final static Supplier<Tracker> trackerSupplier;

    static {
        // 注入埋点 id 的生成方法: 设备 id 与随机 UUID 的哈希各取一段拼接
        TrackContext.setIdGenerator(new TrackContext.IdGenerator() {
                    @Override
                    public String generate() {
                        // Both hashes must be at least 24 characters long for substring(8, 24),
                        // which takes characters 8 through 23; the result is 16 + 16 = 32
                        // characters, one half fixed by the device and one half random.
                        String str = HashUtils.hash(AppUtils.getDeviceId());
                        String str2 = HashUtils.hash(UUID.randomUUID().toString());
                        return str.substring(8, 24) + str2.substring(8, 24);
                    }
                }
        );
        // Runs after setIdGenerator, so the generator is already in place when init is called;
        // keep this order.
        TrackContext.init();
    }

    public static Tracker getTracker() {
        return trackerSupplier.get();
    }

    public static void sendTrackData(final Object event) {
        // Returns at once; tracking, hashing and the check-value step all run on the IO executor
        // rather than on the caller's thread.
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                Trackers.sendTrackDataAsync(event);
            }
        });
    }

    private static void sendTrackDataAsync(Object data) {
        // Checked on the worker thread at send time, so while tracking is disabled the event
        // reaches neither the Tracker nor MobclickAgent.
        if (AppUtils.isTrackDisabled()) {
            return;
        }
        try {
            // 埋点上报
            trackerSupplier.get().track(data);
            // 友盟日志打点
            if (getTrackDataFractory() != null) {
                // Builds TrackData from the same event object that went to the Tracker, and
                // FieldMapper then flattens it into a string map.
                TrackData trackData = getTrackDataFractory().create(data);
                Map<String, String> map = FieldMapper.INSTANCE.toFieldMap(trackData);

                if (map == null || map.size() <= 0) {
                    return;
                }
                // The map must hold an eventId entry; without one the NullPointerException is
                // caught below and reported like any other failure.
                String eventId = map.get("eventId").toString();
                MobclickAgent.onEvent(GlobalContext.getContext(), eventId, map);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Both paths share this one try, so a failure in track() skips the MobclickAgent step;
            // every error is printed and sent to CrashReport inside a RuntimeException, and
            // nothing is rethrown to the executor.
            CrashReport.postCatchedException(new RuntimeException("埋点加密异常", e));
        }
    }


    /**
     * Returns a new factory on each call, wired to the same shared suppliers as the Tracker's
     * factory.
     */
    public static TrackDataFactory getTrackDataFractory() {
        return new TrackDataFactory(pathSupplier, uidSupplier, logIdSupplier, chkSupplier);
    }

    /**
     * The body is empty; calling it forces class initialization, which runs both static blocks.
     */
    public static void init() {
    }

    private static final Supplier<Tracker> getInitTrackerSupplier() {
        return new Supplier<Tracker>() {
            @Override
            public Tracker get() {
                // The Tracker is built only when get() is called; TimeUnit.SECONDS.toMillis(15)
                // gives 15000 ms.
                return new Tracker(
                        TimeUnit.SECONDS.toMillis(15), new TrackDataUploader(),
                        new TrackDataFactory(pathSupplier, uidSupplier, logIdSupplier, chkSupplier)
                );
            }
        };
    }

    static {
        // Static initializers run in source order, so this assignment follows the block that sets
        // up TrackContext.
        trackerSupplier = Suppliers.b(Suppliers.a(getInitTrackerSupplier()));
    }


}
