/*
 * Static helper that returns its argument, throwing NullPointerException when it is null.
 */
package pelbero.util;

import java.util.Objects;

public final class ObjectChecker {
    private ObjectChecker() {
    }

    public static <T> T check(T value) {
        return Objects.requireNonNull(value);
    }
}
