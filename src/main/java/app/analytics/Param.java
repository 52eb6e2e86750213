/*
 * Key/value pair that analytics events are built from, with value equality and a Builder that
 * collects pairs in order into an array.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.List;

public class Param {
    public final String key;
    public final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a plain Param.
        if (o == null || Param.class != o.getClass()) return false;

        Param param = (Param) o;

        if (key != null ? !key.equals(param.key) : param.key != null) return false;
        return value != null ? value.equals(param.value) : param.value == null;

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        // Null fields hash as 0, so a pair with both fields null hashes to 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public static class Builder {
        /**
         * The list keeps insertion order and allows duplicate keys. build copies it into a new
         * array on each call.
         */
        List<Param> params = new ArrayList<>();

        public Builder add(Param param) {
            params.add(param);
            return this;
        }

        public Builder add(String key, String value) {
            add(new Param(key, value));
            return this;
        }

        public Param[] build() {
            return params.toArray(new Param[]{});
        }
    }
}
