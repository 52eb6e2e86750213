/*
 * Turns gyroscope readings into two offsets between -1 and 1. Sensor callbacks integrate angular
 * velocity into the shared angles array. A timer task then reads two of those angles every 40 ms
 * and smooths them. It measures how far the current tilt has moved from a slowly following
 * baseline, clamps that to maxDelta and scales it for the listener. setRotation picks which angle
 * drives each output and its sign. initSensor must be called before start and stop, which register
 * or unregister the sensor and start or cancel the timer.
 */
package de.fenvemex.daynightwallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import app.logging.LogManager;
import app.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class GyroParallax implements SensorEventListener, MotionSource, Startable {

    public interface SensorOffsetListener {
        public void onOffset(float x, float y);
    }

    private static final Logger log = LogManager.getLogger(GyroParallax.class);

    private SensorManager sensorManager;
    private Sensor gyroSensor;

    private long timestamp;
    private long lastTimestamp;

    /**
     * Weight the slow baseline keeps on each 40 ms tick: it moves 0.5% toward the current angle. A
     * held tilt therefore fades from the output over about 200 ticks, roughly 8 seconds.
     */
    float smoothing = 0.995f;
    float blendFactor = 0.5f;

    private Timer timer;

    private final float[] angles = new float[4];

    private SensorOffsetListener listener;

    /**
     * Which entry of angles feeds each of the two outputs, with axisInverted saying whether it is
     * negated. setRotation rewrites both arrays.
     */
    int[] axisIndex = new int[]{0, 1};
    boolean[] axisInverted = new boolean[]{false, false};

    /**
     * Degrees of departure from the baseline that give a full offset of 1.
     */
    float[] maxDelta = new float[]{10f, 10f};

    class SmoothingTask extends TimerTask {

        float smoothed;
        float[] smoothedAngles = new float[]{0, 0};
        float[] rawAngles = new float[]{0, 0};
        float delta = 0;

        @Override
        public void run() {

            float[] deltas = new float[2];

            for (int i = 0; i < 2; i++) {

                rawAngles[i] = (rawAngles[i] * blendFactor) + ((1f - blendFactor) * radiansToDegrees(angles[axisIndex[i]]));
                smoothed = rawAngles[i];

                smoothedAngles[i] = (smoothedAngles[i] * smoothing) + ((1f - smoothing) * smoothed);
                // Suppose the smoothed angle is 25 degrees and the baseline is 0. The baseline
                // moves to 0.125, so delta is 24.875. That exceeds 10, so delta becomes 10 and the
                // baseline is pulled up to 15, keeping it at most 10 behind the angle.
                delta = smoothed - smoothedAngles[i];

                if (delta < -maxDelta[i]) {
                    delta = -maxDelta[i];
                    smoothedAngles[i] = smoothed + maxDelta[i];
                } else if (delta > maxDelta[i]) {
                    delta = maxDelta[i];
                    smoothedAngles[i] = smoothed - maxDelta[i];

                }

                if (axisInverted[i]) {
                    delta = -delta;
                }
                deltas[i] = delta / maxDelta[i];
            }

            // The axes swap places here: the first argument is the negated second output and the
            // second argument is the first output. The listener must be non-null, since it is
            // called without a check.
            listener.onOffset(-deltas[1], deltas[0]);
        }
    }

    private float radiansToDegrees(float rad) {
        return rad * 180f / (float) Math.PI;
    }

    public GyroParallax(SensorOffsetListener listener) {
        this.listener = listener;
    }

    public void setRotation(int rotation) {

        switch (rotation) {
            case Surface.ROTATION_0:

                axisIndex[0] = 0;
                axisIndex[1] = 1;
                axisInverted[0] = false;
                axisInverted[1] = false;
                log.debug("Rotation 0");


                break;
            case Surface.ROTATION_90:
                axisIndex[0] = 1;
                axisIndex[1] = 0;
                axisInverted[0] = true;
                axisInverted[1] = false;
                log.debug("Rotation 90");

                break;
            case Surface.ROTATION_180:

                axisIndex[0] = 0;
                axisIndex[1] = 1;
                axisInverted[0] = true;
                axisInverted[1] = true;
                log.debug("Rotation 180");

                break;
            case Surface.ROTATION_270:

                axisIndex[0] = 1;
                axisIndex[1] = 0;
                axisInverted[0] = false;
                axisInverted[1] = true;
                log.debug("Rotation 270");

                break;

        }

    }

    public void initSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first timestamp is not valid, so we use it just to initialize
        // lastTimestamp.
        timestamp = System.nanoTime();

        if (lastTimestamp != 0) {
            // Elapsed time comes from the system clock at delivery, converted from nanoseconds to
            // seconds: 20,000,000 ns gives 0.02 s.
            final float dT = (timestamp - lastTimestamp) * (1.0f / 1000000000);
            float axisX = event.values[0];
            float axisY = event.values[1];
            float axisZ = event.values[2];
            final float omegaMagnitude = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);

            if (omegaMagnitude > 1e-9f) {
                axisX /= omegaMagnitude;
                axisY /= omegaMagnitude;
                axisZ /= omegaMagnitude;
            }

            // Half the rotation angle covered during dT. Its sine times the unit axis gives the
            // vector part of this step's rotation quaternion. At 0.5 rad/s about x over 0.02 s,
            // thetaOverTwo is 0.005 and angles[0] grows by about 0.005.
            final float thetaOverTwo = omegaMagnitude * dT / 2.0f;
            final float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
            final float deltaQx = sinThetaOverTwo * axisX;
            final float deltaQy = sinThetaOverTwo * axisY;
            final float deltaQz = sinThetaOverTwo * axisZ;

            angles[0] += deltaQx;
            angles[1] += deltaQy;
            angles[2] = deltaQz;
        }

        lastTimestamp = timestamp;
    }


    @Override
    public void start() {

        log.debug("Start rendering");

        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST);

        if (timer != null) {
            try {
                timer.cancel();
            } catch (IllegalStateException e) {
                log.error("Error ocurs in the wiled some times when the timer is already canceled", e);
            }
        }

        timer = new Timer(true);
        // A daemon timer, so it does not keep the process alive, with the first run after 100 ms
        // and then every 40 ms. Each start builds a new timer because a cancelled Timer cannot be
        // scheduled again.
        timer.scheduleAtFixedRate(new SmoothingTask(), 100, 40);

    }

    @Override
    public void stop() {
        log.debug("Stop rendering");


        sensorManager.unregisterListener(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
