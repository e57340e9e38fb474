package e.p.c;

/**
 * Null checks and null-safe equality for the compiled callers.
 */
public final class g {

    private g() {
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Throws when a value that an expression gave is null.
     */
    public static void b(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /**
     * Throws when a parameter is null.
     */
    public static void c(Object value, String parameter) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + parameter);
        }
    }

    public static void g() {
        throw new NullPointerException();
    }

    /**
     * Throws for a property read before it was set.
     */
    public static void j(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
