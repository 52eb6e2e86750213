/*
 * Binds one Screen to an EventTracker so callers pass only action, label and value. Overloads
 * without an action send CLICK. Those without a value pass null, which EventTracker sends as the
 * string "null".
 */
package app.analytics;

public class ScreenTracker {
    private EventTracker.Screen screen;
    private final EventTracker tracker;

    public ScreenTracker(EventTracker.Screen screen) {
        this.screen = screen;
        // Each instance makes its own EventTracker, which reads Analytics.getTracker at this
        // point.
        tracker = new EventTracker();
    }

    public void sendEvent(EventTracker.EventAction action, String label, String value, Param... params) {
        tracker.sendEvent(screen, action, label, value, params);
    }

    public void sendEvent(EventTracker.EventAction action, String label, Param... params) {
        tracker.sendEvent(screen, action, label, null, params);
    }

    public void sendTiming(String name, long time, Param... params) {
        tracker.sendTiming(screen, name, time, params);
    }

    public void sendEvent(String label, String value, Param... params) {
        sendEvent(EventTracker.EventAction.CLICK, label, value, params);
    }

    public void sendEvent(String label, Param... params) {
        sendEvent(EventTracker.EventAction.CLICK, label, null, params);
    }

    public void setOptOut(boolean optOut) {
        tracker.setOptOut(optOut);
    }

    public boolean isOptOut() {
        return tracker.isOptOut();
    }
}
