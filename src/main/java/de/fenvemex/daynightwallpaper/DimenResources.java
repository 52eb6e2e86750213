/*
 * One dimension id, a compile-time constant inlined into every caller.
 */
package de.fenvemex.daynightwallpaper;

/**
 * Dimension resource ids as compile-time constants.
 */
public final class DimenResources {

    public static final int cell_spacing_0_5 = 2131099649;
}
