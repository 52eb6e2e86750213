package de.fenvemex.daynightwallpaper;

/**
 * Something that can be started and stopped.
 */
public interface Startable {

    /**
     * Neither method declares checked exceptions, so implementations cannot throw any.
     */
    void start();

    void stop();

}
