// Stand-in for com.google.firebase.components.Dependency.
package com.google.firebase.components;

public final class Dependency {

    final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    /** A dependency on the set of all instances of type. */
    public static Dependency setOf(Class<?> type) {
        return new Dependency(type);
    }
}
