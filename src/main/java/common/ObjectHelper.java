/*
 * Static helpers for the hashCode and toString of value classes.
 */
package common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hashing and toString help for value classes.
 */
public final class ObjectHelper {

    private ObjectHelper() {
    }

    /**
     * Uses Arrays.hashCode over the arguments: order matters, nulls count as 0, and no arguments
     * give 1.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object object) {
        return new ToStringHelper(object);
    }

    /**
     * Builds "ClassName{name=value, name=value}".
     */
    public static final class ToStringHelper {
        private final Object object;
        private final List<String> fields = new ArrayList<>();

        private ToStringHelper(Object object) {
            this.object = object;
        }

        /**
         * Fields print in the order they were added; a null value prints as null.
         */
        public void add(String name, Object value) {
            fields.add(name + "=" + value);
        }

        @Override
        public String toString() {
            // For example, name x and version 9 added on a FeatureVersion give
            // FeatureVersion{name=x, version=9}.
            return object.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
        }
    }
}
