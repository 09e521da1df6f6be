/*
 * Detects a shake from accelerometer readings and reports it through a callback. Each sensor event
 * becomes one flag, whether the acceleration vector's length exceeds the threshold, which is
 * stored with its timestamp in a sliding window of about half a second. The window keeps running
 * counts of all samples and of flagged ones, and reuses sample objects through a free list. It
 * fires when it spans at least a quarter second and roughly three quarters of its samples are
 * flagged. register must run before events arrive and unregister stops them; each trigger clears
 * the window so one shake fires once.
 */
package com.wellara.gaia.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测器
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * 加速度传感器
     */
    private Sensor accelerometer;

    /**
     * 传感器控制类
     */
    private SensorManager sensorManager;

    /**
     * 摇一摇回调
     */
    private final ShakeCallback callback;

    /**
     * 摇晃检测阈值，越大单次摇晃越难触发
     */
    private int threshold = 13;

    /**
     * 采样数据滤波窗口
     */
    private final SampleWindow window = new SampleWindow();

    /**
     * Only stores the callback; nothing listens until register is called.
     */
    public ShakeDetector(ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 注册传感器的监听器
     *
     * @param manager sensor管理器
     * @return 是否成功
     */
    public boolean register(SensorManager manager) {
        // A non-null sensor marks a running detector, so a second register call returns true
        // without adding another listener.
        if (accelerometer != null) {
            return true; // detector 已经启动
        }

        // On a device with no accelerometer the field stays null, nothing is registered and false
        // is returned, so a later call can try again.
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager = manager;
            // The fastest rate gives many samples per half-second window, so the three-quarter
            // proportion is judged over enough points.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
        return (accelerometer != null);
    }

    /**
     * 停止sensor监听，释放窗口资源
     */
    public void unregister() {
        if (accelerometer != null) {
            // Clearing first returns the samples to the pool and resets the counts, so a later
            // register starts with an empty window instead of stale timestamps.
            window.clear();
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager = null;
            accelerometer = null;
        }
    }

    /**
     * 传感器数据发生变化
     *
     * @param event SensorEvent
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isShake = isShake(event);
        long timestamp = event.timestamp;
        window.add(timestamp, isShake);
        // Clearing before the callback means the next trigger needs a fresh quarter second of
        // samples, so one long shake does not fire on every event.
        if (window.isTriggered()) {
            window.clear();
            callback.onShake();
        }
    }

    /**
     * 根据x,y,z轴复合方向加速度判断是否达到shake阈值
     *
     * @param event SensorEvent
     * @return 是否达到阈值
     */
    private boolean isShake(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // Compares squared lengths, so no square root is needed. With threshold 13 the cut is 169:
        // for example (10, 8, 5) gives 100 + 64 + 25 = 189, which counts as a shake. The readings
        // are in m/s² and include gravity, so a device at rest (about 9.8) stays below it.
        return x * x + y * y + z * z > threshold * threshold;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives onShake from onSensorChanged on each trigger, after the window has already been
     * cleared.
     */
    public interface ShakeCallback {
        void onShake();
    }

    /**
     * 单个传感器采样点
     */
    static class SensorSample {
        /**
         * sensor上报的时间纳秒值
         */
        long timestampNanos;
        /**
         * 是否达到摇动阈值
         */
        boolean aboveThreshold;

        /**
         * 链表中下一个采样数据对象
         */
        SensorSample next;
    }

    /**
     * 采样数据池
     */
    static class SamplePool {
        /**
         * 可重复使用的采样数据对象链表
         */
        private SensorSample head;

        /**
         * 获取可用采样数据对象
         *
         * @return 采样对象
         */
        SensorSample obtain() {
            // Pops the head of the free list when there is one, otherwise allocates. The returned
            // sample keeps its old fields, so the caller must overwrite all of them.
            SensorSample obtained = head;
            if (obtained == null) {
                obtained = new SensorSample();
            } else {
                head = obtained.next;
            }
            return obtained;
        }

        /**
         * 重新使用采样数据对象
         *
         * @param sample 可用对象
         */
        void recycle(SensorSample sample) {
            // Pushes the sample onto the front of the free list; the caller must already have
            // unlinked it from the window.
            sample.next = head;
            head = sample;
        }
    }

    /**
     * 滤波窗口，缓存0.5s内{@link SensorEvent}对应的的{@link SensorSample}
     * 通过有效摇动采样点的占比，判断是用户摇一摇触发动作还是随机事件
     */
    static class SampleWindow {
        /**
         * 滤波窗口{@link SensorSample}链表
         */
        private SensorSample head;

        /**
         * 滤波窗口{@link SensorSample}链表尾
         */
        private SensorSample tail;

        /**
         * 滤波窗口{@link SensorSample}数量
         */
        private int size;

        /**
         * 滤波窗口摇动{@link SensorSample#aboveThreshold}数量
         */
        private int shakeCount;

        /**
         * Receives every sample the window drops through eviction or clearing, and add takes new
         * samples from it.
         */
        private final SamplePool pool = new SamplePool();

        /**
         * 向滤波窗口中添加新的{@link SensorSample}，并根据需要淘汰窗口外旧的{@link SensorSample}
         *
         * @param timestampNanos 新{@link SensorSample}的时间纳秒值
         * @param aboveThreshold 新{@link SensorSample}是否达到阈值
         */
        void add(long timestampNanos, boolean aboveThreshold) {
            // 500000000 ns is 0.5 s: samples older than that, measured from the new event, are
            // evicted before the event is appended.
            long oldestAllowedInstant = timestampNanos - 500000000L;
            evictBefore(oldestAllowedInstant);
            SensorSample sample = pool.obtain();
            sample.timestampNanos = timestampNanos;
            sample.aboveThreshold = aboveThreshold;
            // A pooled sample still points at the next free-list entry, so next must be reset
            // before the sample becomes the tail.
            sample.next = null;
            if (tail != null) {
                tail.next = sample;
            }
            tail = sample;
            if (head == null) {
                head = tail;
            }
            // size and shakeCount are kept in step with the list here and in evictBefore, so
            // isTriggered never has to walk the list.
            size++;
            if (aboveThreshold) {
                shakeCount++;
            }
        }

        /**
         * 清除链表缓存，释放资源
         */
        void clear() {
            // Walks from head and hands each sample back to the pool; tail and both counters are
            // reset afterwards because the list is now empty.
            while (head != null) {
                SensorSample sample = head;
                head = sample.next;
                pool.recycle(sample);
            }
            tail = null;
            size = 0;
            shakeCount = 0;
        }

        /**
         * 当窗口内sample数量达到minWindowSize，淘汰被踢出窗口的{@link SensorSample}
         *
         * @param oldestAllowedInstant 允许的窗口中最久远的纳秒值
         */
        void evictBefore(long oldestAllowedInstant) {
            // 淘汰操作，只有当链表中的sample数量达到窗口所能容纳的最小数量的时候才需要操作
            int minWindowSize = 4;
            // Stops once size drops to 3, so the window keeps a few samples even after a gap in
            // events. Only samples strictly older than the limit go: with a new event at 2.0 s, a
            // head at 1.4 s is removed while one at exactly 1.5 s stays.
            while (size >= minWindowSize && head != null && oldestAllowedInstant - head.timestampNanos > 0) {
                SensorSample sample = head;
                if (sample.aboveThreshold) {
                    shakeCount--;
                }
                size--;
                head = sample.next;
                // Clearing tail when the list empties keeps add from linking the new sample behind
                // a recycled one.
                if (head == null) {
                    tail = null;
                }
                pool.recycle(sample);
            }
        }

        /**
         * 窗口跨度不少于0.25s，且至少3/4的采样点满足shake阈值时，触发摇一摇
         *
         * @return 是否触发摇一摇
         */
        boolean isTriggered() {
            // 250000000 ns is 0.25 s. A window covering a shorter span, including one holding a
            // single sample, never triggers.
            if ((tail == null || head == null || tail.timestampNanos - head.timestampNanos < 250000000L)) {
                return false;
            }

            // Approximates three quarters with shifts: size 10 gives 5, then 5 + 2 = 7, so 7 of 10
            // samples must be flagged; size 4 needs 3.
            int quorum = size >> 1;
            quorum += (quorum >> 1);

            return shakeCount >= quorum;
        }
    }
}
