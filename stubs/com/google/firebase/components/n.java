// Stand-in for com.google.firebase.components.n (Dependency).
package com.google.firebase.components;

public final class n {

    final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    /** A dependency on the set of all instances of type. */
    public static n b(Class<?> type) {
        return new n(type);
    }
}
