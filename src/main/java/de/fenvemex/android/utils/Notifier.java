package de.fenvemex.android.utils;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>The notifier class takes care of notifying the observers.<p>
 */
public class Notifier
{
    /**
     * LinkedList keeps insertion order, so observers are notified in the order they were added.
     */
    private List<Observer> observers = new LinkedList<>();

    /**
     * <p>Notifies the observers.</p>
     */
    public void notifyObservers()
    {
        // An observer must not add or remove observers inside onNotify. Changing the list during
        // this loop can make the iterator throw ConcurrentModificationException.
        for(Observer observer : observers)
        {
            observer.onNotify();
        }
    }

    /**
     * <p>Adds an observer to the notifier.</p>
     * @param observer The observer which should be notified from this notifier when notify is called.
     *                 Null is not allowed as observer and leads to an illegal argument exception.
     */
    public void addObserver(Observer observer)
    {
        if(observer == null)
        {
            throw new IllegalArgumentException("Tried to add a null observer");
        }

        // Duplicates by equals() are ignored, so each observer is called at most once per
        // notifyObservers.
        if(!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    /**
     * <p>Removes the observer from the notifier.</p>
     * @param observer The observer which should no longer be notifier from this nofifier. If the
     *                 observer is not in the list of the notifier, it will be ignored. Null is not
     *                 allowed as observer and leads to an illegal argument exception.
     */
    public void removeObserver(Observer observer)
    {
        if(observer == null)
        {
            throw new IllegalArgumentException("Tried to remove a null observer");
        }

        observers.remove(observer);
    }
}
