/*
 * One style id, fixed at compile time and inlined into callers.
 */
package de.fenvemex.android.utils;

/**
 * Style resource ids as compile-time constants.
 */
public final class StyleIds {

    public static final int DialogTheme = 2131755009;
}
