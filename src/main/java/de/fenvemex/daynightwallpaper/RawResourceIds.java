/*
 * Names four entries by fixed int constants, listed in name order with rising values.
 */
package de.fenvemex.daynightwallpaper;

public final class RawResourceIds {

    public static final int fragment_shader = 2131623936;
    public static final int privacy = 2131623943;
    public static final int server_cert = 2131623944;
    public static final int vertex_shader = 2131623945;
}
