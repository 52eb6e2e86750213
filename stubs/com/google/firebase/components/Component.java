// Stand-in for com.google.firebase.components.Component: a type, its dependencies and the factory making it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {

    /** Makes the instance from the container holding its dependencies. */
    public interface Factory<T> {
        T create(ComponentContainer container);
    }

    final Class<T> type;
    final List<Dependency> dependencies;
    final Factory<T> factory;

    private Component(Class<T> type, List<Dependency> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * A missing factory is accepted in this stub, while Firebase's builder throws
         * IllegalStateException.
         */
        public Component<T> build() {
            return new Component<>(type, dependencies, factory);
        }
    }
}
