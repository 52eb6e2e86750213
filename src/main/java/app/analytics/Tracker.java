/*
 * Receives the flattened Param array of each event and keeps the opt-out flag.
 */
package app.analytics;

public interface Tracker {
    void setOptOut(boolean optOut);

    void sendEvents(Param[] params);

    boolean isOptOut();
}
