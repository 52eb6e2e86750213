// Stand-in for com.google.firebase.components.e (ComponentContainer).
package com.google.firebase.components;

import java.util.Set;

public interface e {

    /** The set of all instances of type. */
    <T> Set<T> c(Class<T> type);
}
