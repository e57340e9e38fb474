package e;

/**
 * Holds the marker that stands for a value not computed yet.
 */
public final class k {
    public static final Object a = new Object();

    private k() {
    }
}
