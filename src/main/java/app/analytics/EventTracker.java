/*
 * Turns screen, action, label and value arguments into an ordered Param array and hands it to the
 * tracker captured at construction. The tracker is read once in the constructor, so an instance
 * built before Analytics.setTracker keeps the logging fallback.
 */
package app.analytics;

public class EventTracker {

    private final Tracker tracker;

    public EventTracker() {
        tracker = Analytics.getTracker();
    }

    public enum Screen {
        MAIN,
        SETTINGS,
        SOCIAL,
        ABOUT,
        LICENCE,
        ADS,
        CONTENT,
        RENDERING,
        NOTIFICATION
    }

    public enum EventAction {
        CLICK,
        SWITCH,
        SHOW,
        VERIFY,
        DETECT
        , ERROR
    }

    /**
     * Params go out as category, action, label and value, then any extras in call order. Extras
     * with a repeated key are appended, not merged. A null screen or action throws inside the try,
     * and nothing is sent. Example: sendClick(MAIN, "ok") sends category=MAIN, action=CLICK,
     * label=ok and value="null", since value + "" turns null into that string.
     */
    public void sendEvent(Screen screen, EventAction action, String label, String value, Param... params) {
        try {
            Param.Builder builder = new Param.Builder();
            builder.add("category", screen.name());
            builder.add("action", action.name());
            builder.add("label", label);
            builder.add("value", value + "");
            for (Param param : params) {
                builder.add(param);
            }
            tracker.sendEvents(builder.build());
        } catch (Exception e) {
            // tracking errors are ignored
        }
    }

    /**
     * Same layout as sendEvent, but the action is fixed to TIME and the duration goes under the
     * key timing instead of value.
     */
    public void sendTiming(Screen screen, String name, long time, Param... params) {
        try {
            Param.Builder builder = new Param.Builder();
            builder.add("category", screen.name());
            builder.add("action", "TIME");
            builder.add("label", name);
            builder.add("timing", time + "");
            for (Param param : params) {
                builder.add(param);
            }
            tracker.sendEvents(builder.build());
        } catch (Exception e) {
            // tracking errors are ignored
        }
    }

    public void sendClick(Screen screen, String label, Param... params) {
        sendEvent(screen, EventAction.CLICK, label, null, params);
    }

    public void setOptOut(boolean optOut) {
        tracker.setOptOut(optOut);
    }

    public boolean isOptOut() {
        return tracker.isOptOut();
    }
}
