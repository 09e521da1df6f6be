package com.wellara.gaia.recorder;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeManager {
    private SensorManager      sensorManager = null;
    private final Vibrator     vibrator;
    private       ShakeDetector detector;
    private       ShakeListener listener      = null;

    /**
     * 摇一摇监听接口
     */
    public interface ShakeListener {
        void onShake();
    }

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 设置监听
     *
     * @param listener 摇一摇监听
     */
    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * 开始
     */
    public void start() {
        // Each start builds a new detector and stops the one before, so starting twice (an upload
        // error restarts it from onError and onErrorReturn) leaves one listener. The callback reads
        // listener at the moment it fires, so a listener set after start still receives shakes.
        if (detector != null) {
            detector.unregister();
        }
        detector = new ShakeDetector(new ShakeDetector.ShakeCallback() {
            @Override
            public void onShake() {
                if (listener != null) {
                    listener.onShake();
                }
                if (vibrator != null) {
                    // Vibrates for 300 ms after the listener has run.
                    vibrator.vibrate(300);
                }
            }
        });
        //添加监听
        if (sensorManager != null) {
            // Without a sensor service the detector is created but never registered, so it never
            // fires.
            detector.register(sensorManager);
        }
    }

    /**
     * 结束
     */
    public void stop() {
        // start must have run before stop, because detector is only assigned there.
        detector.unregister();
    }
}
