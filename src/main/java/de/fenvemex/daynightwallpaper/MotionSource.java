/*
 * Marker interface with no members; implementing it adds no methods.
 */
package de.fenvemex.daynightwallpaper;

public interface MotionSource {
}
