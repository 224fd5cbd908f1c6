/*
 * Static guard checks; each either returns quietly or throws before the caller goes on.
 */
package common;

/**
 * Argument and null checks that throw at the caller's mistake.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws IllegalArgumentException if expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @throws NullPointerException if reference is null.
     */
    public static <T> T checkNotNull(T reference) {
        // Returning the reference lets callers check and assign in one expression.
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * @throws NullPointerException with errorMessage if reference is null.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text null rather than failing a second
            // time.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
