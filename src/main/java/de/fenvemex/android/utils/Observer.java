package de.fenvemex.android.utils;

/**
 * <p></p>Observer interface is used to get notifies when observed objects change.</p>
 */
public interface Observer
{
    /**
     * <p>This method is called when the observed object changes.</p>
     */
    void onNotify();
}
