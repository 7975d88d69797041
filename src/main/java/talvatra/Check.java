/*
 * Static guards that turn a failed precondition into an IllegalStateException; the private
 * constructor prevents instances.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Assertions that throw IllegalStateException when they fail.
 */
final class Check {
    private Check() {
    }

    static void isTrue(boolean condition) {
        // The message is fixed, so only the stack trace shows which check failed.
        if (!condition) {
            throw new IllegalStateException("Condition failed");
        }
    }

    static void notNull(@Nullable Object value) {
        if (value == null) {
            throw new IllegalStateException("Value is null");
        }
    }
}
