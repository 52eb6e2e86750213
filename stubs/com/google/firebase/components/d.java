// Stand-in for com.google.firebase.components.d (Component): a type, its dependencies and the factory making it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class d<T> {

    /** Makes the instance from the container holding its dependencies. */
    public interface Factory<T> {
        T create(e container);
    }

    final Class<T> type;
    final List<n> dependencies;
    final Factory<T> factory;

    private d(Class<T> type, List<n> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** Builder for a component of type. */
    public static <T> b_2<T> a(Class<T> type) {
        return new b_2<>(type);
    }

    /** Component builder. */
    public static final class b_2<T> {
        private final Class<T> type;
        private final List<n> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private b_2(Class<T> type) {
            this.type = type;
        }

        /** Adds a dependency. */
        public b_2<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        /** Sets the factory. */
        public b_2<T> a(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /** Builds the component. */
        public d<T> b() {
            return new d<>(type, dependencies, factory);
        }
    }
}
