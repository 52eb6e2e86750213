/*
 * Keeps a list of ValueObserver callbacks and passes each value given to notifyObservers to every
 * observer, in the order they were added. Null observers are rejected, and adding an observer that
 * equals one already present is ignored.
 */
package de.fenvemex.android.utils;

import java.util.LinkedList;
import java.util.List;

public class ValueNotifier<ObservedType> {
    private List<ValueObserver<ObservedType>> observers = new LinkedList<ValueObserver<ObservedType>>();


    public void addObserver(ValueObserver<ObservedType> observer) {
        if (observer == null) {
            throw new IllegalArgumentException("Tried to add a null observer");
        }

        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers(ObservedType value) {
        for (ValueObserver<ObservedType> observer : observers) {
            observer.onValueChanged(value);
        }
    }

    public void removeObserver(ValueObserver<ObservedType> observer) {
        if (observer == null) {
            throw new IllegalArgumentException("Tried to remove a null observer");
        }

        observers.remove(observer);
    }
}
