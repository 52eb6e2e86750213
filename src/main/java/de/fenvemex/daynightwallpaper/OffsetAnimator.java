/*
 * Moves an x and a y offset back and forth between -1 and 1, one step per scheduler tick, and
 * reports both to the listener each time. start and stop add and remove that tick callback. The
 * offsets live in the callback object, so they carry over when the animator is restarted.
 */
package de.fenvemex.daynightwallpaper;

public class OffsetAnimator implements Startable {

    public interface AnimatedOffsetListener {
        public void onOffset(float x, float y);
    }

    private static float baseSpeedX = 0.001f;
    private static float baseSpeedY = 0.0005f;

    private float speedX = baseSpeedX;
    private float speedY = baseSpeedY;

    private RefreshScheduler.RefreshCondition frameCallback;
    private RefreshScheduler ticker;
    private AnimatedOffsetListener listener;

    public OffsetAnimator(RefreshScheduler ticker, AnimatedOffsetListener listener) {
        this.listener = listener;
        this.ticker = ticker;

        frameCallback = new RefreshScheduler.RefreshCondition() {

            float offsetX = -1;
            float directionX = 1;

            float offsetY = -1;
            float directionY = 1;

            @Override
            public boolean needsRefresh() {

                // At base speed, x takes 2000 ticks to travel from -1 to 1 and y takes 4000.
                offsetX += speedX * directionX;
                if (offsetX > 1) {
                    offsetX = 1;
                    directionX = -1;
                } else if (offsetX < -1) {
                    offsetX = -1;
                    directionX = 1;
                }

                offsetY += speedY * directionY;
                if (offsetY > 1) {
                    offsetY = 1;
                    directionY = -1;
                } else if (offsetY < -1) {
                    offsetY = -1;
                    directionY = 1;
                }

                listener.onOffset(offsetX, offsetY);

                // Always answers true, on every tick.
                return true;
            }
        };
    }

    public void setSpeed(int speed) {
        // Scales both speeds linearly. setSpeed(10) gives speedF 1 and speedX 0.002, double the
        // base, while setSpeed(0) restores the base speeds.
        float speedF = (float) speed / 10f;
        speedX = baseSpeedX + (speedF * baseSpeedX);
        speedY = baseSpeedY + (speedF * baseSpeedY);
    }


    @Override
    public void start() {
        ticker.addListener(frameCallback);
    }

    @Override
    public void stop() {
        ticker.removeListener(frameCallback);
    }
}
