/*
 * A single call that returns the user-agent string built from library versions.
 */
package app.heartbeat;

/**
 * Gives the user-agent string of the registered libraries.
 */
public interface HeartBeatInfo {
    String getUserAgent();
}
