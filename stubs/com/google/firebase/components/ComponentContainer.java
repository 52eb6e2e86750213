// Stand-in for com.google.firebase.components.ComponentContainer.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {

    /** The set of all instances of type. */
    <T> Set<T> setOf(Class<T> type);
}
