/*
 * Callback that ValueNotifier.notifyObservers invokes with each value it is given.
 */
package de.fenvemex.android.utils;

public interface ValueObserver<ObservedType> {
    void onValueChanged(ObservedType newValue);
}
